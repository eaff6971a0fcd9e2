/*
 * Static helpers that check and parse JSON strings with Gson, plus instance methods that serialise
 * the object they are called on, meaning whatever fields a subclass adds.
 */
package cn.quavero.XGWangYi.base;

import android.content.Context;

import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON操作公用类
 */
public class JsonUtils {


    /**
     * 判断字符串是否是JSON数据。   数据为 null 返回 false
     */
    public static boolean checkDataIsJson(String data) {
        // Only a JSON object passes: JSONObject rejects a top-level array, so "[1,2]" returns
        // false just like malformed text.
        if (data == null) {
            return false;
        }
        try {
            JSONObject object =new JSONObject(data);

        } catch (JSONException e) {
            return false;
        }
        return true;
    }



    /**
     * 将json格式字符串转化为对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T jsonStrToObject(String jsonStr, Class<T> clazz){
        // Returns null for null input, for text that is not a JSON object, and when Gson fails;
        // the failure is logged, not thrown.
        if (jsonStr==null){
            return null;
        }
        boolean checkData = checkDataIsJson(jsonStr);
        if (!checkData){
            DebugLog.logInfo("not json data ");
            return null;
        }
        Gson gson = new Gson();
        Object objectReult=null;
        try{
             objectReult = gson.fromJson(jsonStr, clazz);
        }catch (Exception e){
            e.printStackTrace();
            DebugLog.logInfo("exp  "+e.toString());
        }
        return (T) objectReult;
    }

    /**
     * 将json格式字符串转化为对象
     */
    public static Object jsonStrToObjectUser(Context context, String jsonStr, Class<?> clazz){
        // Same three null cases as jsonStrToObject, but each one records its reason under the key
        // userJson in the GetUserInfo properties through PropertiesUtil, together with the raw
        // input.
        if (jsonStr==null){
            Properties p = new Properties();
            p.put("userJson","json data null");
            PropertiesUtil.saveProperties(context, "GetUserInfo",p);
            return null;
        }
        boolean checkData = checkDataIsJson(jsonStr);
        if (!checkData){
            Properties p = new Properties();
            p.put("userJson",jsonStr+" -  json Exception ");
            PropertiesUtil.saveProperties(context, "GetUserInfo",p);
            return null;
        }
        Gson gson = new Gson();
        try{
            return gson.fromJson(jsonStr, clazz);
        }catch (Exception e){
            Properties p = new Properties();
            p.put("userJson",jsonStr+" -  "+e.toString());
            PropertiesUtil.saveProperties(context, "GetUserInfo",p);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将bean转化为json字符串
     */
    public String toJson() {
        // HTML escaping is off, so characters such as < and = are written as they are;
        // toJsonDisableHtmlEscaping builds the same Gson and returns the same string.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(this);
    }

    /**
     * 将bean转化为json字符串,并且关闭html转义
     */
    public String toJsonDisableHtmlEscaping(){
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(this);
    }

}
