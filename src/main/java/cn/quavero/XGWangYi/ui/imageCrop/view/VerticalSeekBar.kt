/*
 * Makes a standard seek bar stand vertically. Drawing rotates the canvas a quarter turn, and
 * measuring and size changes swap width and height. Touches become progress through the y
 * coordinate. Touch handling reports start and stop to the stored change listener. A touch outside
 * the thumb also sets progress and passes its complement to the ScrollListener, and a release
 * resets that listener's scroll state. Both setProgress overloads go through
 * notifyProgressChanged, which moves the thumb kept by setThumb and reports the change.
 */
package cn.quavero.XGWangYi.ui.imageCrop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import cn.quavero.XGWangYi.ui.imageCrop.ScrollListener
import cn.quavero.XGWangYi.utils.DebugLog

class VerticalSeekBar : AppCompatSeekBar {
    /**
     * Held here instead of being passed to the base class, so it receives only the callbacks made
     * by the notify methods below.
     */
    private var mOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * The thumb given to setThumb; notifyProgressChanged moves it only when this is non-null.
     */
    private var mSeekBarThumb: Drawable? = null
    private var mScrollListener: ScrollListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun requestParentNoIntercept() {
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // After rotate(-90), a point (x, y) lands at (y, -x); the translate shifts it to (y,
        // height - x), so the bar's start sits at the bottom and progress grows upward.
        canvas.translate(-this.height.toFloat(), 0f)

        super.onDraw(canvas)
    }

    // The bar is drawn rotated, so width and height are swapped when measuring
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base class measures with the specs swapped, so its width is the vertical length; the
        // next line swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Swapped sizes make the base class lay the track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                notifyStartTrackingTouch()
                // Thumb bounds use the rotated frame, where the horizontal axis runs up from the
                // bottom, so the point tested is (height - y, x); pressing the thumb itself leaves
                // progress unchanged.
                if (thumb.bounds.contains((this.height - event.y.toInt()), event.x.toInt())) {

                } else {
                    // Progress counts from the bottom: with max 100 and height 500, y = 100 gives
                    // 100 - 20 = 80.
                    progress = max - (max * event.y / this.height).toInt()

                    // The listener gets the complement: progress 80 is sent as 20.
                    mScrollListener?.scrollToProgress(
                        100 - progress,
                        1
                    )
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Only a drag claims the gesture from the parent; a plain press does not.
                requestParentNoIntercept()
                if (thumb.bounds.contains((this.height - event.y.toInt()), event.x.toInt())) {

                } else {
                    progress = max - (max * event.y / this.height).toInt()
                    if (mScrollListener != null) {
                        mScrollListener?.scrollToProgress(
                            100 - progress,
                            1
                        )
                    }
                }


            }
            // Cancel is handled like a lift: tracking stops and the scroll state goes back to 0.
            MotionEvent.ACTION_UP, (MotionEvent.ACTION_CANCEL) -> {
                notifyStopTrackingTouch()
                mScrollListener?.setScrollState(
                    0
                )
                isPressed = false
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }

    override fun setOnSeekBarChangeListener(onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener?) {
        mOnSeekBarChangeListener = onSeekBarChangeListener
    }

    fun notifyStartTrackingTouch() {
        mOnSeekBarChangeListener?.onStartTrackingTouch(this)
    }

    fun notifyStopTrackingTouch() {
        mOnSeekBarChangeListener?.onStopTrackingTouch(this)
    }

    fun notifyProgressChanged(value: Float, fromUser: Boolean) {
        if (mSeekBarThumb != null) {
            // The length passed is the view's height, the axis the bar runs along; MIN_VALUE keeps
            // the thumb's current top and bottom.
            setThumbPos(height, mSeekBarThumb!!, value, Integer.MIN_VALUE)
            invalidate()
        }
        mOnSeekBarChangeListener?.onProgressChanged(this, progress, fromUser)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // The fraction sent on is progress over max, so 30 of 100 gives 0.3; both overloads report
        // fromUser as true.
        notifyProgressChanged(this.progress / max.toFloat(), true)

    }

    fun setScrollListener(listener: ScrollListener) {
        this.mScrollListener = listener
    }

    override fun setThumb(thumb: Drawable?) {
        mSeekBarThumb = thumb
        super.setThumb(thumb)
    }

    override fun setProgress(progress: Int, animate: Boolean) {
        super.setProgress(progress, animate)
        notifyProgressChanged(this.progress / max.toFloat(), true)
    }

    private fun setThumbPos(w: Int, thumb: Drawable, scale: Float, gap: Int) {
        var available = w
        val thumbWidth = thumb.intrinsicWidth
        val thumbHeight = thumb.intrinsicHeight
        available -= paddingLeft
        available -= paddingRight
        available -= 220
        // Worked example: height 720, zero padding leaves 500; a scale of 0.3 gives 150.5, which
        // truncates to 150 as the thumb's left edge.
        val thumbPos = (scale * available + 0.5f).toInt()

        DebugLog.logVerbose("Mira:  " + thumbPos)
        var top: Int
        var bottom: Int
        // MIN_VALUE marks "no gap given", so the old vertical bounds are kept.
        if (gap == Integer.MIN_VALUE) {
            val oldBounds = thumb.bounds
            top = oldBounds.top
            bottom = oldBounds.bottom
        } else {
            top = gap
            bottom = gap + thumbHeight
        }
        val left = thumbPos
        val right = left + thumbWidth

        thumb.setBounds(left, top, right, bottom)
    }


}
