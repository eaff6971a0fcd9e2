package cn.quavero.gtx.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of the SDK's JSON beans: reads a bean from JSON and writes it back.
 */
public class BaseData {

    /**
     * The object of the given class read from jsonStr, or null when jsonStr is null or not JSON of it.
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
