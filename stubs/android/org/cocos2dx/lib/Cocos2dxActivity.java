// Stand-in for the Cocos2d-x game host (org.cocos2dx.lib, a native engine that is not rebuilt): a
// plain Activity that remembers itself as the engine's context; no game scene is drawn.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
    }
}
