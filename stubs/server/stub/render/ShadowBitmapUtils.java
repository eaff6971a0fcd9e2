/*
 * Stand-in for loading the native image library libBmpJniUtilDither.so in BitmapUtils' static
 * block (a JVM cannot load an Android .so; ShadowBitmapJniUtil does the library's work): a
 * Robolectric shadow, registered in robolectric.properties, whose class init skips the load. All
 * of BitmapUtils' methods run as written.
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
