// Stand-in for iFlytek MSC's RecognizerResult (cloud speech recognition, not rebuilt).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
