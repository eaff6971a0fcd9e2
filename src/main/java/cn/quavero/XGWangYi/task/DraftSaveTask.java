package cn.quavero.XGWangYi.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.quavero.XGWangYi.entity.RadiumDraft;
import cn.quavero.XGWangYi.greendao.DocumentDao2;
import cn.quavero.XGWangYi.utils.DateUtils;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores a laser engraving draft off the main thread while a dialog shows: the rows top..bottom
 * of the page capture as its thumbnail, and the page's layer JSON. A draft already stored under
 * draftId is replaced. The listener gets the new id, or -1 when nothing could be stored.
 */
public class DraftSaveTask extends AsyncTask<Void, Void, Long> {

    public interface OnTaskReturnListener {
        void onTaskReturn(Long id);
    }

    private final Context context;
    private final Bitmap capture;
    private final float top;
    private final float bottom;
    private final String notebookDataJson;
    private final Dialog dialog;
    private final Long draftId;
    private final boolean recycle;
    private OnTaskReturnListener listener;

    public DraftSaveTask(Context context, Bitmap capture, float top, float bottom, String notebookDataJson,
                         Dialog dialog, Long draftId, boolean recycle) {
        this.context = context;
        this.capture = capture;
        this.top = top;
        this.bottom = bottom;
        this.notebookDataJson = notebookDataJson;
        this.dialog = dialog;
        this.draftId = draftId;
        this.recycle = recycle;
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
    protected Long doInBackground(Void... voids) {
        long now = System.currentTimeMillis();
        String thumbPath = FileUtils.getStorageDir(StoragePaths.DRAFT_DIR) + "radium_" + now + ".jpg";
        int y = Math.max(0, (int) top);
        int height = Math.min(capture.getHeight(), (int) bottom) - y;
        if (height <= 0) {
            return -1L;
        }
        Bitmap thumb = Bitmap.createBitmap(capture, 0, y, capture.getWidth(), height);
        try (OutputStream out = new FileOutputStream(thumbPath)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return -1L;
        }
        if (recycle) {
            capture.recycle();
        }
        if (draftId != null && draftId > -1) {
            DocumentDao2.deleteRadiumDraft(draftId);
        }
        String userId = UserSession.getInstance().getCurrentUser(context).getUserId();
        return DocumentDao2.saveRadiumDraft(new RadiumDraft(DateUtils.formatChineseDateTime(now), thumbPath, userId,
                userId, notebookDataJson, ""));
    }

    @Override
    protected void onPostExecute(Long id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onTaskReturn(id);
        }
    }
}
