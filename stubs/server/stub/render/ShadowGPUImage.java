/*
 * Stand-in for GPUImage's OpenGL renderer (a renderer is not rebuilt; the JVM has no OpenGL ES),
 * compiled with the tests: a Robolectric shadow of jp.co.cyberagent.android.gpuimage.GPUImage,
 * registered in robolectric.properties, that keeps the image and filter it is given and renders
 * the image unchanged.
 */
package stub.render;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImage")
public class ShadowGPUImage {
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
        // no OpenGL ES check: nothing is drawn on a GL surface here
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter) {
        // the filter would run in a GL shader; the stand-in renders without it
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false);
    }
}
