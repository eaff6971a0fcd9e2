package cn.quavero.gtx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

/**
 * Pixel helpers of the image pipeline.
 */
public class BitmapPixels {

    /**
     * Scales to the given width (the printer's dots per line) keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int[] getPixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * Black and white at the middle of the red + green + blue range (0..765).
     */
    public static Bitmap convertToBlackWhite(Bitmap bitmap) {
        return convertToBlackWhiteWithThreshold(bitmap, 384);
    }

    /**
     * A pixel whose red + green + blue sum (0..765) is below the threshold becomes black, any other
     * white; a transparent pixel counts as white paper.
     */
    public static Bitmap convertToBlackWhiteWithThreshold(Bitmap bitmap, int threshold) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = getPixels(bitmap);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int sum = Color.alpha(p) < 128 ? 765 : Color.red(p) + Color.green(p) + Color.blue(p);
            pixels[i] = sum < threshold ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap decodeBitmapFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Same as decodeBitmapFile, but null for a missing file.
     */
    public static Bitmap loadBitmapFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Width and height of the image in the file without decoding it; -1, -1 when it is no image.
     */
    public static int[] readImageBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
