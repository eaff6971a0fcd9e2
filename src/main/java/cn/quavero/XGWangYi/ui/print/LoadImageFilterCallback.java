/*
 * Receives the filter result for a newly loaded image and posts a cropped copy to the UI thread to
 * become a new subview.
 */
package cn.quavero.XGWangYi.ui.print;

import android.graphics.Bitmap;

import cn.quavero.gtx.listener.OnImageToFilterListener;

class LoadImageFilterCallback implements OnImageToFilterListener {
    final LoadImageTask task;
    final Bitmap sourceBitmap;

    LoadImageFilterCallback(LoadImageTask loadImageTask, Bitmap bitmap) {
        this.task = loadImageTask;
        this.sourceBitmap = bitmap;
    }

    /**
     * Bitmap.createBitmap throws if the filtered bitmap is smaller than the crop area, or if the
     * source is 2 pixels wide or less.
     */
    @Override
    public void returnResult(Bitmap bitmap, int resultCode) {
        // crop the filtered image to the source size, two pixels narrower
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, this.sourceBitmap.getWidth() - 2, this.sourceBitmap.getHeight());
        this.task.activity.runOnUiThread(new AddLoadedSubviewRunnable(this, createBitmap));
    }
}
