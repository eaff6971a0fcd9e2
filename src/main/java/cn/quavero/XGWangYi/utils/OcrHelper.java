/*
 * Runs Baidu OCR general recognition on an image file and passes the outcome to OcrCallback as a
 * string. On failure the callback gets the error message; on success it gets the raw JSON result.
 * A file that does not decode to positive dimensions returns early and the callback is never
 * called, so callers must not wait on it.
 */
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
        // inJustDecodeBounds reads only the image header into outWidth and outHeight, without
        // allocating pixels. This is a cheap check that the file is a readable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath,options);
        DebugLog.logInfo(" outHeight "+options.outHeight+"  "+options.outWidth);
        if(options.outWidth<=0 || options.outHeight<=0){
            return;
        }
        com.baidu.ocr.sdk.model.GeneralParams param = new com.baidu.ocr.sdk.model.GeneralParams();
        param.setDetectDirection(true);
        param.setVertexesLocation(true);
        param.setRecognizeGranularity("small");
        param.setImageFile(new File(imagePath));
        param.setDetectLanguage(true);
        // Results arrive later through the SDK listener, not when this method returns.
        com.baidu.ocr.sdk.OCR.getInstance(context).recognizeGeneral(param, new com.baidu.ocr.sdk.OnResultListener<com.baidu.ocr.sdk.model.GeneralResult>() {
            @Override
            public void onError(com.baidu.ocr.sdk.exception.OCRError error) {
                callback.onResult(error.getMessage());
            }

            @Override
            public void onResult(com.baidu.ocr.sdk.model.GeneralResult bankcardResult) {
                StringBuilder sb = new StringBuilder();
                for (com.baidu.ocr.sdk.model.WordSimple word : bankcardResult.getWordList()) {
                    sb.append(word.getWords()).append("\n");
                }
                callback.onResult(bankcardResult.getJsonRes());
            }
        });
    }
}
