/*
 * Stand-in for the native image library libBmpJniUtilDither.so (not in the tree; a JVM cannot load
 * an Android .so), compiled with the tests: a Robolectric shadow of
 * cn.quavero.app.imageStudio.BitmapJniUtil, registered in robolectric.properties, that does the
 * natives' work in Java on ARGB pixel arrays: gray, sketch, contrast enhance and a Floyd-Steinberg
 * dither to black and white.
 */
package stub.render;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.quavero.app.imageStudio.BitmapJniUtil")
public class ShadowBitmapJniUtil {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    private static int gray(int p) {
        return (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
    }

    private static int argb(int g) {
        g = Math.max(0, Math.min(255, g));
        return 0xFF000000 | g << 16 | g << 8 | g;
    }

    @Implementation
    protected int[] convertGray(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            out[i] = argb(gray(pixels[i]));
        }
        return out;
    }

    /** Dark where a pixel is darker than its right or lower neighbour by more than 16. */
    @Implementation
    protected int[] convertSketch(int[] pixels, int[] newColors, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int g = gray(pixels[y * w + x]);
                int right = x + 1 < w ? gray(pixels[y * w + x + 1]) : g;
                int down = y + 1 < h ? gray(pixels[(y + 1) * w + x]) : g;
                out[y * w + x] = argb(Math.max(right - g, down - g) > 16 ? 0 : 255);
            }
        }
        return out;
    }

    /** Stretches gray levels around the middle by contrast / 2 and shifts them by brightness. */
    @Implementation
    protected int[] ImageEnhance(int[] pixels, int[] newColors, int w, int h, int contrast, int brightness) {
        int[] out = new int[w * h];
        float factor = Math.max(1, contrast) / 2f;
        for (int i = 0; i < out.length; i++) {
            out[i] = argb(Math.round((gray(pixels[i]) - 128) * factor + 128 + brightness));
        }
        return out;
    }

    /** Floyd-Steinberg error diffusion to black (0xFF000000) and white (0xFFFFFFFF). */
    @Implementation
    protected int[] doDither(int[] pixels, int w, int h) {
        float[] g = new float[w * h];
        for (int i = 0; i < g.length; i++) {
            g[i] = gray(pixels[i]);
        }
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int v = g[i] < 128 ? 0 : 255;
                float err = g[i] - v;
                out[i] = argb(v);
                if (x + 1 < w) g[i + 1] += err * 7 / 16;
                if (y + 1 < h) {
                    if (x > 0) g[i + w - 1] += err * 3 / 16;
                    g[i + w] += err * 5 / 16;
                    if (x + 1 < w) g[i + w + 1] += err / 16;
                }
            }
        }
        return out;
    }
}
