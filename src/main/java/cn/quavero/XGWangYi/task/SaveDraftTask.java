package cn.quavero.XGWangYi.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.quavero.XGWangYi.entity.Draft;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;

/**
 * Saves an editor page as a draft of the current user: the captured page between top and bottom
 * becomes the thumbnail file, the page's JSON goes into the DRAFT table. The listener gets the new
 * row id, or -1 when nothing could be saved.
 */
public class SaveDraftTask extends AsyncTask<Void, Void, Long> {

    public interface OnSaveListener {
        void onSave(Long row);
    }

    public interface OnSaveResultListener {
        void onSaveResult(Long draftId);
    }

    private final Context context;
    private final Bitmap bitmap;
    private final float top;
    private final float bottom;
    private final String json;
    private final Dialog dialog;
    private OnSaveListener saveListener;
    private OnSaveResultListener resultListener;

    public SaveDraftTask(Context context, Bitmap bitmap, float top, float bottom, String json, Dialog dialog) {
        this.context = context;
        this.bitmap = bitmap;
        this.top = top;
        this.bottom = bottom;
        this.json = json;
        this.dialog = dialog;
    }

    public void setOnTaskReturnListener(OnSaveListener listener) {
        saveListener = listener;
    }

    public void setOnTaskReturnListener(OnSaveResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected Long doInBackground(Void... voids) {
        User user = UserSession.getInstance().getCurrentUser(context);
        if (user == null || bitmap == null) {
            return -1L;
        }
        long now = System.currentTimeMillis();
        String thumbPath = FileUtils.getStorageDir(StoragePaths.DRAFT_DIR) + "draft_" + now + ".png";
        int y = Math.max(0, Math.min((int) top, bitmap.getHeight() - 1));
        int height = Math.max(1, Math.min((int) bottom, bitmap.getHeight()) - y);
        Bitmap thumb = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), height);
        try (FileOutputStream out = new FileOutputStream(thumbPath)) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(now));
        return DocumentDao2.saveDraft(new Draft(time, thumbPath, user.getUserId(), "", json, null));
    }

    @Override
    protected void onPostExecute(Long row) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (saveListener != null) {
            saveListener.onSave(row);
        }
        if (resultListener != null) {
            resultListener.onSaveResult(row);
        }
    }
}
