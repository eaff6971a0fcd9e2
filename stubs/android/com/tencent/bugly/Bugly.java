// Stand-in for Tencent Bugly (crash report and upgrade service, not rebuilt).
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private Bugly() {
    }

    public static void init(Context context, String appId, boolean debug) {
    }
}
