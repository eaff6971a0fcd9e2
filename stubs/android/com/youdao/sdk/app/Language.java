// Stand-in for the YouDao SDK's Language (cloud translation, not rebuilt), with the Chinese names
// the app's language lists use.
package com.youdao.sdk.app;

public enum Language {
    CHINESE("中文"), ENGLISH("英文"), JAPANESE("日文"), KOREAN("韩文"), FRENCH("法文"), RUSSIAN("俄文"),
    SPANISH("西班牙文"), PORTUGUESE("葡萄牙文"), GERMAN("德文");

    final String displayName;

    Language(String displayName) {
        this.displayName = displayName;
    }
}
