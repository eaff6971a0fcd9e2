// Stand-in for the YouDao SDK's Translate result (cloud translation, not rebuilt); the stand-in
// Translator never produces one.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class Translate {
    private String query;
    private List<String> translations;
    private List<String> explains;
    private List<WebExplain> webExplains;

    public String getQuery() {
        return query;
    }

    public List<String> getTranslations() {
        return translations;
    }

    public List<String> getExplains() {
        return explains;
    }

    public List<WebExplain> getWebExplains() {
        return webExplains;
    }
}
