/*
 * Parses a JSON string into a QrList that holds an ArrayList of Qr entries. jsonStrToObj first
 * checks the text with org.json and then maps it with Gson, returning null for null input, for
 * text that is not a JSON object, or when Gson fails.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QrList extends JsonUtils {

    private ArrayList<Qr> qrList;

    public ArrayList<Qr> getQrList() {
        return qrList;
    }

    /**
     * Returns true only when the whole string parses as a JSON object; a top-level array such as
     * [1,2], or plain text, returns false.
     */
    public static boolean checkDataIsJson(String jsonData) {
        if (jsonData == null) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(jsonData);

        } catch (JSONException exception) {
            return false;
        }
        return true;
    }


    public static QrList jsonStrToObj(String jsonData) {
        if(jsonData==null)return null;
        QrList userInfo = null;
        if (!checkDataIsJson(jsonData)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // On a Gson error the catch logs the input, and the method then returns userInfo,
            // which is still null.
            return gson.fromJson(jsonData, QrList.class); // json对象正常解析
        } catch (Exception e) {
            DebugLog.logFatal("解析异常jsonData=" + jsonData);
            e.printStackTrace();
        }
        return userInfo;


    }

    public void setQrList(ArrayList<Qr> qrList) {
        this.qrList = qrList;
    }
}
