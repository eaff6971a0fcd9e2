package cn.quavero.XGWangYi.ui.print;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.gtx.GTX;

/**
 * Loads the image at path off the UI thread and sends it through filter type 0. An empty path does
 * nothing.
 */
class LoadImageTask implements Runnable {
    final NotebookActivity activity;
    final String path;

    LoadImageTask(NotebookActivity notebookActivity, String str) {
        this.activity = notebookActivity;
        this.path = str;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.path)) {
            // The target size is two thirds of the screen width, for example 1080 gives 720.
            Bitmap bitmap = BitmapUtils.loadPictureSampled(this.activity, this.path, CommonUtils.getScreenWidth(this.activity) * 2 / 3);
            int degree = BitmapUtils.readPictureDegree(this.path);
            // rotateBitmap is right for 90 degrees only (it swaps width and height), so 180 and 270
            // are made of two and three quarter turns. Zero leaves the bitmap as decoded.
            for (int turned = 0; turned < degree; turned += 90) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, 90);
            }
            DebugLog.logInfo(" degree " + degree);
            // A null or zero-width bitmap skips filtering, so no subview is added.
            if (bitmap != null && bitmap.getWidth() > 0) {
                GTX.resetAllImageFilterParam();
                GTX.doImageToFilter(new LoadImageFilterCallback(this, bitmap), bitmap, 0, null);
            }
        }
    }
}
