package cn.quavero.XGWangYi.task;

import android.os.AsyncTask;

import cn.quavero.XGWangYi.entity.ToasterNoteScripInfo;
import cn.quavero.XGWangYi.print.HttpPoster;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.gtx.data.BaseData;

/**
 * Asks the Wi-Fi label printer for its paper (command LocalMode_GetInfo on the same address the
 * print packets go to) and hands the label height to the listener; 0 when the printer does not
 * answer.
 */
public class GetNoteScripInfoAsynTask extends AsyncTask<String, Void, Integer> {

    public interface OnResultListener {
        void onResult(Integer height);
    }

    private OnResultListener listener;

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String reply = HttpPoster.post(ApiUrls.host("http://192.168.10.1/sys/printer"),
                new ToasterNoteScripInfo(ToasterNoteScripInfo.LocalMode_GetInfo).toJson());
        ToasterNoteScripInfo info = (ToasterNoteScripInfo) BaseData.jsonStrToObject(reply, ToasterNoteScripInfo.class);
        return info == null ? 0 : info.getLableHeight();
    }

    @Override
    protected void onPostExecute(Integer height) {
        if (listener != null) {
            listener.onResult(height);
        }
    }
}
