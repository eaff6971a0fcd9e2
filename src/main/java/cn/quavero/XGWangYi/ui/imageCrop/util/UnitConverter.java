package cn.quavero.XGWangYi.ui.imageCrop.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixel conversion for the crop screen.
 */
public class UnitConverter {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Rounded to whole pixels. */
    public static int toPixels(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }
}
