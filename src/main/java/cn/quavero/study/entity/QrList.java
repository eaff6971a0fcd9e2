/*
 * Wraps an ArrayList of Qr under the key qrList and builds one from text. It first checks with
 * org.json that the text is a JSON object, then maps it with Gson. Any null input, non-object
 * input or mapping failure yields null instead of an exception.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.util.Logger;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QrList extends JsonUtils {
    private ArrayList<Qr> qrList;

    public ArrayList<Qr> getQrList() {
        return qrList;
    }

    public void setQrList(ArrayList<Qr> qrList) {
        this.qrList = qrList;
    }

    /**
     * Returns true only if org.json accepts the text as an object, so a top-level array such as
     * [1] returns false.
     */
    public static boolean checkDataIsJson(String dataStr) {
        if (dataStr == null) return false;
        try {
            new JSONObject(dataStr);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static QrList jsonStrToObj(String jsonData) {

        if (jsonData == null) return null;

        // This pre-check makes non-object text return null without ever reaching Gson.
        if (!checkDataIsJson(jsonData)) return null;
        Gson gson = new Gson();

        try {
            // Gson fills the private qrList field from the matching key; a missing key leaves it
            // null.
            return gson.fromJson(jsonData, QrList.class);
        } catch (Exception e) {
            // Logs the whole input text, then falls through to return null.
            Logger.e("解析异常jsonData="+jsonData);
            e.printStackTrace();
        }
        return null;
    }
}
