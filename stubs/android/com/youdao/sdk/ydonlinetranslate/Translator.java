// Stand-in for the YouDao SDK's online Translator (cloud translation, not rebuilt): a lookup answers
// the listener's result path only for a text the service was told about (a test's own call to know),
// every other lookup the error path with "service not available".
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.TranslateErrorCode;
import com.youdao.sdk.ydtranslate.TranslateListener;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Translator {
    private static final Map<String, String> KNOWN = new HashMap<>();

    /** Tells the stand-in service the translation of a text. */
    public static void know(String input, String translation) {
        KNOWN.put(input, translation);
    }

    private Translator() {
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator();
    }

    public void lookup(String input, String requestId, TranslateListener listener) {
        String translation = KNOWN.get(input);
        if (translation == null) {
            listener.onError(TranslateErrorCode.SERVICE_NOT_AVAILABLE, requestId);
        } else {
            listener.onResult(new Translate(input, Collections.singletonList(translation)), input, requestId);
        }
    }
}
