/*
 * Worker-thread job that converts the bitmap to an OpenCV Mat, runs filterRedPixels on it and
 * writes the result back into the same bitmap before handing display to RemoveBlueResultTask.
 */
package cn.quavero.study.ui.textmagePro;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

class RemoveBlueTask implements Runnable {
    final SearchTopImgProActivity activity;
    final Bitmap bitmap;

    RemoveBlueTask(SearchTopImgProActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        activity.filterRedPixels(mat);
        Utils.matToBitmap(mat, bitmap);
        // View updates must happen on the main thread, so display is posted there.
        activity.runOnUiThread(new RemoveBlueResultTask(this));
    }
}
