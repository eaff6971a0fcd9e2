package cn.quavero.XGWangYi.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.AzureUploader;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import com.microsoft.azure.storage.CloudStorageAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Uploads one picture to the app's blob storage under the given name off the main thread and hands
 * its URL ("" when the upload failed) to the listener. A compressed upload goes as JPEG at quality
 * 80; a printer picture is first scaled to the printer width (576 dots).
 */
public class ImageUploadTask extends AsyncTask<String, Void, String> {
    private static final String STORAGE = "DefaultEndpointsProtocol=https;AccountName=YOUR_ACCOUNT_NAME;AccountKey=YOUR_ACCOUNT_KEY;EndpointSuffix=core.chinacloudapi.cn";
    private static final int PRINTER_WIDTH = 576;

    public interface OnUploadResultListener {
        void onResult(String url);
    }

    public interface UploadCallback extends OnUploadResultListener {
    }

    private final boolean compress;
    private final String name;
    private final boolean printerPicture;
    private OnUploadResultListener listener;

    /** The context is not needed for the upload; it stays in the signature the callers use. */
    public ImageUploadTask(Context context, boolean compress, String name, boolean printerPicture) {
        this.compress = compress;
        this.name = name;
        this.printerPicture = printerPicture;
    }

    public ImageUploadTask(boolean compress, String name) {
        this(null, compress, name, false);
    }

    public void setOnUploadResultListener(OnUploadResultListener listener) {
        this.listener = listener;
    }

    public void setUploadCallback(UploadCallback callback) {
        this.listener = callback;
    }

    @Override
    protected String doInBackground(String... paths) {
        if (paths == null || paths.length == 0 || paths[0] == null) {
            return "";
        }
        String path = paths[0];
        File upload = null;
        try {
            if (compress || printerPicture) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return "";
                }
                if (printerPicture && bitmap.getWidth() != PRINTER_WIDTH) {
                    bitmap = BitmapUtils.scaleToWidthKeepRatio(bitmap, PRINTER_WIDTH);
                }
                upload = File.createTempFile("upload", ".jpg");
                try (OutputStream out = new FileOutputStream(upload)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
                }
                path = upload.getAbsolutePath();
            }
            if (!AzureUploader.uploadImage(path, name)) {
                return "";
            }
            return CloudStorageAccount.parse(ApiUrls.host(STORAGE)).createCloudBlobClient()
                    .getContainerReference("youdao").getBlockBlobReference(name).getUri().toString();
        } catch (Exception e) {
            DebugLog.logInfo("upload " + e);
            return "";
        } finally {
            if (upload != null) {
                upload.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (listener != null) {
            listener.onResult(url);
        }
    }
}
