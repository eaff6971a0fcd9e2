package cn.quavero.XGWangYi.utils;

import java.util.Properties;

public class PropertiesUtil {

    /**
     * Puts the single key and value into a new Properties and hands it on for the named file.
     */
    public static void saveProperty(android.content.Context context, String fileName, String key, String value) {
        Properties properties = new Properties();
        properties.setProperty(key, value);
        saveProperties(context, fileName, properties);
    }

    public static void saveProperties(android.content.Context context, String fileName, Properties properties) {
        try (java.io.OutputStream out = context.openFileOutput(fileName + ".properties", android.content.Context.MODE_PRIVATE)) {
            properties.store(out, null);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

}
