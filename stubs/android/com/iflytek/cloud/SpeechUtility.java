// Stand-in for iFlytek MSC's SpeechUtility (cloud speech recognition, not rebuilt).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public synchronized boolean destroy() {
        utility = null;
        return true;
    }
}
