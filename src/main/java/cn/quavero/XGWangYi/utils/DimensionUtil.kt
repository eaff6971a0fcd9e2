/*
 * Converts dp values stored as dimension resources into pixels for the current display density,
 * reading the raw resource value through one shared TypedValue.
 */
package cn.quavero.XGWangYi.utils

import android.content.Context
import android.util.TypedValue

object DimensionUtil {

    /** The object itself, as the callers reach it. */
    @JvmField
    val instance = this

    private val typedValue = TypedValue()

    fun dpToPxInt(context: Context, resId: Int): Int {
        val dpVal = getResourceFloat(context, resId)
        // toInt drops the fraction, so 2.25 px becomes 2.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,dpVal,context.resources.displayMetrics
        ).toInt()
    }


    // dp转px
    fun dpToPx(context: Context, resId: Int): Float {
        val dpVal = getResourceFloat(context, resId)
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpVal,context.resources.displayMetrics)
    }



    // 得到资源文件【dimens】目录下 dp单位的float型的值
    fun getResourceFloat(context: Context, resId: Int): Float {
        // The single TypedValue is reused across calls, so the lock keeps two threads from
        // overwriting its data between getValue and complexToFloat.
        synchronized(typedValue) {
            context.resources.getValue(resId, typedValue, true)
            return TypedValue.complexToFloat(typedValue.data)
        }
    }

}
