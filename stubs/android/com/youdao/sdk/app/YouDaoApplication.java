// Stand-in for the YouDao translation SDK (cloud translation, not rebuilt): keeps the context only.
package com.youdao.sdk.app;

import android.content.Context;

public final class YouDaoApplication {
    private static Context context;

    private YouDaoApplication() {
    }

    public static void init(Context c, String appKey) {
        context = c.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }
}
