/*
 * Runs on the UI thread with the Mat returned by filterBluePixels, copies it into RemoveRedTask's
 * bitmap, gives that bitmap to the drawing view and closes the loading dialog.
 */
package cn.quavero.study.ui.textmagePro;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

class RemoveRedResultTask implements Runnable {
    final RemoveRedTask removeRedTask;

    final Mat mat;

    RemoveRedResultTask(RemoveRedTask removeRedTask, Mat mat) {
        this.removeRedTask = removeRedTask;
        this.mat = mat;
    }

    @Override
    public void run() {
        Utils.matToBitmap(mat, removeRedTask.bitmap);
        // If the remove-blue tool is also on, the bitmap is shown as the mixed image, otherwise as
        // the remove-red image.
        if (removeRedTask.activity.tbRemoveBlue.isActive()) {
            removeRedTask.activity.mDrawingView.setMixImg(removeRedTask.bitmap);
        } else {
            removeRedTask.activity.mDrawingView.setRemoveRedImg(removeRedTask.bitmap);
        }
        if (removeRedTask.activity.progressDialog != null) {
            removeRedTask.activity.progressDialog.cancel();
        }
    }
}
