// Stand-in for the YouDao SDK's online Translator (cloud translation, not rebuilt): every lookup
// answers the listener's error path with "service not available".
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

public class Translator {
    private Translator() {
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator();
    }

    public void lookup(String input, String requestId, TranslateListener listener) {
        listener.onError(TranslateErrorCode.SERVICE_NOT_AVAILABLE, requestId);
    }
}
