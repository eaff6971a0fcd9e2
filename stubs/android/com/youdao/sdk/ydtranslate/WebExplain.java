// Stand-in for the YouDao SDK's WebExplain (cloud translation, not rebuilt).
package com.youdao.sdk.ydtranslate;

import java.util.List;

public class WebExplain {
    private String key;
    private List<String> means;

    public String getKey() {
        return key;
    }

    public List<String> getMeans() {
        return means;
    }
}
