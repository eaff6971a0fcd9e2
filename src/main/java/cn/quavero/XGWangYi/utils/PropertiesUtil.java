package cn.quavero.XGWangYi.utils;

import java.util.Properties;

public class PropertiesUtil {

    /**
     * Adds the key and value to the properties already saved in the named file and hands them on.
     */
    public static void saveProperty(android.content.Context context, String fileName, String key, String value) {
        Properties properties = new Properties();
        try (java.io.InputStream in = context.openFileInput(fileName + ".properties")) {
            properties.load(in);
        } catch (java.io.IOException e) {
            // No file yet: the key starts it.
        }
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
