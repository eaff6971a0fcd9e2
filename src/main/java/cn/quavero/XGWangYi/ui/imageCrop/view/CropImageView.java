/*
 * An image view that lays a movable crop window over its drawable and, on request, builds a bitmap
 * from the rows above and below that window. The window's four coordinates are held in the
 * CropEdge constants, not in the view, so every instance shares them. updateCropEdges sets them
 * from the displayed image bounds on layout, and CropTouchArea handles move them during drags. A
 * drag near the screen limits given to setLimits asks the ScrollListener to scroll the surrounding
 * content. onDraw paints a grey fill with hint text, a thin border and four corner brackets over
 * the window.
 */
package cn.quavero.XGWangYi.ui.imageCrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.ui.imageCrop.ScrollListener;
import cn.quavero.XGWangYi.ui.imageCrop.edge.CropEdge;
import cn.quavero.XGWangYi.ui.imageCrop.handle.CropTouchArea;
import cn.quavero.XGWangYi.ui.imageCrop.util.CropGeometry;
import cn.quavero.XGWangYi.ui.imageCrop.util.UnitConverter;
import cn.quavero.XGWangYi.utils.DimensionUtil;

/**
 * 裁剪 View
 *
 * <p>Custom view that provides cropping capabilities to an image.
 */
public class CropImageView extends AppCompatImageView {

  /**
   * Screen-space Y bounds compared against raw touch coordinates; their difference is also used as
   * the visible height when placing the window.
   */
  private int topLimit;
  private int bottomLimit;

  private ScrollListener listener;

  /**
   * Touch tolerance passed to CropGeometry when deciding which handle a press grabbed.
   */
  private float handleSize;
  private float cornerThickness;
  private float cornerGap;
  private float cornerLength;

  private Paint borderPaint;
  private Paint cornerPaint;
  private Paint textPaint;

  /** 触摸区域 */
  private CropTouchArea activeTouchArea;
  /** 是否可以绘制 */
  private Boolean drawEnabled;
  /** 图片大小 */
  private RectF imageRect;
  /** 触摸偏移 */
  private PointF touchOffset;
  /** 靠近下边界时是否可以触发滚动 */
  private Boolean canDragX;
  /** 靠近上边界时是否可以触发滚动 */
  private Boolean canDragY;

