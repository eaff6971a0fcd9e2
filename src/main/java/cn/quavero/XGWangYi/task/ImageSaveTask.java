package cn.quavero.XGWangYi.task;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves a bitmap as a JPEG file off the main thread while a dialog shows, then hands the file's URI
 * (null when saving failed) to the listener.
 */
public class ImageSaveTask extends AsyncTask<Void, Void, Uri> {

    public interface OnTaskReturnListener {
        void onTaskReturn(Uri uri);
    }

    private final Bitmap bitmap;
    private final String path;
    private final Dialog dialog;
    private OnTaskReturnListener listener;

    public ImageSaveTask(Bitmap bitmap, String path, Dialog dialog) {
        this.bitmap = bitmap;
        this.path = path;
        this.dialog = dialog;
    }

    public void setOnTaskReturnListener(OnTaskReturnListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onTaskReturn(uri);
        }
    }
}
