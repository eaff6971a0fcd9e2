/*
 * Shows an image loaded from a file path, fitted to the view, with a transparent mask bitmap of
 * the same size on top that holds pen strokes. Touches pass through StrokeRecorder, which turns
 * them into a start point and quad curves for strokes and also keeps the ViewTransform (scale and
 * offsets) that onDraw applies to both layers. When eraserMode is set, touches add curves to a
 * path painted onto the mask; otherwise the recorder gets pointer moves for panning and zooming.
 * Finished strokes go into strokes; redo moves the last one to undoneStrokes and undo paints it
 * back. setupPen must run before any method that uses penPaint.
 */
package cn.quavero.study.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.study.bean.QuadCurve;
import cn.quavero.study.bean.TouchPoint;
import cn.quavero.study.bean.ViewTransform;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.StrokeRecorder;
import cn.quavero.study.util.image.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * the drawing view that can draw on a specified image
 * there are 2 layers:
 * background: the background image
 * foreground: the transparent image for drawing
 *
 * in drawing mode, touches draw strokes on the foreground layer,
 * otherwise one or more fingers pan and zoom the image
 */
public class DrawingView extends View {
    /**
     * Shared by onDraw and saveImage to paint both layers with anti-aliasing and dithering.
     */
    private Paint bitmapPaint;

    /**
     * most recent point
     */
    private float lastX, lastY;

    /**
     * Finished strokes in drawing order; a LinkedList so redo can call removeLast.
     */
    private LinkedList<Stroke> strokes;

    /**
     * Strokes taken off by redo, reused last-in first-out by undo.
     */
    private List<Stroke> undoneStrokes;

    /**
     * drawing enabled when painting
     */
    private boolean drawingEnabled;

    /**
     * store pointer count
     */
    private int pointerCount = 0;

    private Paint penPaint;

    /**
     * Bitmap drawn as the bottom layer; swapped between the original, filtered and color-removed
     * variants without touching the mask.
     */
    Bitmap currentBitmap;

    private Path currentPath;

    /**
     * Scale from the last onDraw in which the transform was not locked, reused while it is locked.
     */
    private float scale;

    /**
     * Non-null once any stroke has been finished, which tells ACTION_DOWN to put penColor back on
     * penPaint.
     */
    private Stroke lastStroke;

    /**
     * Pen color chosen via setPenColor, kept apart from penPaint because redo leaves penPaint with
     * the last repainted stroke's color.
     */
    private int penColor;

    /**
     * Set by ACTION_POINTER_UP so the next move is consumed without being passed to the recorder.
     */
    boolean multiTouchFlag;

    boolean multiTouchStarted; // to skip the first move after a second finger went down

    /**
     * offset that centers the image in the view
     */
    private float offsetX, offsetY;

    /**
     * eraser mode
     */
    boolean eraserMode;

    /**
     * temp bitmaps
     */
    private Bitmap originBitmap, removeRedBitmap, removeBlueBitmap, filteredBitmap;


    /**
     * Full bounds of the loaded bitmap, used as the source rectangle when saving.
     */
    private Rect srcRect;

    /**
     * transparent layer holding the drawn strokes
     */
    private Bitmap maskBitmap;

    /**
     * the canvas of the above bitmap
     */
    private Canvas maskCanvas;

    /**
     * Converts raw touches into curve points and holds the pan and zoom transform.
     */
    private StrokeRecorder strokeRecorder;

