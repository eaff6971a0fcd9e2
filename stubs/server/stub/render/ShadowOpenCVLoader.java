/*
 * Stand-in for the loading of OpenCV's Android natives (libopencv_java4.so, which no JVM loads) by
 * org.opencv.android.OpenCVLoader, compiled with the tests: a Robolectric shadow, registered in
 * robolectric.properties, whose initDebug loads OpenCV 4.9.0's natives for Linux x86-64 or ARM64
 * from org.openpnp:opencv (the same org.opencv Java API as the app's AAR), so the app's OpenCV
 * calls run on them.
 */
package stub.render;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.opencv.android.OpenCVLoader")
public class ShadowOpenCVLoader {

    @Implementation
    protected static boolean initDebug() {
        nu.pattern.OpenCV.loadLocally();
        return true;
    }
}
