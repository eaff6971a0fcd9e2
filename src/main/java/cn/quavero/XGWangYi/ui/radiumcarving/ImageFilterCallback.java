/*
 * Receives a GTX filter result on whatever thread delivers it and posts a FilterResultTask to the
 * UI thread. It carries the activity, the crop path and the unfiltered source bitmap to that task.
 */
package cn.quavero.XGWangYi.ui.radiumcarving;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.gtx.listener.OnImageToFilterListener;

class ImageFilterCallback implements OnImageToFilterListener {
    final RadiumCarvingActivity activity;
    final String path;
    /**
     * Unfiltered bitmap, which FilterResultTask gives the new layer as its second bitmap.
     */
    final Bitmap bitmap;

    ImageFilterCallback(final RadiumCarvingActivity activity, final String path, final Bitmap bitmap) {
        super();
        this.activity = activity;
        this.path = path;
        this.bitmap = bitmap;
    }

    @Override
    public void returnResult(final Bitmap bitmap, final int resultCode) {
        DebugLog.logInfo("  enter 1");

        // resultCode is not checked, so the bitmap is always used.
        this.activity.runOnUiThread(new FilterResultTask(this, bitmap));
    }
}
