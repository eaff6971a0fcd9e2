/*
 * Swaps the current subview for one built from a re-filtered bitmap, on the UI thread. It closes
 * any progress dialog that is showing and copies the old subview's mirror flags, angles and filter
 * type. It removes the old view from both the container and the subview list, then installs the
 * new view, re-sorts the subviews and flips the new bitmap to match the copied mirror flags. With
 * no current subview, the defaults are no mirroring, zero angles and filter type 0.
 */
package cn.quavero.XGWangYi.ui.print;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.Subview;

class ApplyFilterResultRunnable implements Runnable {
    final ReplaceImageFilterCallback callback;
    final Bitmap filteredBitmap;

    ApplyFilterResultRunnable(ReplaceImageFilterCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.filteredBitmap = bitmap;
    }

    @Override
    public void run() {
        NotebookActivity activity = this.callback.activity;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            // The dialog is made cancelable again before dismissal, because a Dialog keeps these
            // settings for any later show.
            activity.progressDialog.setCanceledOnTouchOutside(true);
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.dismiss();
        }
        Subview oldSubview = activity.currentSubview;
        float targetAngle = 0.0F;
        boolean isLRMirror;
        float preAngle;
        int filterType;
        boolean isTBMirror;
        if (oldSubview != null) {
            // keep the state of the subview being replaced
            isLRMirror = activity.currentSubview.mirroredHorizontally;
            isTBMirror = activity.currentSubview.mirroredVertically;
            targetAngle = activity.currentSubview.getData().getTargetAngle();
            preAngle = activity.currentSubview.getData().getPreAngle();
            DebugLog.logInfo("angle " + targetAngle + " temp   " + preAngle);
            activity.currentSubview.getData().setResoucePath(this.callback.path);
            filterType = activity.currentSubview.getFilterType();
            // The old subview is removed from both the layout and the list so the two stay in
            // step; otherwise the old image would stay drawn or tracked next to the new one.
            activity.rlContainer.removeView(activity.currentSubview);
            activity.subviews.remove(activity.currentSubview);
        } else {
            isLRMirror = false;
            isTBMirror = false;
            preAngle = 0.0F;
            filterType = 0;
        }
        activity.setToolState(0);
        Subview subview = new Subview(activity, 0, this.filteredBitmap, this.callback.sourceBitmap, activity.contentHeight);
        subview.getData().setResoucePath(this.callback.path);
        // Keeps the old rotation net of the new subview's own starting angle. For example, old
        // target 90, old pre 30 and new pre 0 give 90 - (30 - 0) = 60.
        subview.getData().setTargetAngle(targetAngle - (preAngle - subview.getData().getPreAngle()));
        DebugLog.logInfo("  currAngle   >>>>>  " + preAngle + "  targetAngle " + targetAngle);
        subview.mirroredHorizontally = isLRMirror;
        subview.mirroredVertically = isTBMirror;
        subview.setFilterType(filterType);
        activity.setCurrentSubview(subview, true);
        activity.sortSubviews();
        // Mirroring is carried over as flags only, so the new bitmap is flipped here to match, and
        // only for sticker type 0.
        if (activity.currentSubview.getData().getStickerType() == 0) {
            DebugLog.logInfo("  isLRMirror " + activity.currentSubview.mirroredHorizontally + "  isTBMirror  " + activity.currentSubview.mirroredVertically);
            // reapply the mirroring to the new bitmap
            if (subview.mirroredHorizontally) {
                Bitmap bitmap = BitmapUtils.flipHorizontal(activity.currentSubview.getMainBmp());
                activity.currentSubview.setMainBmp(bitmap);
            }
            if (subview.mirroredVertically) {
                Bitmap bitmap = BitmapUtils.flipVertical(activity.currentSubview.getMainBmp());
                activity.currentSubview.setMainBmp(bitmap);
            }
            activity.currentSubview.invalidate();
            DebugLog.logInfo(" angle  " + targetAngle);
        }
    }
}
