/*
 * Uploads a question image for searching on a background thread and hands the returned string to a
 * listener on the UI thread. An optional dialog is shown before the work starts and cancelled
 * afterwards or when the task is cancelled. A file-based instance uploads an existing file. A
 * bitmap-based instance first writes the bitmap as a PNG into the cache directory.
 */
package cn.quavero.XGWangYi.entity.SearchTopic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.quavero.XGWangYi.utils.ImageSearchUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QuestionSearchAsyncTask extends AsyncTask<Void, Void, String> {


    private OnTaskReturnListener taskReturnListener;
    private Context mContext;
    private Dialog mDailog;
    private File questionFile;

    private Bitmap bitmap;

    public QuestionSearchAsyncTask(File questionFile) {
        this.questionFile = questionFile;
    }

    public QuestionSearchAsyncTask(Context context, Bitmap bitmap, Dialog mDailog) {
        super();
        this.mContext = context;
        this.bitmap = bitmap;
        this.mDailog = mDailog;
    }

    /**
     * If no file is set but a bitmap and context are, the bitmap is saved first. A missing file
     * gives null. A file over 2 MiB gives "Error_2M": 2097152 bytes passes, 2097153 does not.
     * Otherwise the uploader's result is returned.
     */
    private String doImage() {

        if (questionFile == null && bitmap != null && mContext != null)
            questionFile = saveBitmap();

        if (questionFile == null || !questionFile.exists())
            return null;

        if (questionFile.length() > 2 * 1024 * 1024)
            return "Error_2M";

        ImageSearchUploader imageUpload = new ImageSearchUploader();
        return imageUpload.uploadImageForSearch(questionFile.getPath());
    }

    private File saveBitmap() {
        // The fixed name means each run overwrites the previous image. A failed compress or an
        // IOException gives null, and the stream is still closed in finally.
        File file = new File(mContext.getCacheDir(), "question_search.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        return doImage();
    }

    @Override
    protected void onCancelled() {
        if (mDailog != null) {
            mDailog.cancel();
        }
    }

    @Override
    protected void onPreExecute() {
        if (mDailog != null) {
            mDailog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        if (mDailog != null) {
            mDailog.cancel();
        }
        if (taskReturnListener != null) {
            if (result != null)
                taskReturnListener.returnResult(result);
            else
                taskReturnListener.returnResult(null);

        }

    }

    public void setOnTaskReturnListener(OnTaskReturnListener taskReturnListener) {
        this.taskReturnListener = taskReturnListener;
    }

    public interface OnTaskReturnListener {

        void returnResult(String result);
    }


}
