package cn.quavero.XGWangYi.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Prepares a bitmap for printing off the main thread while a dialog shows: brought down to the
 * print width when asked, and written to savePath when one is given (the bitmap is handed back
 * whether or not it could be written). The listener gets the result, or null for no bitmap.
 */
public class BitmapTask extends AsyncTask<Void, Void, Bitmap> {

    public interface BitmapTaskListener {
        void onTaskReturn(Bitmap bitmap);
    }

    private final Bitmap bitmap;
    private final String savePath;
    private final boolean toPrintWidth;
    private final Dialog dialog;
    private BitmapTaskListener listener;

    public BitmapTask(Context context, Bitmap bitmap, String savePath, boolean toPrintWidth, Dialog dialog) {
        this.bitmap = bitmap;
        this.savePath = savePath;
        this.toPrintWidth = toPrintWidth;
        this.dialog = dialog;
    }

    public void setOnTaskReturnListener(BitmapTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = toPrintWidth ? BitmapUtils.scaleToPrintWidth(bitmap) : bitmap;
        if (savePath != null) {
            try (OutputStream out = new FileOutputStream(savePath)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onTaskReturn(result);
        }
    }
}
