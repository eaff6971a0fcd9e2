/*
 * Runs on the UI thread once an image filter finishes, replacing the current layer with one built
 * from the filtered result. It dismisses the loading dialog and copies the old layer's angle and
 * filter type onto the new layer. The new layer then goes on top through loadSubView, and the
 * layers are renumbered.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.utils.DebugLog;

class FilterResultTask implements Runnable {
    final ImageFilterCallback callback;
    final Bitmap filteredBitmap;

    FilterResultTask(final ImageFilterCallback callback, final Bitmap filteredBitmap) {
        super();
        this.callback = callback;
        this.filteredBitmap = filteredBitmap;
    }

    @Override
    public void run() {
        // The crop-result path shows this dialog as non-cancelable, so it is made cancelable again
        // before it is dismissed.
        if (this.callback.activity.loadingDialog != null && this.callback.activity.loadingDialog.isShowing()) {
            this.callback.activity.loadingDialog.setCanceledOnTouchOutside(true);
            this.callback.activity.loadingDialog.setCancelable(true);
            this.callback.activity.loadingDialog.dismiss();
        }
        float targetAngle = 0.0f;
        float preAngle = 0.0f;
        int filterType = 0;
        // With no current layer, the angles and the filter type stay 0 and nothing is removed, so
        // the result is only added.
        if (this.callback.activity.currentView != null) {
            targetAngle = this.callback.activity.currentView.getData().getTargetAngle();
            preAngle = this.callback.activity.currentView.getData().getPreAngle();
            DebugLog.logInfo("angle " + targetAngle + " temp   " + preAngle);
            this.callback.activity.currentView.getData().setResoucePath(this.callback.path);
            filterType = this.callback.activity.currentView.getFilterType();
            this.callback.activity.rlContainer.removeView(this.callback.activity.currentView);
            this.callback.activity.subViews.remove(this.callback.activity.currentView);
        }
        final RadiumCarvingSubView view = new RadiumCarvingSubView(this.callback.activity, 0, this.filteredBitmap, this.callback.bitmap, this.callback.activity.subViewSize);
        view.getData().setResoucePath(this.callback.path);
        // The old turn is kept relative to the new layer's own pre-angle. Example: old target 90
        // and old pre 30, with a new pre of 10, gives 90 - (30 - 10) = 70.
        view.getData().setTargetAngle(targetAngle - (preAngle - view.getData().getPreAngle()));
        view.setFilterType(filterType);
        this.callback.activity.loadSubView(view, true);
        view.applyTargetRotation();
        this.callback.activity.sortViewsByPriority();
    }
}
