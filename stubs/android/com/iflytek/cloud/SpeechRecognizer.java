// Stand-in for iFlytek MSC's SpeechRecognizer (cloud speech recognition, not rebuilt): it starts
// listening, then answers the words the stand-in microphone heard (a test's own call to hear) as one
// result and a last, empty one; with none heard, the listener's error path: recognition is not available.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean listening;
    private static String heard;

    /** What the stand-in microphone picks up next. */
    public static void hear(String words) {
        heard = words;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer r = new SpeechRecognizer();
        if (listener != null) r.main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return r;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) return;
                listening = false;
                if (heard != null) {
                    listener.onBeginOfSpeech();
                    listener.onResult(new RecognizerResult("{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":" + org.json.JSONObject.quote(heard) + "}]}]}"), false);
                    listener.onResult(new RecognizerResult("{\"sn\":2,\"ls\":true,\"ws\":[]}"), true);
                    heard = null;
                    listener.onEndOfSpeech();
                    return;
                }
                listener.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_SUPPORTED, "speech recognition is not available"));
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }
}