    /**
     * file path
     */
    private String imagePath;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The matrix built here is a local and is not kept; drawing stays off until setupPen is
     * called.
     */
    private void init() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        drawingEnabled = false;
        strokes = new LinkedList<>();
        undoneStrokes = new ArrayList<>();
        Matrix mDrawingMatrix = new Matrix();
        strokeRecorder = new StrokeRecorder();
    }

    /**
     * set pen for drawing
     */
    public void setupPen() {
        // penPaint is created only here, so pen color, size, undo and redo all need this call
        // first or penPaint is null.
        drawingEnabled = true;

        // setting up pen
        penPaint = null;
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setFilterBitmap(true);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Moves the most recently removed stroke back to strokes and paints it on the mask with its
     * stored color and width; does nothing when undoneStrokes is empty.
     */
    public void undo() {
        int size = undoneStrokes.size();
        if (size > 0) {
            Stroke redoStroke = undoneStrokes.remove(size - 1);
            strokes.add(redoStroke);

            // The stroke taken back from undoneStrokes is drawn with the color and width stored
            // in the stroke, then the current penPaint settings are put back.
            int currentColor = penPaint.getColor();
            float currentWidth = penPaint.getStrokeWidth();
            penPaint.setColor(redoStroke.getColor());
            penPaint.setStrokeWidth(redoStroke.getStrokeWidth());
            maskCanvas.drawPath(redoStroke.path, penPaint);
            penPaint.setColor(currentColor);
            penPaint.setStrokeWidth(currentWidth);

            invalidate();
        }
    }

    /**
     * do saving image to local
     */
    public boolean saveImage() {
        // Merges the image and the mask into a new RGB_565 bitmap of the current image size, so
        // transparent mask areas show the image, then returns whether FileUtils saved it.
        Bitmap mergeBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(),
                Bitmap.Config.RGB_565);
        Rect dstRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

        Canvas canvas = new Canvas(mergeBitmap);
        canvas.drawBitmap(currentBitmap, srcRect, dstRect, bitmapPaint);
        canvas.drawBitmap(maskBitmap, srcRect, dstRect, bitmapPaint);

        return FileUtils.saveBitmap(mergeBitmap);
    }

    /**
     * switch to the image with red removed
     */
    public void showRemoveRedImage() {
        // Keeps the current image when no red-removed variant has been set, but still redraws.
        if (removeRedBitmap != null)
            currentBitmap = removeRedBitmap;
        invalidate();
    }

    /**
     * switch to the image with blue removed
     */
    public void showRemoveBlueImage() {
        if (removeBlueBitmap != null)
            currentBitmap = removeBlueBitmap;
        invalidate();
    }

    /**
     * remove the last stroke and redraw the remaining ones
     */
    public void redo() {
        // Returns early on an empty list so there is always a last stroke to remove.
        if (strokes == null || strokes.size() <= 0) return;
        // The mask is cleared and replaced, then every remaining stroke is repainted with its own
        // color and width. penPaint keeps the color of the last stroke painted; its width is
        // restored afterwards.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskBitmap = null;
        maskBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight()
                , Bitmap.Config.ARGB_8888);
        maskCanvas.setBitmap(maskBitmap);

        // The stroke is only moved, not discarded, so undo can paint it back.
        Stroke removedLastStroke = strokes.removeLast();
        undoneStrokes.add(removedLastStroke);

        float currentWidth = penPaint.getStrokeWidth();
        for (Stroke stroke : strokes) {
            penPaint.setColor(stroke.getColor());
            penPaint.setStrokeWidth(stroke.getStrokeWidth());
            maskCanvas.drawPath(stroke.path, penPaint);
        }
        penPaint.setStrokeWidth(currentWidth);
        invalidate();
    }

    public void showOriginal() {
        currentBitmap = originBitmap;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        // Returns a mutable ARGB_8888 copy, so changes by the caller do not reach the displayed
        // bitmap.
        return currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @ColorInt
    public int getPenColor() {
        return penPaint.getColor();
    }

    public float getPenSize() {
        return penPaint.getStrokeWidth();
    }

    public void showFiltered() {
        currentBitmap = filteredBitmap;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // there is no image, set it from path
        if (maskBitmap == null && imagePath != null && originBitmap == null) {

            // decode and resize large images
            currentBitmap = originBitmap = BitmapUtils.fit(BitmapUtils.load(imagePath), getWidth(), getHeight());

            // Centers the fitted image; for example a 1080x1920 view and a 1080x810 bitmap give
            // offsetY = 960 - 405 = 555 and offsetX = 0.
            offsetY = (float) (getHeight() / 2.0 - currentBitmap.getHeight() / 2.0);
            // fit image to middle
            offsetX = (float) (getWidth() / 2.0 - currentBitmap.getWidth() / 2.0);

            srcRect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
            Rect currentRect = new Rect((int) offsetX, (int) offsetY, (int) offsetX + currentBitmap.getWidth(),
                    (int) (offsetY + currentBitmap.getHeight()));

            // The mask matches the fitted image size so stroke coordinates from the recorder line
            // up with image pixels.
            maskBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);

            // Gives the recorder image and view sizes so it can map touches and compute the
            // transform.
            strokeRecorder.setSize(currentBitmap.getWidth(), currentBitmap.getHeight(), getWidth(), getHeight());
        }
        // in case something is wrong
        if (maskBitmap == null) return;

        ViewTransform transform = strokeRecorder.getTransform();
        float currentScale = transform.scale;

        // While locked, the scale saved from the last unlocked draw is used instead of the
        // recorder's current one; the offsets always come from the recorder.
        if (strokeRecorder.isTransformLocked()) {
            currentScale = scale;
            canvas.scale(currentScale, currentScale);
        } else {
            canvas.scale(currentScale, currentScale);
            scale = currentScale;
        }

        // Both layers use the same offsets under the same canvas scale, so strokes stay aligned
        // with the image while panning and zooming.
        canvas.drawBitmap(currentBitmap, transform.offsetX, transform.offsetY, bitmapPaint);
        canvas.drawBitmap(maskBitmap, transform.offsetX, transform.offsetY, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while the pen is not set up lets the touch pass to other views.
        if (!drawingEnabled)
            return false;

        float x = event.getX();
        float y = event.getY();

        // Masking drops the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                strokeRecorder.onTouchDown(x, y);
                if (eraserMode) {
                    // Restores the chosen pen color, which redo may have replaced with the color
                    // of the last repainted stroke.
                    if (lastStroke != null)
                        penPaint.setColor(penColor);
                    currentPath = new Path();
                    currentPath.reset();
                    lastX = x;
                    lastY = y;
                    TouchPoint startPoint = strokeRecorder.getStartPoint();
                    currentPath.moveTo(startPoint.x, startPoint.y);
                    QuadCurve curve = strokeRecorder.getCurve();
                    currentPath.quadTo(curve.x1, curve.y1, curve.x2, curve.y2);
                }
                // A new gesture always restarts the finger count at one, whatever count the
                // previous gesture left.
                pointerCount = 1;
                strokeRecorder.onPointerDown(event, pointerCount);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (eraserMode) {
                    // Captures color and width at lift time, since penPaint may change later and
                    // redo and undo repaint from these values.
                    lastStroke = new Stroke(currentPath, penPaint.getColor(), penPaint.getStrokeWidth());
                    strokes.add(lastStroke);

                    currentPath = null;
                } else {
                    // Only the pan and zoom branch resets the count and the skip flag on lift.
                    pointerCount = 0;
                    multiTouchFlag = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (eraserMode) {
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    // Adds a curve only after a move of at least 4 pixels on either axis; from
                    // (100,100), a move to (102,105) adds a curve while (102,103) adds none.
                    if (dx >= 4 || dy >= 4) {
                        strokeRecorder.onTouchMove(x, y);
                        QuadCurve curve = strokeRecorder.getCurve();
                        currentPath.quadTo(curve.x1, curve.y1, curve.x2, curve.y2);
                        lastX = x;
                        lastY = y;
                    }
                    // The whole path so far is painted onto the mask on every move, including
                    // moves below the threshold.
                    maskCanvas.drawPath(currentPath, penPaint);
                } else {
                    // After a finger lifts, one move is consumed by clearing the flag instead of
                    // being passed to the recorder.
                    if (!multiTouchFlag) {
                        strokeRecorder.onPointerMove(event, pointerCount);
                        // Once a second finger has gone down, the next single-finger move still
                        // reaches the recorder but returns before invalidate, so that frame is not
                        // redrawn.
                        if (pointerCount == 1 && multiTouchStarted) {
                            multiTouchStarted = false;
                            return true;
                        }
                    } else {
                        // Clears the flag so following moves reach the recorder again.
                        multiTouchFlag = false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Counts fingers beyond the first; the recorder gets the new count together with
                // the event.
                pointerCount++;
                strokeRecorder.onPointerDown(event, pointerCount);
                multiTouchStarted = true;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The count only decreases here; the recorder is not told of the lift.
                pointerCount--;
                multiTouchFlag = true;
                break;
            }
        }

        invalidate();

        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Fills the mask as well as the view background, so the color covers the image under it.
        maskCanvas.drawColor(color);
        super.setBackgroundColor(color);
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    public void setImg(Bitmap bitmap) {
        currentBitmap = bitmap;
        invalidate();
    }

    public void setMixImg(Bitmap bitmap) {
        currentBitmap = bitmap;
        invalidate();
    }

    public void setPenColor(@ColorInt int penColor) {
        this.penColor = penColor;
        penPaint.setColor(penColor);
    }

    public void setPenSize(float size) {
        penPaint.setStrokeWidth(size);
    }

    public void setRemoveBlueImg(Bitmap removeBlueBitmap) {
        this.removeBlueBitmap = removeBlueBitmap;
        currentBitmap = this.removeBlueBitmap;
        invalidate();
    }

    public void setRemoveRedImg(Bitmap removeRedBitmap) {
        this.removeRedBitmap = removeRedBitmap;
        currentBitmap = this.removeRedBitmap;
        invalidate();
    }

    /**
     * stroke class
     */
    private class Stroke {
        /**
         * Holds the same Path object that was built during the touch, not a copy.
         */
        Path path;

        int color;

        float strokeWidth;

        Stroke(Path path, int color, float strokeWidth){
            this.path = path;
            this.color = color;
            this.strokeWidth = strokeWidth;
        }

        int getColor(){
            return color;
        }

        float getStrokeWidth(){
            return strokeWidth;
        }
    }

    /**
     * set to show image from local path
     * @param imagePath the image path
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        invalidate();
    }

    public void applyFilter(Dialog dialog) {
        // filteredBitmap keeps the bitmap handed to the filter; the listener replaces only
        // currentBitmap.
        filteredBitmap = currentBitmap;
        GTX.doImageToFilter(filterListener, filteredBitmap, 2, dialog);
    }

    OnImageToFilterListener filterListener = new OnImageToFilterListener() {

        @Override
        public void returnResult(Bitmap imdBitmap, int faile) {
            // The image changes only when the listener reports 1 and the returned bitmap is
            // non-null with a positive width; otherwise the current image stays.
            if (1 == faile && imdBitmap != null && imdBitmap.getWidth() > 0) {
                currentBitmap = imdBitmap;
                invalidate();
            }
        }
    };

}
