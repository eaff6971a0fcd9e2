package cn.quavero.XGWangYi.ui.dimen

import android.content.Context
import android.util.TypedValue

object DensityUtils {
    /** 将dp值转换为px值 (加0.5f) (float型)  */
    fun dpToPxFloat(context: Context, dpValue: Float): Float {
        // Adding 0.5f lets a later truncation to Int round to nearest, e.g. 10dp at density 1.5
        // gives 15.5f, which truncates to 16.
        return dpValue * context.resources.displayMetrics.density + 0.5f
    }

    /** 将dp值转换为px值(int型)  */
    fun dpToPx(context: Context, dpValue: Float): Int {
        // The result is truncated, not rounded, e.g. 10dp at density 1.5 gives 15.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue,
            context.resources.displayMetrics
        ).toInt()
    }

    /** 将sp值转换为px值(int型) */
    fun spToPx(context: Context, spValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, spValue,
            context.resources.displayMetrics
        ).toInt()
    }
}
