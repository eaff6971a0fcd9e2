package cn.quavero.gtx.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON base of the SDK's data classes.
 */
public class BaseData {

    /**
     * Returns null for null input or when Gson cannot parse it.
     */
    public static Object jsonStrToObject(String jsonStr, Class<?> cls) {
        if (jsonStr == null) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toJson() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
