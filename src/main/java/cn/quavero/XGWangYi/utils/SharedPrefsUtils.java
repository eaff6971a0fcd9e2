/*
 * Reads and writes single values in one private preferences file, picking the typed getter or
 * setter from the runtime type of the value passed in. The default given to getPref therefore
 * decides how a key is read, so it must match the type putPref stored it with.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils
{
    public static Object getPref(Context context, String key, Object val)
    {
        SharedPreferences sp = context.getSharedPreferences(
                "cn.quavero.XGWangYi", Context.MODE_PRIVATE);
        // A null or unsupported default falls through to getString with a null default.
        if (val instanceof String)
        {
            return sp.getString(key, (String) val);
        } else if (val instanceof Integer)
        {
            return sp.getInt(key, (Integer) val);
        } else if (val instanceof Boolean)
        {
            return sp.getBoolean(key, (Boolean) val);
        } else if (val instanceof Float)
        {
            return sp.getFloat(key, (Float) val);
        } else if (val instanceof Long)
        {
            return sp.getLong(key, (Long) val);
        } else
        {
            return sp.getString(key, null);
        }
    }

    public static void putPref(Context context, String key, Object val)
    {
        SharedPreferences sp = context.getSharedPreferences(
                "cn.quavero.XGWangYi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (val instanceof String)
        {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer)
        {
            editor.putInt(key, (int) val);
        } else if (val instanceof Boolean)
        {
            editor.putBoolean(key, (boolean) val);
        } else if (val instanceof Float)
        {
            editor.putFloat(key, (float) val);
        } else if (val instanceof Long)
        {
            editor.putLong(key, (long) val);
        } else
        {
            // Any other non-null type is stored as its toString text and reads back as a String.
            editor.putString(key, val.toString());
        }
        // commit writes synchronously, so the calling thread waits until the file is saved.
        editor.commit();
    }
}
