package cn.quavero.XGWangYi.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON results of the speech recognizer: the words of one dictation chunk
 * ("ws"[]."cw"[0]."w") and a field of a translation result ("trans_result").
 */
public class JsonUtils {

    public static String extractText(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * The field of "trans_result", or null when the result has none.
     */
    public static String extractField(String json, String field) {
        try {
            return new JSONObject(json).getJSONObject("trans_result").getString(field);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
