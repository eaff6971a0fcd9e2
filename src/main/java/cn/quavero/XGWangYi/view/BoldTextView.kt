/*
 * Draws text bolder than its typeface by stroking each glyph's outline with a 0.8 pixel line as
 * well as filling it.
 */
package cn.quavero.XGWangYi.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 加粗字体组件
 */
class BoldTextView: AppCompatTextView{
    /**
     * All three constructors apply the same two paint settings, so views built in code or inflated
     * from layouts look alike.
     */
    constructor(context: Context) : super(context) {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.8f
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.8f
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.8f
    }
}
