package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

public class OcrHelper {
    public interface OcrCallback{
        void onResult(String result);
    }
    public static void recognizeImageText(Context context, String imagePath,OcrCallback callback) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath,options);
        DebugLog.logInfo(" outHeight "+options.outHeight+"  "+options.outWidth);
        if(options.outWidth<=0 || options.outHeight<=0){
            return;
        }
        e.a.a.a.d.c_2 param = new e.a.a.a.d.c_2();
        param.a(true);
        param.c(true);
        param.a("small");
        param.a(new File(imagePath));
        param.b(true);
        e.a.a.a.a_2.b(context).a(param, new e.a.a.a.b<e.a.a.a.d.d_2>() {
            @Override
            public void a(e.a.a.a.c.a_2 error) {
                callback.onResult(error.getMessage());
            }

            @Override
            public void onResult(e.a.a.a.d.d_2 bankcardResult) {
                StringBuilder sb = new StringBuilder();
                for (e.a.a.a.d.g_2 word : bankcardResult.b()) {
                    sb.append(word.a()).append("\n");
                }
                callback.onResult(bankcardResult.a());
            }
        });
    }
}
