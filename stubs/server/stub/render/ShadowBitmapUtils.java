/*
 * Stand-in for the native image library's loading in cn.quavero.XGWangYi.utils.dialog.BitmapUtils
 * (libBmpJniUtilDither.so is not in the tree; a JVM cannot load an Android .so), compiled with the
 * tests: a Robolectric shadow, registered in robolectric.properties, whose static initializer loads
 * nothing. BitmapUtils declares no natives; its Java methods run as written.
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
