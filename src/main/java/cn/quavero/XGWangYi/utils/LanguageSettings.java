/*
 * Chooses the app's language code: 1 for simplified Chinese, 2 for Chinese in Taiwan, 3 for
 * English. A value the user saved in private preferences takes priority, and the saved value 0,
 * which is also the default, means follow the device settings.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSettings {

    private static int defaultLanguage = 0;
    private static String prefsName = "LanguageSetting";
    private static String keyLanguageType = "languageType";

    public static int getLanguageType(Context context){
        int language = getSavedLanguage(context);
        if (language == 0){
            // The language comes from the resources configuration, but the country comes from
            // Locale.getDefault(). For example, "zh" with country "TW" lowercases to "tw" and
            // returns 2.
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            if (lang.endsWith("zh")){ // 中文
                String country = Locale.getDefault().getCountry().toLowerCase();
                if ("tw".equals(country)){  // 台湾
                    return 2;
                } else{ // 简体
                    return 1;
                }
            } else{ // 英文
                return 3;
            }
        } else {
            // Any non-zero saved value is returned as it is, with no range check.
            return language;
        }
    }

    public static int getSavedLanguage(Context context){
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(keyLanguageType, defaultLanguage);
    }
}
