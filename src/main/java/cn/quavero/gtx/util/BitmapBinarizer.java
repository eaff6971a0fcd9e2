package cn.quavero.gtx.util;

import android.graphics.Bitmap;

/**
 * Filter type 4: a plain black and white cut.
 */
public class BitmapBinarizer {

    public static Bitmap binarize(Bitmap bitmap) {
        return BitmapPixels.convertToBlackWhite(bitmap);
    }
}
