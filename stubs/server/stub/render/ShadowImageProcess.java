/*
 * Stand-in for the loading of the native image library libBmpJniUtilDither.so by
 * org.opencv.utils.ImageProcess (see ShadowBitmapJniUtil): its static initializer only loads that
 * library, which none of its methods calls; they run as written on OpenCV (see ShadowOpenCVLoader).
 * Registered in robolectric.properties.
 */
package stub.render;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.opencv.utils.ImageProcess")
public class ShadowImageProcess {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }
}
