/*
 * Declares native image routines backed by the BmpJniUtilDither library, which is loaded once when
 * the class initializes; each routine takes pixel arrays with width and height.
 */
package cn.quavero.app.imageStudio;

public class BitmapJniUtil {

    static {
        System.loadLibrary("BmpJniUtilDither");
    }

    //图片灰度处理
    public native int[] convertGray(int[] pixels, int w, int h);

    public native int[] convertSketch(int[] pixels, int[] newColors, int w, int h);

    public native int[] ImageEnhance(int[] pixels, int[] newColors, int w, int h, int contrast, int brightness);

    //图片网点处理
    public native int[] doDither(int[] pixels, int w, int h);

    public native char[] resolveKey(String key);

}
