/*
 * Draws one string centred in the view by building a new StaticLayout on every onDraw, wrapping it
 * to five sixths of the view's width, or of its height when the text is turned 90 degrees. The
 * setters store text, hint, colour, size and orientation in fields and call invalidate. onDraw
 * copies those fields into the two paints, so a change shows on the next draw. When text is null
 * the hint is drawn instead, in a fixed dark grey. setText also passes each new value to one
 * optional listener, and onMeasure gives small pixel defaults for AT_MOST specs.
 */
package cn.quavero.XGWangYi.ui.table.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.quavero.XGWangYi.ui.dimen.DensityUtils

/**
 * des:可以自动换行的文本View
 * <p>
 * 采用的是静态布局StaticLayout在onDraw方法中动态绘制文本
 * 又添加了文本竖向摆放的功能
 */
class AutoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    /** 要绘制的文本  */
    private var text: String? = null
    /** 文本的画笔  */
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /** hint的画笔（保底策略）  */
    private val hintPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /** 文本的颜色  */
    private var textColor: Int = Color.BLACK
    /** 文本的大小  */
    private var size: Float = DensityUtils.dp2px(getContext(), 14f).toFloat()
    /** 用来保底策略的hint  */
    private var hint: String = ""
    /** 文本摆放方向  */
    private var orientation: Int = LinearLayout.VERTICAL

    /**  OnAutoTextChangeListener 监听器用来监听text属性的内容变化  */
    private var listener: OnAutoTextChangeListener? = null

    /** 内容变化监听器  */
    interface OnAutoTextChangeListener {
        /** text文字变化  */
        fun onAutoTextChanged(text: String?)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Both paints are refilled from the fields on every draw, so the setters only need to
        // invalidate. The hint never uses textColor.
        textPaint.color = textColor
        textPaint.textSize = size.toFloat()

        hintPaint.color = Color.parseColor("#333333")
        hintPaint.textSize = size.toFloat()
        // Only null selects the hint. An empty string set through setText counts as text and draws
        // nothing visible.
        if (text == null) {
            // 用户并没有设置text，用hint
            if (orientation == LinearLayout.VERTICAL) {
                // VERTICAL means ordinary horizontal lines. Example: width 120 gives a 100 px wide
                // layout moved right by 10, which leaves 10 px on each side. With height 90 and a
                // 30 px tall layout, dy is 30.
                val layout: StaticLayout =
                    StaticLayout(hint, hintPaint, width * 5 / 6, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                //Layout的宽度为View宽度的5/6
                val dy: Int = (height - layout.height) / 2
                //上下居中
                canvas?.translate((width / 12).toFloat(), dy.toFloat())
                //初始文本的起始位置
                canvas?.save()
                layout.draw(canvas)
                canvas?.restore()
            }
            //文字竖向摆放
            if (orientation == LinearLayout.HORIZONTAL) {
                // HORIZONTAL turns the text clockwise, so the wrap width comes from the view's
                // height, not its width.
                val hintLayout: StaticLayout =
                    StaticLayout(hint, hintPaint, height * 5 / 6, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                //Layout的宽度为View高度的5/6
                val dx: Int = (width - hintLayout.width) / 2
                //左右居中
                val dy: Int = (height - hintLayout.height) / 2
                //上下居中
                canvas?.translate(dx.toFloat(), dy.toFloat())

                // Example: height 120 gives a 100 px wide layout. With view width 60 and layout
                // height 20, dx is -20 and dy is 50. Turning about the layout centre (50,10),
                // which sits at view point (30,60), makes a 20 by 100 box centred in the view.
                canvas?.rotate(
                    90f, (hintLayout.width / 2).toFloat(), (hintLayout.height / 2).toFloat()
                )
                //以StaticLayout的中心点为旋转中心
                //顺时针旋转90度
                canvas?.save()
                hintLayout.draw(canvas)
                canvas?.restore()
            }
        }

        // Uses the same two layouts as the hint branch, with text and textPaint. An orientation
        // other than VERTICAL or HORIZONTAL draws nothing in either branch.
        if (text != null) {
            if (orientation == LinearLayout.VERTICAL) {
                val layout: StaticLayout =
                    StaticLayout(text, textPaint, width * 5 / 6, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                //Layout的宽度为View宽度的5/6
                val dy: Int = (height - layout.height) / 2
                //上下居中
                canvas?.translate((width / 12).toFloat(), dy.toFloat())
                //初始文本的起始位置
                canvas?.save()
                layout.draw(canvas)
                canvas?.restore()
            }
            //文字竖向摆放
            if (orientation == LinearLayout.HORIZONTAL) {
                val hintLayout: StaticLayout =
                    StaticLayout(text, textPaint, height * 5 / 6, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
                //Layout的宽度为View高度的5/6
                val dx: Int = (width - hintLayout.width) / 2
                //左右居中
                val dy: Int = (height - hintLayout.height) / 2
                //上下居中
                canvas?.translate(dx.toFloat(), dy.toFloat())

                canvas?.rotate(
                    90f, (hintLayout.width / 2).toFloat(), (hintLayout.height / 2).toFloat()
                )
                //以StaticLayout的中心点为旋转中心
                //顺时针旋转90度
                canvas?.save()
                hintLayout.draw(canvas)
                canvas?.restore()
            }
        }
    }

    /**
     * 测量宽高
     * 宽或高为AT_MOST时分别使用默认宽度50、默认高度30
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets a measurement first. The branches below replace it only where a dimension is
        // AT_MOST, using 50 and 30 raw pixels rather than dp. EXACTLY and UNSPECIFIED sizes keep
        // super's result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode: Int = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize: Int = View.MeasureSpec.getSize(widthMeasureSpec)

        val heightSpecMode: Int = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize: Int = View.MeasureSpec.getSize(heightMeasureSpec)
        if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(50, 30)
        } else if (widthSpecMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(50, heightSpecSize)
        } else if (heightSpecMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 30)
        }
    }

    /**
     * 设置文本颜色
     * @param textColor 文本颜色
     */
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        invalidate()
    }

    /**
     * 设置text
     * @param text text
     */
    fun setText(text: String?) {
        this.text = text
        // The listener is told on every call, even when the value has not changed, before the
        // redraw is requested.
        listener?.onAutoTextChanged(text)
        invalidate()
    }

    fun getText(): String? {
        return text
    }

    /**
     * 设置文本大小
     * @param size 文本大小
     */
    fun setSize(size: Float) {
        // The value goes straight to TextPaint.textSize, so it is in pixels, unlike the 14 dp
        // default converted when the view is built.
        this.size = size
        invalidate()
    }

    fun getSize(): Float {
        return size
    }

    /**
     * 设置保底策略hint
     * @param hintText hint字符串
     */
    fun setHint(hintText: String) {
        this.hint = hintText
        invalidate()
    }

    /**
     * 设置摆放方向
     * @param orientation 横向摆放还是竖向Orientations
     */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        invalidate()
    }

    /**
     * 设置监听器
     * @param autoTextChangeListener 自动text变化的监听器
     */
    fun setOnAutoTextListener(autoTextChangeListener: OnAutoTextChangeListener) {
        // Replaces any earlier listener, since only one is kept.
        listener = autoTextChangeListener
    }
}
