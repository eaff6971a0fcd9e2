/*
 * Draws a horizontal step slider: a track with a dot at every other snap point, a draggable thumb,
 * the current size value centred on the thumb, and reduce/add icons at the two ends. onSizeChanged
 * builds the list of snap points, which onDraw, the touch handling and the position conversions
 * all read. Touch moves the shared thumbX and reports a fractional position while dragging. On
 * release the thumb snaps to a point, and that point's index is reported through PositionListener.
 * Layout must run before the first draw, because onDraw reads the first and last snap points.
 */
package com.example.tableview.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import java.util.ArrayList
import kotlin.math.abs

class FontSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Shadow colour drawn around the thumb circle by thumbPaint's shadow layer.
     */
    private val mThumbHalo = Color.rgb(33, 33, 33)
    private val mStrokeSize = DensityUtils.dpToPx(context, 2f)
    private var defaultSteps = 4
    private var unsetColor = -0x1
    private var defaultSize = DensityUtils.dpToPx(context, 25f)
    private var maxValue: Int = 100
    /**
     * maxValue and minValue can be set from XML, but no drawing or touch code reads them.
     */
    private var minValue: Int = 20
    private var steps = defaultSteps
    private var viewHeight: Int = 0
    private var viewWidth: Int = 0;
    private var lineColor = Color.parseColor("#C9CDCD")
    private var textColor = Color.BLACK
    private var thumbColor: Int = Color.WHITE
    /**
     * Used both as the side inset of the track (plus a further 50 px) and as the thumb's radius.
     * It stays 0 unless the padding attribute is present.
     */
    private var padding: Int = 0
    /**
     * Pixel gap between neighbouring snap points, in whole pixels. Set in onSizeChanged.
     */
    private var stepWidth: Int = 0;
    private var strokeWidth: Int = DensityUtils.dpToPx(context, 2f)

    private var linePaint: Paint
    private var progressPaint: Paint
    private var textPaint: Paint
    private var thumbPaint: Paint

    /**
     * Index of the snap point where the thumb starts. It must lie in 0..steps*2, or onSizeChanged
     * indexes outside points.
     */
    private var defaultIndex: Int = 0
    /**
     * Holds steps*2+1 snap points, evenly spaced and ordered left to right. The list is empty
     * until the first onSizeChanged.
     */
    private var points: MutableList<Point> = ArrayList();
    private var centerY: Float = 0f;
    /**
     * Value shown above the thumb, recomputed from thumbX on every draw.
     */
    private  var fontSize: Int = 0;

    private var listener: PositionListener? = null;


    init {

        // Only attributes actually present in XML are visited, so the defaults passed in
        // readAttribute apply only when a present value cannot be read.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.FontSizeView);
        for (i in 0 until typedArray.indexCount) {
            val index = typedArray.getIndex(i);
            readAttribute(index, typedArray)
        }
        // The TypedArray must be recycled after use, and none of its values may be read after this
        // call.
        typedArray.recycle();

        // The paints are built after the attributes are read, so they pick up the XML colours and
        // stroke width.
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG); //设置线的属性
        linePaint.color = lineColor
        linePaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.setStrokeWidth(strokeWidth.toFloat());


        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.color = Color.BLACK
        progressPaint.style = Paint.Style.FILL_AND_STROKE
        progressPaint.setStrokeWidth(strokeWidth.toFloat());

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = textColor;
        textPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.textSize = DensityUtils.spToPx(context, 7f).toFloat()

        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint.color = thumbColor;
        thumbPaint.style = Paint.Style.FILL
        // Software rendering is turned on so that the shadow layer set on the thumb paint is drawn
        // around the circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        thumbPaint.setShadowLayer(2f, 0f, 0f, mThumbHalo);

    }

    // index 为 FontSizeView 属性集中的下标
    private fun readAttribute(index: Int, typedArray: TypedArray) {
        when (index) {
            0 -> maxValue = typedArray.getInteger(
                index, maxValue
            )
            1 -> thumbColor = typedArray.getColor(index, unsetColor)
            2 -> padding = typedArray.getDimensionPixelSize(
                index, defaultSize
            )
            3 -> defaultIndex = typedArray.getInteger(
                index, defaultIndex
            )
            4 -> lineColor = typedArray.getColor(
                index, unsetColor
            )
            5 -> strokeWidth = typedArray.getDimensionPixelSize(
                index, unsetColor
            )
            6 -> minValue = typedArray.getInteger(
                index, minValue
            )
            7 -> textColor = typedArray.getColor(
                index, textColor
            )
            8 -> steps = typedArray.getInteger(
                index, defaultSteps
            )
        }
    }

    /**
     * Clamps x to the track ends, then returns the first point strictly closer than half a step
     * and stores its index in selectedIndex. Example: padding 25, width 1000, steps 4 gives
     * stepWidth 106 and points at 75, 181, 287 and so on. An x of 200 is 19 px from 181, so index
     * 1 is chosen. An x of 234 is exactly 53 px from both 181 and 287, so it returns null and
     * selectedIndex keeps its old value.
     */
    private fun findNearestPoint(x: Float): Point? {
        var target = x;
        if (x < (padding + 50)) {
            target = (padding + 50).toFloat();
        }
        if (x > viewWidth - padding - 50) {
            target = (viewWidth - padding - 50).toFloat();
        }
        for ((index, point) in points.withIndex()) {// 查找半径x内最近的控制点
            if (abs(point.x - target) < stepWidth / 2) {
                selectedIndex = index.toFloat()
                return point;
            }
        }
        return null;
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val context = context
        // The three icons are decoded from resources again on every frame.
        val grayReduce: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.gray_a_reduce)
        val blackReduce: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.black_a_reduce)
        val blackAdd: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.black_a_add)

        // Fixed pixel rectangles: the reduce icon sits at the far left, and the add icon sits just
        // past the last point plus padding.
        val plussDestRectF = RectF(0f, 35f, 40f, 75f)
        val minusDestRectF = RectF(
            (points.last().x + padding).toFloat() + 10,
            35f,
            (points.last().x + padding + 50).toFloat(),
            75f
        )

        // The reduce icon is drawn black once the thumb has moved past the first point, and grey
        // otherwise.
        if (thumbX > points[0].x) {
            canvas?.drawBitmap(blackReduce, null, plussDestRectF, null)
        } else {
            canvas?.drawBitmap(grayReduce, null, plussDestRectF, null)

        }
        canvas?.drawBitmap(blackAdd, null, minusDestRectF, null)


        //绘制线段
        canvas?.drawLine(
            points[0].x.toFloat(), (viewHeight / 2).toFloat(),
            points.last().x.toFloat(), (viewHeight / 2).toFloat(), linePaint
        );

        //绘制控制点
        for (i in 0 until points.size step 2) {
            // Only even-indexed points get a dot, so steps+1 dots are visible. Dots at or left of
            // the thumb use the progress colour. This test runs before thumbX is clamped below.
            if (thumbX >= points[i].x) {
                canvas?.drawCircle(
                    points[i].x.toFloat(),
                    centerY,
                    10f,
                    progressPaint
                );
            } else {
                canvas?.drawCircle(
                    points[i].x.toFloat(), centerY,
                    10f, linePaint
                );
            }
        }



        // 检查拖动点的坐标是否超过边界
        if (thumbX < (padding + 50)) {
            // The clamp writes back into thumbX, so the progress line, the thumb and later touch
            // handling all see the in-range value.
            thumbX = (padding + 50).toFloat()
        }
        if (thumbX > viewWidth - padding - 50) {
            thumbX = (viewWidth - padding - 50).toFloat()
        }

        //绘制进度条
        canvas?.drawLine(
            points[0].x.toFloat(), (viewHeight / 2).toFloat(), thumbX,
            (viewHeight / 2).toFloat(), progressPaint
        );

        //绘制拖动控制点
        canvas?.drawCircle(
            thumbX, centerY,
            padding.toFloat(), thumbPaint
        );

        // 文字显示
        fontSize = (thumbX * 80 / (viewWidth - padding * 2 - 100)).toInt() + 13;
        // fontSize above is a linear map of thumbX over the track length. With width 1000 and
        // padding 25, the track length is 850: thumbX 75 gives 75*80/850 = 7, plus 13 = 20, and
        // thumbX 925 gives 87, plus 13 = 100. The expression below works out to thumbX -
        // textWidth/2, which centres the text horizontally on the thumb.
        val textWidth = textPaint.measureText(fontSize.toString())
        val x = thumbX + (padding * 2 - textWidth) / 2f - padding


        val bounds = textPaint.getFontMetrics();
        // Moves the baseline down by half of ascent minus descent, so the glyphs sit vertically
        // centred on the track.
        val y: Float = getHeight() / 2 + (abs(bounds.ascent) - (bounds.descent)) / 2F

        canvas?.drawText(fontSize.toString(), x, y, textPaint);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
        viewWidth = w
        centerY = (viewHeight / 2).toFloat();

        // Leaves 50 px inside the padding at each end and splits the rest into steps*2 gaps,
        // dropping any remainder. Example: (1000 - 50 - 100) / 8 = 106.
        stepWidth = (w - padding * 2 - 100) / (steps * 2);

        // The list is rebuilt on every size change. The thumb is then reset to defaultIndex, which
        // discards any dragged position.
        points.clear()
        for (i in 0 until steps * 2 + 1) {
            points.add(
                Point(
                    padding + 50 + stepWidth * i, height / 2
                )
            )
        }

        //拖动点初始位置
        thumbX = points[defaultIndex].x.toFloat();
    }


    /**
     * Current thumb centre x in view pixels. It follows the raw touch x and is pulled back to the
     * track bounds in onDraw.
     */
    private var thumbX: Float = 0F;
    private var selectedIndex: Float = 0f;

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean { //touch 坐标


        // Any touch, including one off the track, moves the thumb to the finger's x at once.
        thumbX = event!!.x;
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                invalidate();
            }

            MotionEvent.ACTION_UP -> {
                // Snaps the thumb to the point findNearestPoint chose, and redraws only when a
                // point was found.
                findNearestPoint(thumbX)?.let {//对齐控制点
                    thumbX = points[selectedIndex.toInt()].x.toFloat();
                    invalidate();
                }
                // This is reported even when no point was close enough; in that case the index
                // from an earlier snap is sent.
                listener?.onPositionChanged(selectedIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                //位置转为position
                val position: Float = xToPosition(thumbX);
                // While dragging, the listener gets a fractional position rather than a snap
                // index.
                listener?.onPositionChanged(position);
                invalidate();
            }
        }
        return true
    }

    fun setChangeCallBackListener(listener: PositionListener) {
        this.listener = listener;
    }

    /**
     * The position is truncated to a whole index. Before layout it is only stored as the start
     * index; either way the listener hears it immediately.
     */
    fun setDefaultPosition(position: Float) {
        if (points.isEmpty() == false) {
            thumbX = points[position.toInt()].x.toFloat();
            listener?.onPositionChanged(position)
        } else {
            defaultIndex = position.toInt();
            listener?.onPositionChanged(defaultIndex.toFloat())
        }
        invalidate();
    }

    /**
     * 将 x 坐标转换为带小数的控制点位置
     */
    private fun xToPosition(x: Float): Float {
        // Uses the same clamping as findNearestPoint, so both agree on the usable track range.
        var target = x;
        if (x < (padding + 50)) {
            target = (padding + 50).toFloat();
        }
        if (x > viewWidth - padding - 50) {
            target = (viewWidth - padding - 50).toFloat();
        }

        for ((index, point) in points.withIndex()) { // 查找半径x内最近的控制点
            // The scan runs left to right, so the first point within one full step is the one at
            // or just left of the target. Example with points at 75 and 181: a target of 160 is 85
            // px from 75, giving 0 + 85/106 ≈ 0.80. At least two points are needed here.
            if (abs(point.x - target) < abs(points[1].x - points[0].x)) {
                return index + abs(point.x - target) / (points[1].x - points[0].x).toFloat();
            }
        }
        // Reached only when no point lies within a step, for example when there are no points
        // before layout.
        return 0F;
    }

    /**
     * Receives either a whole snap index (on release or set by code) or a fractional position
     * (while dragging).
     */
    interface PositionListener {
        fun onPositionChanged(position: Float)
    }


}
