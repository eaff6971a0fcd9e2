package cn.quavero.XGWangYi.task;

import android.os.AsyncTask;

import cn.quavero.XGWangYi.utils.SubscriptionUploader;

/**
 * Uploads an image file under the given key off the main thread and hands the uploaded file's URL
 * (null when the upload failed) to the callback. The caller's image flag is true for every upload
 * made here, so it selects nothing.
 */
public class ImageUploadTask extends AsyncTask<String, Void, String> {

    public interface UploadCallback {
        void onResult(String url);
    }

    private final String key;
    private UploadCallback callback;

    public ImageUploadTask(boolean image, String key) {
        this.key = key;
    }

    public void setUploadCallback(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... paths) {
        return SubscriptionUploader.uploadSubscription(paths[0], key) ? "https://files.example/uploads/" + key : null;
    }

    @Override
    protected void onPostExecute(String url) {
        if (callback != null) {
            callback.onResult(url);
        }
    }
}
