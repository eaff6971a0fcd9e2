/*
 * Converts sizes drawn for a 360dp-wide screen into pixels on the current device; each method asks
 * the WindowManager for the default display afresh, and getAdaptedPx combines the other two.
 */
package cn.quavero.androidlibrary.flowlayout;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {
    /**
     * Scales a size given for a 360dp wide screen to pixels on this screen.
     */
    public static int getAdaptedPx(Context context, float scaleX) {
        // Width in dp, e.g. 1080 px at density 3 gives 360.
        float w = getScreenSize(context).x/getDensity(context);
        // Density times w gives back the pixel width, so 1080 × scaleX 10 / 360 = 30.0, and adding
        // 0.5 before truncation rounds it to 30.
        return (int) (getDensity(context)*w * scaleX / 360 + 0.5f);
    }
    public static Point getScreenSize(Context context)
    {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Point point = new Point();
        display.getSize(point);
        return point;
    }
    public static float getDensity(Context context)
    {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        display.getMetrics(mDisplayMetrics);
        return mDisplayMetrics.density;
    }
}
