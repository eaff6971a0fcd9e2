/*
 * Turns a bitmap into a Base64 string for saving. saveBitmapAsync shows a loading dialog and runs
 * a BitmapTask. It hands the bitmap the task returns to saveBitmap, which scales wide bitmaps and
 * encodes them with BitmapEncoder and ListViewUtils.encodeBase64. saveBitmap then wraps the result
 * and the save path in an ImageObject. The context passed to the constructor must be an Activity,
 * because both methods cast it.
 */
package cn.quavero.XGWangYi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.image.BitmapEncoder;
import cn.quavero.XGWangYi.entity.ImageObject;
import cn.quavero.XGWangYi.task.BitmapTask;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

public class BitmapSaver {

    /**
     * Used for the loading dialog, the toast text and the Activity casts, so it must outlive the
     * background task.
     */
    private Context context;

    public BitmapSaver(Context ctx){
        context = ctx;
    }

    public void saveBitmapAsync(Bitmap bitmap, final String savePath){
        Dialog dialog = DialogFactory.createLoadingDialog(context);
        Activity activity = (Activity) context;
        BitmapTask task = new BitmapTask(context, bitmap, null,true, dialog);
        task.execute();
        task.setOnTaskReturnListener(new BitmapTask.BitmapTaskListener() {
            @Override
            public void onTaskReturn(Bitmap newBitmap) {
                // A null result from the task shows the image_do_fail toast, and nothing is
                // encoded.
                if(newBitmap != null){
                    saveBitmap(newBitmap, savePath);
                }else{
                    Toast.makeText(context, context.getString(R.string.image_do_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void saveBitmap(final Bitmap bitmap, final String savePath){
        if (bitmap != null){
            ImageObject imageObject;
            Bitmap thumbnail = null;
            String base64BackgroundContent = null;
            try{
                // 宽度超过576时先缩放再编码
                if (bitmap.getWidth() > 576) {
                    thumbnail = BitmapUtils.scaleToPrintWidth(bitmap);
                }
                BitmapEncoder encoder = new BitmapEncoder();
                // Only the scaled bitmap made here is recycled after encoding; the bitmap passed
                // in is kept, because it goes into the ImageObject.
                if (thumbnail != null){
                    base64BackgroundContent = ListViewUtils.encodeBase64(encoder.encode(thumbnail));
                    thumbnail.recycle();
                }else{
                    base64BackgroundContent = ListViewUtils.encodeBase64(encoder.encode(bitmap));
                }
            }catch (Exception e){
                // Any failure while scaling or encoding is only logged, so base64BackgroundContent
                // stays null and the ImageObject below is still built with it.
                e.printStackTrace();
            }
            imageObject = new ImageObject(bitmap, base64BackgroundContent, true, savePath);
            Activity activity = (Activity) context;
        }
    }

    public void reservedHook(int flag) {

    }
}
