/*
 * Places a newly loaded and filtered image on the notebook as the current subview, tagged with its
 * file path; it is meant to run on the UI thread.
 */
package cn.quavero.XGWangYi.ui.print;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.view.Subview;

class AddLoadedSubviewRunnable implements Runnable {
    final LoadImageFilterCallback callback;
    final Bitmap filteredBitmap;

    AddLoadedSubviewRunnable(LoadImageFilterCallback loadImageFilterCallback, Bitmap bitmap) {
        this.callback = loadImageFilterCallback;
        this.filteredBitmap = bitmap;
    }

    @Override
    public void run() {
        // keepToolState works as a one-shot flag: when set, it is cleared and the tool state is
        // left as is; otherwise the tool state resets to 0.
        if (this.callback.task.activity.keepToolState) {
            this.callback.task.activity.keepToolState = false;
        } else {
            this.callback.task.activity.setToolState(0);
        }
        Subview subview = new Subview(this.callback.task.activity, 0, this.filteredBitmap, this.callback.sourceBitmap, this.callback.task.activity.contentHeight);
        subview.getData().setResoucePath(this.callback.task.path);
        this.callback.task.activity.setCurrentSubview(subview, true);
    }
}
