/*
 * Part of the stand-in for the native image library (see ShadowBitmapJniUtil): BitmapUtils loads
 * libBmpJniUtilDither.so when it initializes, which a JVM cannot do; this Robolectric shadow, registered
 * in robolectric.properties, leaves that load out. BitmapUtils has no natives and no other static
 * initializer, so all its methods run as written.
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
