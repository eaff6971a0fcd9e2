/*
 * Stand-in for the Cocos2d-x game's native bridge (the engine is not rebuilt; see
 * org.cocos2dx.lib.Cocos2dxActivity in stubs/android), compiled with the tests: a Robolectric shadow
 * of cn.quavero.app.draftbottle.CallC, registered in robolectric.properties, that keeps the flag the
 * app sets when a slip was thrown, which tells the game to show the slip flying off.
 */
package stub.render;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.quavero.app.draftbottle.CallC")
public class ShadowCallC {
    /** Set when a thrown slip reached the sea, for the game to show it flying off. */
    public static volatile boolean flyScripEffect;

    @Implementation
    protected static void setFlyScripEffectFlag() {
        flyScripEffect = true;
    }
}
