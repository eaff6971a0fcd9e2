/*
 * Replaces the selected sticker view with a new one built from the filtered bitmap, running on the
 * UI thread. It closes the progress dialog and copies the mirror flags, angles and filter type
 * from the old view. It then removes the old view from the container and the list, adds the
 * replacement, and reapplies mirroring and rotation.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.DebugLog;

class FilterResultRunnable implements Runnable {
	private final FilterListener listener;
	private final Bitmap bitmap;

	FilterResultRunnable(FilterListener listener, Bitmap bitmap) {
		this.listener = listener;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (listener.activity.progressDialog != null && listener.activity.progressDialog.isShowing()) {
			listener.activity.progressDialog.setCanceledOnTouchOutside(true);
			listener.activity.progressDialog.setCancelable(true);
			listener.activity.progressDialog.dismiss();
		}
		float oldCurAngle = 0;
		float oldPreAngle = 0;
		boolean isLRMirror = false;
		boolean isTBMirror = false;
		int filterType = 0;
		// With no current view, the new view starts unrotated and unmirrored, with filter type 0.
		if (listener.activity.currentSubView != null) {
			isLRMirror = listener.activity.currentSubView.mirroredHorizontally;
			isTBMirror = listener.activity.currentSubView.mirroredVertically;
			oldCurAngle = listener.activity.currentSubView.getData().getCurrAngle();
			oldPreAngle = listener.activity.currentSubView.getData().getPreAngle();
			listener.activity.currentSubView.getData().setResoucePath(listener.path);
			filterType = listener.activity.currentSubView.getFilterType();
			listener.activity.rlContainer.removeView(listener.activity.currentSubView);
			listener.activity.subViews.remove(listener.activity.currentSubView);
		}
		DebugLog.logInfo("add5");
		TagPaperSubView newSubView = new TagPaperSubView(listener.activity, 0, bitmap,
				listener.original, listener.activity.layoutWidth, listener.activity.paperHeight);
		newSubView.getData().setResoucePath(listener.path);
		newSubView.setFilterType(filterType);
		// Keeps the visible rotation across the swap: for example, old current angle 30, old
		// previous angle 10 and new previous angle 0 give a target of 30 - (10 - 0) = 20.
		newSubView.getData().setTargetAngle( oldCurAngle - (oldPreAngle - newSubView.getData().getPreAngle()));
		newSubView.mirroredHorizontally = isLRMirror;
		newSubView.mirroredVertically = isTBMirror;
		listener.activity.addSubView(newSubView,true);
		//增加镜像功能
		if (listener.activity.currentSubView.getData().getStickerType() == 0) {
			DebugLog.logInfo("  isLRMirror " + listener.activity.currentSubView.mirroredHorizontally + "  isTBMirror  " + listener.activity.currentSubView.mirroredVertically);
			// The flags are read from the new view, but the flips are applied to the bitmap of
			// whatever currentSubView is after addSubView, and then that view's angle is restored.
			if (newSubView.mirroredHorizontally) {
				listener.activity.currentSubView.setMainBmp(BitmapUtils.flipHorizontal(listener.activity.currentSubView.getMainBmp()));
			}
			if (newSubView.mirroredVertically) {
				listener.activity.currentSubView.setMainBmp(BitmapUtils.flipVertical(listener.activity.currentSubView.getMainBmp()));
			}
			listener.activity.currentSubView.restoreAngle();
			DebugLog.logInfo(" angle  " + oldCurAngle);
		}

	}
}
