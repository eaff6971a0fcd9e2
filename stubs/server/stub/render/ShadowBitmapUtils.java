/*
 * Stand-in for loading the native image library libBmpJniUtilDither.so (not in the tree; a JVM
 * cannot load an Android .so), compiled with the tests: a Robolectric shadow of
 * cn.quavero.XGWangYi.utils.dialog.BitmapUtils, registered in robolectric.properties, whose static
 * initializer only loads that library; BitmapUtils has no natives, so its methods run as written.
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
