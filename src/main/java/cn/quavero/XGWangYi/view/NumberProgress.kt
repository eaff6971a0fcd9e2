/*
 * Draws a step bar with maxProgress + 1 positions, and lets the user pick one by tapping or
 * dragging. setAttrs reads the XML attributes and then builds the paints. onMeasure fills in
 * default sizes for any that are still zero. onDraw paints the track, with a numbered circle at
 * the current position and small bars at the others. Touch input, setProgress and step all change
 * currentProgress and call invalidate. They report to the ProgressListener at different times:
 * touch only on finger-up, and the other two on every change.
 */
package cn.quavero.XGWangYi.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DimensionUtil

class NumberProgress : View {
    private lateinit var circlePaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var mPaint: Paint
    private var progressListener: ProgressListener? = null
    var path: Path? = null

    private var maxProgress : Int = 0
    private var currentProgress: Int = 0
    private var showUnreached: Boolean = true
    private var barColor = 0
    private var circleColor = 0
    /**
     * Offset from the circle's centre to the text baseline, computed once in initPaints.
     */
    private var textBaseline: Float = 0.0f

    private var barHeight = 0f
    private var circleRadius= 0f
    private var unreachedBarHeight= 0f

    constructor(context: Context): super(context) {
        setAttrs(null)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setAttrs(attrs)
    }

    private fun initPaints() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.isDither = true
        mPaint.color = this.barColor

        circlePaint = Paint()
        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.FILL
        circlePaint.isDither = true
        circlePaint.color = circleColor

        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = ContextCompat.getColor(context, R.color.white)
        textPaint.isDither = true
        textPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.strokeWidth = 0.8f
        textPaint.textSize = 36f
        textPaint.textAlign = Paint.Align.CENTER
        val fontMetrics = textPaint.fontMetricsInt
        // fontMetrics.top is negative, so subtracting this from the centre y moves the baseline
        // down and centres the digits vertically.
        textBaseline = fontMetrics.bottom / 2f + fontMetrics.top / 2f + 1
    }

    private fun setAttrs(attrs: AttributeSet?) {
        // Attributes are read by index into the NumberProgress styleable array.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberProgress)
        barColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.text_bar_bg))
        circleColor = typedArray.getColor(9, ContextCompat.getColor(context, R.color.green_FF1BCFC8))
        maxProgress = typedArray.getInt(8, 4)
        val progress = typedArray.getInt(4, -1)
        // A progress outside 0..maxProgress + 1 is ignored, so currentProgress stays 0.
        if (progress in 0..(maxProgress + 1))
            currentProgress = progress
        showUnreached = typedArray.getBoolean(7, true)
        barHeight = typedArray.getDimensionPixelOffset(3, 0).toFloat()
        circleRadius = typedArray.getDimensionPixelOffset(1, 0).toFloat()
        unreachedBarHeight = typedArray.getDimensionPixelOffset(0, 0).toFloat()
        typedArray.recycle()

        // Must run after the colours are read, because each paint copies its colour when created.
        initPaints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewHeight = height.toFloat()
        val viewWidth = width.toFloat()

        val radius = viewHeight/2
        val leftRadius = radius
        val rightRadius = viewWidth-radius
        val barHeight = barHeight
        val maxProgress = maxProgress
        // The track runs between the two end-circle centres, so the step width is (width - height)
        // / maxProgress. For a 400x40 view with maxProgress 4, that gives (400 - 40) / 4 = 90.
        val boxSpace = (viewWidth - viewHeight)/maxProgress

        canvas?.drawRoundRect(leftRadius, radius - barHeight/2, rightRadius, radius + barHeight/2,3f, 3f, mPaint)
        // The range includes maxProgress, so both ends get a marker: five positions when
        // maxProgress is 4.
        for (i in 0..maxProgress) {
            val cx = i * boxSpace + leftRadius - barHeight/2
            val cy = radius - unreachedBarHeight/2
            if (i == currentProgress) {
                canvas?.drawCircle(cx + barHeight/2, radius, radius - 2, circlePaint)
                // The label counts from 1, so position 0 shows "1".
                canvas?.drawText((currentProgress + 1).toString(),cx + barHeight/2,radius - textBaseline , textPaint)
            } else {
                if(showUnreached) {
                    canvas?.drawRoundRect(cx, cy, cx + barHeight, viewHeight -cy, barHeight / 3, barHeight / 3, mPaint)
                }
            }
        }



    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A dimension left unset in XML stays 0 and gets a dp default here, before the first
        // layout.
        if (barHeight == 0f)
            barHeight = DimensionUtil.instance.dpToPx(context, R.dimen.dp_3).toFloat()
        if (circleRadius == 0f)
            circleRadius = DimensionUtil.instance.dpToPx(context, R.dimen.dp_3).toFloat()
        if (unreachedBarHeight == 0f)
            unreachedBarHeight = DimensionUtil.instance.dpToPx(context, R.dimen.dp_10).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val mWidth = width
        when(event?.action) {
            // Down and move both update the selection live. The listener hears about it only on
            // up.
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_DOWN -> selectFromTouch(mWidth, event.x)
            MotionEvent.ACTION_UP ->
                progressListener?.onProgressChanged(currentProgress)
        }
        // Always consumes the event, so the view keeps receiving the whole gesture.
        return true
    }

    private fun selectFromTouch(mWidth: Int, touchX: Float) {
        // Uses integer division. With width 400 and maxProgress 4, gap is 100 and half is 50, so
        // the boundaries sit at 50, 150, 250, 350 and 450. A touch at 120 fails at i=1 and passes
        // at i=3, which gives progress 1.
        val gap = mWidth / maxProgress
        val width = gap / 2
        DebugLog.logVerbose("onTouchEvent : " + touchX + "  " + width)
        // odd multiples of half a gap mark the boundaries between steps
        for (i in 1..(maxProgress * 2 + 1) step 2) {
            if (touchX < width * i) {
                val progress = i / 2
                if (progress in 0..maxProgress && currentProgress != progress) {
                    currentProgress = progress
                    invalidate()
                }
                break
            }
        }
    }

    fun setProcessListener(progressListener: ProgressListener) {
        this.progressListener = progressListener
    }
    /**
     * 设置当前进度
     */
    fun setProgress(i: Int) {
        // Only a valid, different value redraws and notifies; a repeat call does nothing.
        if (i in 0..maxProgress && currentProgress != i) {
            currentProgress = i
            invalidate()
            progressListener?.onProgressChanged(currentProgress)
        }
    }

    fun step(next: Boolean) {
        if (next) {
            // Does nothing at the last position, so the step never passes maxProgress.
            if (currentProgress < 0 || currentProgress >= maxProgress)
                return
            currentProgress++
            invalidate()
            progressListener?.onProgressChanged(currentProgress)
        } else {
            // Does nothing at position 0, so the step never goes below zero.
            if (currentProgress < 1 || currentProgress > maxProgress)
                return
            currentProgress--
            invalidate()
            progressListener?.onProgressChanged(currentProgress)
        }
    }


    interface ProgressListener {
        fun onProgressChanged(position: Int)
    }
}
