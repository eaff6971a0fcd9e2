/*
 * Shows a course name centred in at most two lines, breaking the text after its fourth character
 * and sizing the font to the box the view was measured into. onMeasure stores the available size,
 * and onDraw rewrites the text and calls autoFitText only when the text has changed. The fitted
 * size is clamped between a minimum and a maximum, and setMinTextSize lowers that minimum for some
 * themes.
 */
package cn.quavero.XGWangYi.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.utils.DimensionUtil
import cn.quavero.XGWangYi.ui.timetable.ThemeType
import kotlin.math.abs
import kotlin.math.min

class CourseTextView: AppCompatTextView {
  private  var viewWidth = 0
  private  var viewHeight = 0
  private  var widthScaledSize = 0F
  private  var heightScaledSize = 0F
  private  var minTextSize = 0F
  private  var maxTextSize = 0F
  /**
   * Holds the text the size was last fitted for; comparing against it keeps onDraw from refitting
   * and re-breaking the text on every draw.
   */
  private  var lastText = ""

  constructor(context: Context) : super(context) {
    initView()
  }
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initView()
  }

  /**
   * Reads a float from the dimension resource, treats it as sp and converts it to pixels with the
   * display metrics.
   */
  private fun dimenToSp(dimenRes: Int): Float {
    return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_SP,
      DimensionUtil.instance.getResourceFloat(context, dimenRes),
      context.resources.displayMetrics
    )
  }

  /** 按控件宽高缩放字号，并限制在最小与最大字号之间 */
  private fun autoFitText() {
    widthScaledSize = paint.textSize
    heightScaledSize = paint.textSize
    val textLines = lastText.split("\n")
    val paintTextWidth = textLines.fold(0f) { acc, line -> maxOf(acc, paint.measureText(line)) }
    // This is the height of one line (descent plus the magnitude of ascent) times the line count.
    val paintTextHeight = (abs(paint.descent()) + abs(paint.ascent())) * textLines.size
    // Text wider than the view, or narrower than 80% of it, is scaled to fill 80% of the width;
    // e.g. size 40 with width 200 in a 100-wide view gives 40 / (200 / 80) = 16. Between 80% and
    // 100% the size is kept.
    if (paintTextWidth > viewWidth) {
      widthScaledSize = paint.textSize / (paintTextWidth / (viewWidth * 0.8f))
    } else if (paintTextWidth < viewWidth * 0.8f) {
      widthScaledSize = paint.textSize / (paintTextWidth / (viewWidth * 0.8f))
    }
    // Height is scaled to fill the whole view height instead, within the same 80% lower band.
    if (paintTextHeight > viewHeight) {
      heightScaledSize = paint.textSize / (paintTextHeight / viewHeight)
    } else if (paintTextHeight <  viewHeight * 0.8f) {
      heightScaledSize = paint.textSize / (paintTextHeight / viewHeight)
    }
    var destTextSize = min(widthScaledSize, heightScaledSize)
    Log.w("size", "$widthScaledSize  $heightScaledSize   ${min(widthScaledSize, heightScaledSize)}")
    if (destTextSize < minTextSize) destTextSize = minTextSize
    if (destTextSize > maxTextSize) destTextSize = maxTextSize
    setTextSize(TypedValue.COMPLEX_UNIT_PX, destTextSize)
  }

  private fun initView() {
    gravity = Gravity.CENTER
    maxLines = 2
    setTextColor(ContextCompat.getColor(context, R.color.black))
    minTextSize = dimenToSp(R.dimen.sp_10)
    maxTextSize = dimenToSp(R.dimen.sp_16)
    setLineSpacing(0F,0.85F)
  }

  @SuppressLint("SetTextI18n")
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (!text.isNullOrBlank() && lastText != text.toString()) {
      this.lastText = text.toString().trim { it <= ' ' }
      if (text.length > 4) {
        // For example "ABCDEF" becomes "ABCD\nEF"; lastText takes the broken text, so the next
        // draw sees no change.
        text = text.subSequence(0, 4).toString() + "\n" + text.subSequence(4, text.length).toString()
        lastText = text.toString()
      }
      autoFitText()
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Keeps the sizes from the measure specs, the space the parent offers, not the final measured
    // size.
    this.viewWidth = MeasureSpec.getSize(widthMeasureSpec)
    this.viewHeight = MeasureSpec.getSize(heightMeasureSpec)
  }

  fun setMinTextSize(tableType: ThemeType) {
    when (tableType) {
      // These themes keep the current minimum; any other theme lowers it to the sp_6 dimension,
      // and nothing here raises it back.
      ThemeType.NORMAL, ThemeType.DAY, ThemeType.DREAM, ThemeType.CONTINUE, ThemeType.VICTORY, ThemeType.ROAD -> {
      }
      else -> minTextSize = dimenToSp(R.dimen.sp_6)
    }
  }
}
