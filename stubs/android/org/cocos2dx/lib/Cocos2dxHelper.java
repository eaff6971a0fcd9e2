// Stand-in for Cocos2d-x's Cocos2dxHelper (game engine, not rebuilt): the activity of the last game
// host created, null before any.
package org.cocos2dx.lib;

import android.app.Activity;

public final class Cocos2dxHelper {
    private static Activity sActivity;

    private Cocos2dxHelper() {
    }

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
