// Stand-in for the YouDao SDK's LanguageUtils (cloud translation, not rebuilt).
package com.youdao.sdk.app;

public final class LanguageUtils {
    private LanguageUtils() {
    }

    /** The language with this display name, or null. */
    public static Language getLangByName(String name) {
        for (Language l : Language.values()) {
            if (l.displayName.equals(name)) return l;
        }
        return null;
    }
}
