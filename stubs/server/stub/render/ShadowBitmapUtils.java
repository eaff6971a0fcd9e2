/*
 * Stand-in for the loading of the native image library libBmpJniUtilDither.so by
 * cn.quavero.XGWangYi.utils.dialog.BitmapUtils (see ShadowBitmapJniUtil): its static initializer
 * only loads the library, which a JVM cannot; BitmapUtils itself declares no natives, so the rest of
 * the class runs as written. Registered in robolectric.properties.
 */
package stub.render;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.quavero.XGWangYi.utils.dialog.BitmapUtils")
public class ShadowBitmapUtils {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }
}
