/*
 * Receives a filtered bitmap from the filter callback and posts a FilterResultRunnable to the
 * activity's UI thread, handing it the activity, image path and unfiltered bitmap.
 */
package cn.quavero.XGWangYi.ui.tagPaper;

import android.graphics.Bitmap;

import cn.quavero.gtx.listener.OnImageToFilterListener;

class FilterListener implements OnImageToFilterListener {

	final TagPaperEditorActivity activity;
	final String path;
	final Bitmap original;

	FilterListener(TagPaperEditorActivity activity, String path, Bitmap original) {
		this.activity = activity;
		this.path = path;
		this.original = original;
	}

	@Override
	public void returnResult(final Bitmap bitmap, int type) {
		activity.runOnUiThread(new FilterResultRunnable(this, bitmap));
	}
}
