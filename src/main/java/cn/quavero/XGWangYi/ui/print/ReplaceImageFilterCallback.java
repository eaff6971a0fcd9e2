/*
 * Receives a re-filtered bitmap for an image that replaces the current subview and posts it to the
 * UI thread, along with the path and source bitmap held here.
 */
package cn.quavero.XGWangYi.ui.print;

import android.graphics.Bitmap;

import cn.quavero.gtx.listener.OnImageToFilterListener;

class ReplaceImageFilterCallback implements OnImageToFilterListener {
    final NotebookActivity activity;
    final String path;
    final Bitmap sourceBitmap;

    ReplaceImageFilterCallback(NotebookActivity notebookActivity, String str, Bitmap bitmap) {
        this.activity = notebookActivity;
        this.path = str;
        this.sourceBitmap = bitmap;
    }

    @Override
    public void returnResult(Bitmap bitmap, int resultCode) {
        this.activity.runOnUiThread(new ApplyFilterResultRunnable(this, bitmap));
    }
}
