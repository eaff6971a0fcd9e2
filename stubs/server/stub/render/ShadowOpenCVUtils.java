/*
 * Stand-in for the Android part of OpenCV's natives (not in the desktop build that
 * ShadowOpenCVLoader loads), compiled with the tests: a Robolectric shadow of
 * org.opencv.android.Utils, registered in robolectric.properties, that copies a Bitmap's pixels into
 * a Mat as RGBA bytes (CV_8UC4) and a gray, RGB or RGBA Mat back into a Bitmap of its size, as the
 * natives do. Colours are the Bitmap's unpremultiplied ones either way.
 */
package stub.render;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.opencv.android.Utils")
public class ShadowOpenCVUtils {

    @Implementation
    protected static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            rgba[i * 4] = (byte) (argb[i] >> 16);
            rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
            rgba[i * 4 + 2] = (byte) argb[i];
            rgba[i * 4 + 3] = (byte) (argb[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        Mat rgba = new Mat();
        if (mat.channels() == 1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else {
            mat.copyTo(rgba);
        }
        byte[] b = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, b);
        int[] argb = new int[b.length / 4];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (b[i * 4 + 3] & 0xFF) << 24 | (b[i * 4] & 0xFF) << 16 | (b[i * 4 + 1] & 0xFF) << 8 | b[i * 4 + 2] & 0xFF;
        }
        bmp.setPixels(argb, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
    }
}
