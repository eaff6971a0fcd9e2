/*
 * Runs on the UI thread after RemoveBlueTask has filtered its bitmap in place, gives that bitmap
 * to the drawing view, redraws the view and closes the loading dialog.
 */
package cn.quavero.study.ui.textmagePro;

class RemoveBlueResultTask implements Runnable {
    final RemoveBlueTask removeBlueTask;

    RemoveBlueResultTask(RemoveBlueTask removeBlueTask) {
        this.removeBlueTask = removeBlueTask;
    }

    @Override
    public void run() {
        // While the remove-red tool is also on, the bitmap becomes the mixed image.
        if (removeBlueTask.activity.tbRemoveRed.isActive()) {
            removeBlueTask.activity.mDrawingView.setMixImg(removeBlueTask.bitmap);
        } else {
            removeBlueTask.activity.mDrawingView.setRemoveBlueImg(removeBlueTask.bitmap);
        }
        removeBlueTask.activity.mDrawingView.invalidate();
        if (removeBlueTask.activity.progressDialog != null) {
            removeBlueTask.activity.progressDialog.cancel();
        }
    }
}
