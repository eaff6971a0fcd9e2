package cn.quavero.XGWangYi.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.quavero.gtx.util.ImageProcessor;

/**
 * The default print look of a picture, off the UI thread: the printer SDK's gray conversion
 * (filter 0, with the current contrast and brightness parameters) followed by its dithering, as a
 * black-and-white bitmap of the same size. The dialog shows while it works; the listener gets the
 * bitmap, or null when the source is empty or processing fails.
 */
public class DitherTask extends AsyncTask<Void, Void, Bitmap> {

    public interface OnProcessResultListener {
        void onProcessResult(Bitmap bitmap);
    }

    private final Context context;
    private final Bitmap source;
    private final Dialog dialog;
    private OnProcessResultListener listener;

    public DitherTask(Context context, Bitmap source, OnProcessResultListener listener, Dialog dialog) {
        this.context = context;
        this.source = source;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void setOnTaskReturnListener(OnProcessResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        try {
            int[] dithered = new ImageProcessor(context).processDithered(0, source);
            if (dithered == null) {
                return null;
            }
            return Bitmap.createBitmap(dithered, source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565)
                    .copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onProcessResult(bitmap);
        }
    }
}
