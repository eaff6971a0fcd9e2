package cn.quavero.gtx.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Filter type 2 (word enhance): a pixel turns white when it is brighter than the mean of its 7x7
 * neighbourhood minus 10, else black, so strokes stay dark on an evenly white background.
 */
public class BitmapFilter {
    private static final int RADIUS = 3;
    private static final int OFFSET = 10;

    public Bitmap apply(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = BitmapPixels.getPixels(bitmap);
        long[] integral = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            long row = 0;
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                row += (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
                integral[(y + 1) * (w + 1) + x + 1] = integral[y * (w + 1) + x + 1] + row;
            }
        }
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - RADIUS), y1 = Math.min(h, y + RADIUS + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - RADIUS), x1 = Math.min(w, x + RADIUS + 1);
                long sum = integral[y1 * (w + 1) + x1] - integral[y0 * (w + 1) + x1]
                        - integral[y1 * (w + 1) + x0] + integral[y0 * (w + 1) + x0];
                long mean = sum / ((long) (x1 - x0) * (y1 - y0));
                int p = pixels[y * w + x];
                int gray = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
                out[y * w + x] = gray > mean - OFFSET ? Color.WHITE : Color.BLACK;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
