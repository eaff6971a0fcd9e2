/*
 * Worker-thread job that runs filterBluePixels on a Mat built from the bitmap on the UI thread,
 * then posts RemoveRedResultTask to convert and show it there.
 */
package cn.quavero.study.ui.textmagePro;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

class RemoveRedTask implements Runnable {
    final SearchTopImgProActivity activity;
    final Mat mat;
    final Bitmap bitmap;

    RemoveRedTask(SearchTopImgProActivity activity, Mat mat, Bitmap bitmap) {
        this.activity = activity;
        this.mat = mat;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // filterBluePixels edits the Mat in place and returns it, so filteredMat is mat itself.
        Mat filteredMat = activity.filterBluePixels(mat);
        activity.runOnUiThread(new RemoveRedResultTask(this, filteredMat));
    }
}
