/*
 * Converts dp and sp values to pixels, reads screen size and places popups, all from Android
 * display metrics. Most of the other names are thin aliases that forward to dpToPx, spToPx or
 * getScreenWidth. The forms that take a context use that context's metrics, and those without one
 * use Resources.getSystem().
 */
package cn.quavero.XGWangYi.ui.dimen

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

object DensityUtils {
    /** 将dp值转换为px值 (加0.5f) (float型)  */
    @JvmStatic
    fun dpToPxFloat(context: Context, dpValue: Float): Float {
        // Adds 0.5 but keeps the fraction: 10dp at density 2 gives 20.5f, not a rounded 21.
        return dpValue * context.resources.displayMetrics.density + 0.5f
    }

    /** 将dp值转换为px值(int型)  */
    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int {
        // toInt truncates toward zero, so 10.5dp at density 1.5 gives 15.75, which becomes 15.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue,
            context.resources.displayMetrics
        ).toInt()
    }

    /** 将sp值转换为px值(int型) */
    @JvmStatic
    fun spToPx(context: Context, spValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spValue,
            context.resources.displayMetrics
        ).toInt()
    }

    /** The same conversion under the other names the callers use; without a context the system density is used. */
    @JvmStatic
    fun dpToPx(context: Context, dpValue: Number): Int = dpToPx(context, dpValue.toFloat())

    /**
     * Uses the system display metrics, so the result can differ from the context-based forms when
     * a context's metrics differ from the system's.
     */
    @JvmStatic
    fun dpToPx(dpValue: Number): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

    @JvmStatic
    fun dp(context: Context, dpValue: Number): Int = dpToPx(context, dpValue.toFloat())

    @JvmStatic
    fun dp(dpValue: Number): Int = dpToPx(dpValue)

    @JvmStatic
    fun dp2px(context: Context, dpValue: Number): Int = dpToPx(context, dpValue.toFloat())

    @JvmStatic
    fun dp2px(dpValue: Number): Int = dpToPx(dpValue)

    @JvmStatic
    fun dip2px(context: Context, dpValue: Number): Int = dpToPx(context, dpValue.toFloat())

    @JvmStatic
    fun dip2px(dpValue: Number): Int = dpToPx(dpValue)

    @JvmStatic
    fun dpToPxInt(context: Context, dpValue: Number): Int = dpToPx(context, dpValue.toFloat())

    @JvmStatic
    fun sp2px(context: Context, spValue: Number): Int = spToPx(context, spValue.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Window position (x, y) that puts popupView centred above anchor. */
    @JvmStatic
    fun calculatePopupOffset(popupView: View, anchor: View): IntArray {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Measuring with UNSPECIFIED gives the popup its natural size even before it has been laid
        // out, so measuredWidth and measuredHeight are usable here.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Example: an anchor at window (100, 500) that is 200 wide, with an 80×40 popup, gives x =
        // 100 + (200 − 80) / 2 = 160 and y = 500 − 40 = 460; an odd width difference is halved
        // with integer division.
        return intArrayOf(location[0] + (anchor.width - popupView.measuredWidth) / 2, location[1] - popupView.measuredHeight)
    }
}
