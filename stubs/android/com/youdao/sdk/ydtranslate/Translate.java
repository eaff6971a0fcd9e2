// Stand-in for the YouDao SDK's Translate result (cloud translation, not rebuilt).
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class Translate {
    private String query;
    private List<String> translations;
    private List<String> explains;
    private List<WebExplain> webExplains;

    public Translate(String query, List<String> translations) {
        this.query = query;
        this.translations = translations;
    }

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
