// Stand-in for Umeng analytics (not rebuilt): events are reported nowhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