  public CropImageView(Context context) {
    super(context);
    drawEnabled = true;
    imageRect = new RectF();
    touchOffset = new PointF();
    canDragX = true;
    canDragY = true;
    initPaints(context);
  }

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    drawEnabled = true;
    imageRect = new RectF();
    touchOffset = new PointF();
    canDragX = true;
    canDragY = true;
    initPaints(context);
  }

  // 绘制四个角
  private void drawGrid(Canvas canvas) {

    float left = CropEdge.LEFT.getCoordinate();
    float top = CropEdge.TOP.getCoordinate();
    float right = CropEdge.RIGHT.getCoordinate();
    float bottom = CropEdge.BOTTOM.getCoordinate();

    // Gap and thickness come from the same dp_5 resource, so lineOffset is 0 and the bracket lines
    // run along the border. cornerOffset is half a stroke: a 15 px stroke gives 7.5, so each
    // horizontal line starts 7.5 px outside the corner and fills the square left by the vertical
    // line.
    float lineOffset = (cornerGap - cornerThickness) / 2;
    float cornerOffset = cornerGap - (cornerThickness / 2);

    // Top left
    canvas.drawLine(
        left - lineOffset,
        top - cornerOffset,
        left - lineOffset,
        top + cornerLength,
        cornerPaint);
    canvas.drawLine(
        left - cornerOffset,
        top - lineOffset,
        left + cornerLength,
        top - lineOffset,
        cornerPaint);

    // Top right
    canvas.drawLine(
        right + lineOffset,
        top - cornerOffset,
        right + lineOffset,
        top + cornerLength,
        cornerPaint);
    canvas.drawLine(
        right + cornerOffset,
        top - lineOffset,
        right - cornerLength,
        top - lineOffset,
        cornerPaint);

    // Bottom left
    canvas.drawLine(
        left - lineOffset,
        bottom + cornerOffset,
        left - lineOffset,
        bottom - cornerLength,
        cornerPaint);
    canvas.drawLine(
        left - cornerOffset,
        bottom + lineOffset,
        left + cornerLength,
        bottom + lineOffset,
        cornerPaint);

    // Bottom right
    canvas.drawLine(
        right + lineOffset,
        bottom + cornerOffset,
        right + lineOffset,
        bottom - cornerLength,
        cornerPaint);
    canvas.drawLine(
        right + cornerOffset,
        bottom + lineOffset,
        right - cornerLength,
        bottom + lineOffset,
        cornerPaint);
  }

  /**
   * Fills the crop window with grey and centres the hint string in it.
   */
  private void drawHint(Canvas canvas) {
    float left = CropEdge.LEFT.getCoordinate();
    float top = CropEdge.TOP.getCoordinate();
    float right = CropEdge.RIGHT.getCoordinate();
    float bottom = CropEdge.BOTTOM.getCoordinate();
    //灰色
    Paint transparentCrayonPaint = new Paint();
    transparentCrayonPaint.setColor(getResources().getColor(R.color.colorGrey));
    RectF dstRectF = new RectF(left, top, right, bottom);
    canvas.drawRect(dstRectF, transparentCrayonPaint);
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    textPaint.getFontMetrics(fontMetrics);
    // Half of ascent plus descent is the offset from the baseline to the text's visual middle.
    // With ascent -30 and descent 10 it is -10, so drawing at centerY + 10 centres the glyphs
    // vertically; Align.CENTER in textPaint handles the horizontal centring.
    float baseline =
            (fontMetrics.descent + fontMetrics.ascent) / 2;

    canvas.drawText(
            getContext().getString(R.string.crop_tip),
            dstRectF.centerX(),
            dstRectF.centerY() - baseline, textPaint
    );
  }

  /**
   * Drops the grabbed handle at the end of a gesture, redrawing only if one was held.
   */
  private void clearCropWindow() {
    if (activeTouchArea != null) {
      activeTouchArea = null;
      invalidate();
    }
  }

  /**
   * Must be called before a handle is dragged, because onTouchEvent calls the listener without a
   * null check; both limits are raw screen Y values.
   */
  public void setLimits(int topLimit, int bottomLimit, ScrollListener listener) {
    this.topLimit = topLimit;
    this.bottomLimit = bottomLimit;
    this.listener = listener;
  }

  /**
   * 得到图片显示区域
   */
  public RectF getBitmapRect() {
    // With no drawable an empty rect is returned, and updateCropEdges then places the window at
    // zero.
    final Drawable drawable = getDrawable();
    if (drawable == null) {
      return new RectF();
    }

    // 图片矩阵
    final float[] matrixValues = new float[9];
    getImageMatrix().getValues(matrixValues);

    // Image scale
    final float scaleX = matrixValues[Matrix.MSCALE_X];
    final float scaleY = matrixValues[Matrix.MSCALE_Y];

    // Image translate
    final float transformX = matrixValues[Matrix.MTRANS_X];
    final float transformY = matrixValues[Matrix.MTRANS_Y];

    // Image drawable
    final int drawableIntrinsicWidth = drawable.getIntrinsicWidth();
    final int drawableIntrinsicHeight = drawable.getIntrinsicHeight();

    // Image width and height
    final int drawableDisplayWidth = Math.round(drawableIntrinsicWidth * scaleX);
    final int drawableDisplayHeight = Math.round(drawableIntrinsicHeight * scaleY);

    // The displayed image is clamped to the view. Intrinsic 1000x2000 at scale 0.5 with
    // translation (20, -100) in a 540-wide view gives left 20, top 0, right min(520, 540) = 520
    // and bottom min(1000, view height).
    final float left = Math.max(transformX, 0);
    final float top = Math.max(transformY, 0);
    final float right = Math.min(left + drawableDisplayWidth, getWidth());
    final float bottom = Math.min(top + drawableDisplayHeight, getHeight());

    return new RectF(left, top, right, bottom);
  }


  /**
   * Returns null when the drawable is not a BitmapDrawable.
   */
  public Bitmap getCroppedImage() {
    final Drawable dr = getDrawable();
    if (!(dr instanceof BitmapDrawable)) {
      return null;
    }
    final float[] matrixValues = new float[9];
    getImageMatrix().getValues(matrixValues);

    // 缩放
    final float scaleX = matrixValues[Matrix.MSCALE_X];
    final float scaleY = matrixValues[Matrix.MSCALE_Y];
    // 坐标
    final float transformX = matrixValues[Matrix.MTRANS_X];
    final float transformY = matrixValues[Matrix.MTRANS_Y];

    // 图片平移的偏移
    final float ctrpY = transformY > 0 ? -transformY : 0;
    final float ctrpX = transformX > 0 ? -transformX : 0;

    final Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();

    // 得到原始坐标位置
    final float actualScaledX = (ctrpX + CropEdge.LEFT.getCoordinate()) / scaleX;
    // Example: translation Y 50, window top 250 and scale 0.5 give bitmap row (250 - 50) / 0.5 =
    // 400.
    final float actualScaledY = (ctrpY + CropEdge.TOP.getCoordinate()) / scaleY;

    // 真实宽高
    final float actualScaledCropWidth =
        Math.min(CropEdge.getWidth() / scaleX, bitmap.getWidth() - actualScaledX);
    final float actualScaledCropHeight =
        Math.min(CropEdge.getHeight() / scaleY, bitmap.getHeight() - actualScaledY);

    // 裁剪区下方的高度
    int y2 = (int) (bitmap.getHeight() - actualScaledY - actualScaledCropHeight);

    // createBitmap rejects a zero width, hence the 1 px floor. Both bands start at column 0 and
    // take this width.
    int w = actualScaledCropWidth >= 1 ? (int) actualScaledCropWidth : 1;

    Bitmap bmp0 = null;
    // There are three outcomes. Rows both above and below the window are stacked by concatBitmaps.
    // Only the rows below are kept when the start row is exactly 0. Only the rows above are kept
    // when nothing lies below. Any case matching none of these returns null.
    if ((int) actualScaledY > 0 &&
            y2 > 0) {
      // 拼接裁剪区上方和下方的部分
      Bitmap bmp1 = Bitmap.createBitmap(bitmap, 0, 0, w, (int) actualScaledY);

      bmp0 = Bitmap.createBitmap(bitmap, 0, (int) (actualScaledY + actualScaledCropHeight),
              w, y2);

      // concatBitmaps recycles both bands, so only the stacked result survives.
      bmp0 = concatBitmaps(bmp1, bmp0);
    } else {
      if (actualScaledY == 0 && y2 > 0) {
        bmp0 = Bitmap.createBitmap(bitmap, 0, (int) (actualScaledY + actualScaledCropHeight),
                w, y2);
      } else if ((int) actualScaledY > 0) {
        bmp0 = Bitmap.createBitmap(bitmap, 0, 0, w, (int) actualScaledY);
      }
    }

    return bmp0;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (drawEnabled) {
      // The hint goes first so the border and brackets paint over its grey fill.
      drawHint(canvas);
      drawBorder(canvas);
      drawGrid(canvas);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // This runs on every layout pass while drawing is enabled, so any relayout resets the window
    // to its starting place.
    if (this.drawEnabled) {
      updateCropEdges();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // canDragX becomes false when, at press time, the window's bottom edge lies at or below
        // bottomLimit. The finger-to-bottom distance in view space minus the finger-to-limit
        // distance in screen space is then non-negative. canDragY does the same for the top edge
        // against topLimit.
        canDragX = (CropEdge.BOTTOM.getCoordinate() - event.getY() - (bottomLimit - event.getRawY()) >= 0) ? false : true;
        canDragY = (event.getY() - CropEdge.TOP.getCoordinate() - (event.getRawY() - topLimit) >= 0) ? false : true;
         // Returning false when no handle was hit means the rest of this gesture is not delivered
         // to the view.
         return selectCropWindow(event.getX(), event.getY());
      case MotionEvent.ACTION_MOVE:

        // 越界之后的滑动处理
        //禁用父控件的滚动事件，后面的就不需要
        getParent().requestDisallowInterceptTouchEvent(true);
        // Does nothing when no handle was grabbed.
        moveHandle(event.getX(), event.getY());

        if (activeTouchArea != null) {
          // These are the finger's screen distances to bottomLimit and topLimit; they go negative
          // once the finger passes a limit.
          int imageDY = (int) (bottomLimit - event.getRawY());
          int imageDY2 = (int) (event.getRawY() - topLimit);
          switch (activeTouchArea) {
            case TOP:
            case BOTTOM:
            case TOP_LEFT:
            case BOTTOM_LEFT:
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
              // For edge and corner handles the scroll follows the finger. Within 10 px of the
              // bottom limit the listener gets a positive amount: rawY 1195 against 1200 asks for
              // 5, and rawY 1210 asks for 10. Near the top the amount is negated. Handles not
              // listed here trigger no scroll.
              if (imageDY < 10) {
                listener.scrollToProgress(Math.abs(imageDY), 0);
              }
              if (imageDY2 < 10) {
                listener.scrollToProgress(-Math.abs(imageDY2), 0);
              }
              break;
            case CENTER:
              // Center 状态移动,必须triger上下移动
              int cDy = (int) (CropEdge.BOTTOM.getCoordinate() - event.getY());
              int cDy2 = (int) (event.getY() - CropEdge.TOP.getCoordinate());
              // imageDY0 reduces to the screen distance from the window's bottom edge to
              // bottomLimit, so a moved window scrolls when its edge nears the limit, not the
              // finger. With bottomLimit 1200, rawY 900 and 295 px from finger to window bottom,
              // it is 5. imageDY20 does the same for the top edge.
              int imageDY0 = imageDY - cDy;
              int imageDY20 = imageDY2 - cDy2;

              if (canDragX) {
                if (imageDY0 < 10) {
                  listener.scrollToProgress(Math.abs(imageDY0), 0);
                }
              } else {
                // A window whose edge was already past the limit at press time starts scrolling
                // only after a move brings that edge back to the limit or inside it.
                canDragX = (imageDY0 >= 0) ? true : false;
              }

              if (canDragY) {
                if (imageDY20 < 10) {
                  listener.scrollToProgress(-Math.abs(imageDY20), 0);
                }
              } else {
                canDragY = (imageDY20 >= 0) ? true : false;
              }
              break;
          }
        }
        return true;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        //恢复父控件的滚动事件
        getParent().requestDisallowInterceptTouchEvent(false);
        // The next press must hit-test the handles again.
        clearCropWindow();
        return true;
    }
    // Other actions, such as extra pointers, are not consumed.
    return false;
  }

  /**
   * No redraw is requested here, so the change shows at the next draw or layout; the flag also
   * blocks handle selection on touch.
   */
  public void setCanDraw(Boolean canDraw) {
    drawEnabled = canDraw;
  }

  /**
   * Stroke widths, bracket geometry and handle size come from dp resources converted to pixels;
   * the text size of 40 is raw pixels.
   */
  private void initPaints(Context context) {
    borderPaint = new Paint();
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(UnitConverter.dpToPx(context, DimensionUtil.INSTANCE.getResourceFloat(context, R.dimen.dp_1)));
    borderPaint.setColor(ContextCompat.getColor(context, R.color.colorPink));

    cornerPaint = new Paint();
    cornerPaint.setStyle(Paint.Style.STROKE);
    cornerPaint.setStrokeWidth(UnitConverter.dpToPx(context, DimensionUtil.INSTANCE.getResourceFloat(context, R.dimen.dp_5)));
    cornerPaint.setColor(ContextCompat.getColor(context, R.color.colorPink));

    handleSize = UnitConverter.dpToPx(context, DimensionUtil.INSTANCE.getResourceFloat(context, R.dimen.dp_24));
    cornerThickness = UnitConverter.dpToPx(context, DimensionUtil.INSTANCE.getResourceFloat(context, R.dimen.dp_5));
    cornerGap = UnitConverter.dpToPx(context, DimensionUtil.INSTANCE.getResourceFloat(context, R.dimen.dp_5));
    cornerLength = UnitConverter.dpToPx(context, DimensionUtil.INSTANCE.getResourceFloat(context, R.dimen.dp_20));

    textPaint = new Paint();
    textPaint.setColor(ContextCompat.getColor(context, R.color.white));
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(40);
  }

  private void moveHandle(float x, float y) {
    if (activeTouchArea == null) {
      return;
    }
    // Apply the touch offset when updating.
    activeTouchArea.updateCropWindow(x + touchOffset.x, y + touchOffset.y, imageRect);
    invalidate();
  }

  /**
   * Stacks a above b on a new ARGB_8888 bitmap of a's width and recycles both inputs, so callers
   * must not use a or b afterwards.
   */
  public static Bitmap concatBitmaps(Bitmap a, Bitmap b) {
    Bitmap handleBmp0;
    int width = a.getWidth();
    if (b.getWidth() != width) {
      // If b's width differs, b is scaled to a's width with its aspect kept: 600x200 against width
      // 300 gives 100 rows. The scaled copy is recycled after drawing.
      int height1 = b.getHeight() * width / b.getWidth();
      handleBmp0 = Bitmap.createBitmap(width, a.getHeight() + height1, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(handleBmp0);
      Bitmap handleBmp1 = scaleBitmap(b, width, height1);
      c.drawBitmap(a, 0, 0, null);
      c.drawBitmap(handleBmp1, 0, a.getHeight(), null);
      handleBmp1.recycle();
    } else {
      handleBmp0 = Bitmap.createBitmap(width, a.getHeight() + b.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(handleBmp0);
      c.drawBitmap(a, 0, 0, null);
      c.drawBitmap(b, 0, a.getHeight(), null);
    }
    a.recycle();
    b.recycle();

    return handleBmp0;
  }

  /**
   * Builds a filtered copy stretched by independent X and Y factors; 600x200 to 300x100 uses 0.5
   * on both axes.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int scaleWidth, int scaleHeight) {
    float scaleW = (float) scaleWidth / bitmap.getWidth();
    float scaleH = (float) scaleHeight / bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scaleW, scaleH);
    return Bitmap.createBitmap(bitmap,
            0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  public void updateCropEdges() {

    imageRect = getBitmapRect();

    float diff = bottomLimit - topLimit;
    // An image taller than the visible height gets a band from diff/3 to 2*diff/3, measured from
    // the view top: diff 900 gives 300 to 600. An image under 160 px tall is covered whole; any
    // other image gets its middle third. Left and right always match the image bounds.
    if (imageRect.height() > diff) {
      // 大于可视区,裁剪区占中间1/3

      CropEdge.LEFT.initCoordinate(imageRect.left);
      CropEdge.TOP.initCoordinate(diff / 3F);
      CropEdge.RIGHT.initCoordinate(imageRect.right);
      CropEdge.BOTTOM.initCoordinate(2 * diff / 3F);
    } else {
      if (imageRect.height() < 160F) {

        // 图片高度小于最小高度,裁剪框覆盖整张图片

        CropEdge.LEFT.initCoordinate(imageRect.left);
        CropEdge.TOP.initCoordinate(imageRect.top);
        CropEdge.RIGHT.initCoordinate(imageRect.right);
        CropEdge.BOTTOM.initCoordinate(imageRect.bottom);
      } else {

        // 小于可视区,裁剪框取1/3到2/3处
        CropEdge.LEFT.initCoordinate(imageRect.left);
        // For example, top 100 and bottom 400 give a window from 200 to 300.
        CropEdge.TOP.initCoordinate(imageRect.top + imageRect.height() / 3F);
        CropEdge.RIGHT.initCoordinate(imageRect.right);
        CropEdge.BOTTOM.initCoordinate(imageRect.top + 2 * imageRect.height() / 3F);
      }
    }
  }

  private void drawBorder(Canvas canvas) {
    canvas.drawRect(
        CropEdge.LEFT.getCoordinate(),
        CropEdge.TOP.getCoordinate(),
        CropEdge.RIGHT.getCoordinate(),
        CropEdge.BOTTOM.getCoordinate(),
        borderPaint);
  }

  /**
   * Hit-tests the press against the handles using handleSize, stores the grabbed handle and
   * redraws. Returns false if drawing is disabled or nothing was hit.
   */
  private Boolean selectCropWindow(float x, float y) {
    if (!drawEnabled) {
      return false;
    }
    float left = CropEdge.LEFT.getCoordinate();
    float top = CropEdge.TOP.getCoordinate();
    float right = CropEdge.RIGHT.getCoordinate();
    float bottom = CropEdge.BOTTOM.getCoordinate();

    activeTouchArea = CropGeometry.getPressedHandle(x, y, left, top, right, bottom, handleSize);

    if (activeTouchArea == null) {
      return false;
    }

    // Fills touchOffset for the grabbed handle; moveHandle adds it to each later position.
    CropGeometry.getOffset(activeTouchArea, x, y, left, top, right, bottom, touchOffset);

    invalidate();
    return true;
  }
}
