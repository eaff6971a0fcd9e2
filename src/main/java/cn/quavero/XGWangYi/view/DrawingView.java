/*
 * Shows a picture loaded from imagePath and lets the user either draw strokes on it or pan and
 * zoom it, depending on eraserMode. On the first draw after setImagePath, the file is decoded and
 * fitted to the view, and a transparent ARGB stroke layer of the same size is created; that layer,
 * the strokes list and the redo list hold all drawing state. Touches are ignored until initPen
 * builds penPaint. Setters swap which bitmap variant is currentBitmap, and onDraw draws it with
 * the stroke layer on top using strokeTracker's transform; saveImage flattens the two into a file.
 */
package cn.quavero.XGWangYi.view;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.quavero.XGWangYi.listener.CanvasTransform;
import cn.quavero.XGWangYi.listener.FloatPoint;
import cn.quavero.XGWangYi.listener.FloatRect;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PinchZoomHelper;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToFilterListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DrawingView extends View {
    //绘制路径
    private Path currentPath;
    //编辑属性
    private Paint bitmapPaint;
    //画笔
    private Paint penPaint;
    //画布
    private Bitmap baseBitmap, mixBitmap, noRedBitmap, filteredBitmap, noBlueBitmap;
    /**
     * Draws into strokeLayer; undo re-points it at a fresh bitmap rather than creating a new
     * canvas.
     */
    private Canvas strokeCanvas;
    //当前画布
    Bitmap currentBitmap;
    //画笔颜色
    private int penColor;
    /**
     * penColor and penWidth keep the user's choice apart from penPaint, because undo leaves
     * penPaint set to the last replayed stroke's colour and width.
     */
    private float penWidth;
    //笔迹图层
    private Bitmap strokeLayer;
    //图片显示变量
    private float offsetX, offsetY;
    /**
     * Covers the whole fitted bitmap as sized on the first draw; saveImage uses it as the source
     * for both layers.
     */
    private Rect srcRect;
    /**
     * The last stroke finished by ACTION_UP; it stays null until the first stroke, and ACTION_DOWN
     * restores penPaint only once it is set.
     */
    private Stroke pendingStroke;
    /**
     * Strokes in drawing order; undo takes from the end and rebuilds the layer from the rest.
     */
    private LinkedList<Stroke> strokes;
    /**
     * Used as a stack by redo; every new stroke clears it.
     */
    private List<Stroke> undoneStrokes;
    /**
     * lastX and lastY are the last touch point taken into the path, used for the 4-pixel movement
     * threshold.
     */
    private float lastX;
    private float lastY;
    /**
     * False until initPen; while false, onTouchEvent returns false, so the view does not receive
     * the rest of that gesture.
     */
    private boolean penReady;
    private PinchZoomHelper strokeTracker;
    /**
     * The scale from the last draw made while not dragging, reused while dragging.
     */
    private float lastScale;
    private PathChangeListener pathListener;
    /**
     * Read by onDraw, and decoded only while baseBitmap is null.
     */
    private String imagePath;

    // To count the active pointers.
    private int pointerCount = 0;

    //  涂抹模式 橡皮擦
    boolean eraserMode;

    /**
     * Both flags are read only on the pan/zoom path. pointerUp is set by ACTION_POINTER_UP and
     * cleared by the next such move or by ACTION_UP. multiTouchStarted is set by
     * ACTION_POINTER_DOWN and cleared when a move arrives with one pointer left.
     */
    boolean pointerUp, multiTouchStarted;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Only the paint, lists and tracker are built here; penPaint stays null until initPen, and the
     * stroke layer until the first draw after setImagePath.
     */
    private void initialize() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penReady = false;
        strokes = new LinkedList<Stroke>();
        undoneStrokes = new ArrayList<Stroke>();

        Matrix mMatrix = new Matrix();

        strokeTracker = new PinchZoomHelper();
    }


    /**
     * Calling it again replaces penPaint, dropping any colour and width set earlier; SRC_OVER
     * blends new strokes over pixels already in the layer.
     */
    public void initPen() {
        penReady = true;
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
     * Undo took this stroke from the end of strokes, so drawing just it over the current layer
     * restores the same stacking order; the paint's colour and width are saved and put back so the
     * user's pen is unchanged.
     */
    public void redo() {
        if (undoneStrokes.size() > 0 && strokeCanvas != null) {
            Stroke stroke = undoneStrokes.remove(undoneStrokes.size() - 1);
            strokes.add(stroke);
            int color = penPaint.getColor();
            float width = penPaint.getStrokeWidth();
            penPaint.setColor(stroke.getColor());
            penPaint.setStrokeWidth(stroke.getWidth2());
            strokeCanvas.drawPath(stroke.path, penPaint);
            penPaint.setColor(color);
            penPaint.setStrokeWidth(width);
            if (pathListener != null) {
                pathListener.onStrokeCountChanged(strokes.size());
                pathListener.onRedoCountChanged(undoneStrokes.size());
            }
            invalidate();
        }
    }


    public boolean saveImage() {
        // Needs the first draw to have created strokeLayer and srcRect. RGB_565 has no alpha, so
        // the output is the picture with strokes flattened onto it.
        Bitmap bitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.RGB_565);
        Rect destRect = new Rect(0, 0, strokeLayer.getWidth(), strokeLayer.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(currentBitmap, srcRect, destRect, bitmapPaint);
        canvas.drawBitmap(strokeLayer, srcRect, destRect, bitmapPaint);
        return FileUtils.saveBitmap(bitmap);
    }


    public void showNoRedBitmap() {
        // Without a red-removed bitmap the current one stays, but the view still redraws;
        // showNoBlueBitmap behaves the same way.
        if (null != noRedBitmap) {
            currentBitmap = noRedBitmap;
        }
        invalidate();
    }

    public void showNoBlueBitmap() {
        if (null != noBlueBitmap) {
            currentBitmap = noBlueBitmap;
        }
        invalidate();
    }


    @Override
    public void setBackgroundColor(int color) {
        // The fill goes into the stroke layer, which is drawn over the picture, so an opaque
        // colour hides it; undo rebuilds the layer from strokes alone, so the fill does not
        // survive an undo.
        if (null != strokeCanvas) {
            strokeCanvas.drawColor(color);
        }
        super.setBackgroundColor(color);
    }

    public void setEraserMode(boolean on) {
        this.eraserMode = on;
    }


    public void setImg(Bitmap img) {
        // Unlike the other setters, this one keeps the bitmap in no variant field, so a later show
        // call cannot return to it.
        currentBitmap = img;
        invalidate();
    }

    public void setMixImg(Bitmap img) {
        // Kept so getMixBitmap can return it after other variants are shown.
        mixBitmap = img;
        currentBitmap = img;
        invalidate();
    }

    public void setOnPathChangeListener(PathChangeListener listener) {
        pathListener = listener;
    }


    public void setPenColor(int color) {
        // Needs initPen to have run, because penPaint is null before it; setPenSize has the same
        // need.
        penColor = color;
        penPaint.setColor(color);
    }


    public void setPenSize(float size) {
        penWidth = size;
        penPaint.setStrokeWidth(size);
    }

    public void setRemoveBlueImg(Bitmap img) {
        noBlueBitmap = img;
        currentBitmap = noBlueBitmap;
        invalidate();
    }

    public void setRemoveRedImg(Bitmap img) {
        noRedBitmap = img;
        currentBitmap = noRedBitmap;
        invalidate();
    }

    public void undo() {
        // A single path cannot be erased from the layer, so the layer is cleared and rebuilt: a
        // new bitmap the size of currentBitmap, then every remaining stroke replayed in order with
        // its own colour and width. With strokes A, B and C, C moves to the redo list and A then B
        // are redrawn.
        if (null != strokes && strokes.size() > 0 && null != strokeCanvas) {
            strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            strokeLayer = null;
            strokeLayer = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            strokeCanvas.setBitmap(strokeLayer);

            Stroke stroke = strokes.removeLast();
            undoneStrokes.add(stroke);
            for (Stroke stroke2 : strokes) {
                penPaint.setColor(stroke2.getColor());
                penPaint.setStrokeWidth(stroke2.getWidth2());
                strokeCanvas.drawPath(stroke2.path, penPaint);
            }
            invalidate();
            if (pathListener != null) {
                pathListener.onStrokeCountChanged(strokes.size());
                pathListener.onRedoCountChanged(undoneStrokes.size());
            }

        }
    }

    public void showBaseBitmap() {
        currentBitmap = baseBitmap;
        invalidate();
    }


    /**
     * The stroke count is reported after a stroke ends, after undo and after redo. The redo count
     * is reported after undo and redo, and after a stroke ends, which empties it.
     */
    public interface PathChangeListener {

        void onRedoCountChanged(int itemcount);

        void onStrokeCountChanged(int itemcount);
    }

    /**
     * Holds a path with the colour and width penPaint had at ACTION_UP, so undo and redo can
     * replay it as drawn.
     */
    private class Stroke {
        int color;
        float width;
        Path path;

        Stroke(Path path, int color, float width) {
            this.path = path;
            this.color = color;
            this.width = width;
        }

        int getColor() {
            return this.color;
        }

        float getWidth2() {
            return this.width;
        }
    }

    public Bitmap getImageBitmap() {
        // Returns a mutable ARGB_8888 copy of the shown picture, without the strokes.
        return currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public Bitmap getMixBitmap() {
        return mixBitmap;
    }

    public int getPenColor() {
        return penPaint.getColor();
    }

    public float getPenSize() {
        return penPaint.getStrokeWidth();
    }

    public Bitmap getTempNoBlueBmp() {
        return noBlueBitmap;
    }

    public Bitmap getTempNoRedBmp() {
        return noRedBitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The set-up runs once. It needs a path and a real view size for fitting, and is skipped
        // once strokeLayer exists.
        if (strokeLayer == null) {
            if (!TextUtils.isEmpty(imagePath) && baseBitmap == null) {
                Bitmap bitmap = BitmapUtils.decodeFileRgb565(imagePath);
                // A failed decode leaves everything unset, so the next draw tries again.
                if (bitmap == null) {
                    return;
                }

                //作为要进行处理和保存的画布
                currentBitmap = baseBitmap = BitmapUtils.scaleBitmapFit(bitmap, getWidth(), getHeight());


                offsetY = (float) (getHeight() / 2.0 - currentBitmap.getHeight() / 2.0);

                offsetX = (float) (getWidth() / 2.0 - currentBitmap.getWidth() / 2.0);

                //绑定原本图片大小
                srcRect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

                //画布大小
                Rect destRect =
                        new Rect((int) offsetX, (int) offsetY, (int) offsetX + currentBitmap.getWidth(), (int) (offsetY + currentBitmap.getHeight()));

                // The stroke layer matches the fitted bitmap pixel for pixel, so strokes and
                // picture share coordinates and saveImage can stack them.
                strokeLayer = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                strokeCanvas = new Canvas(strokeLayer);

                // strokeTracker is given the bitmap and view sizes; its transform drives every
                // draw below.
                strokeTracker.fitToView(
                        currentBitmap.getWidth(),
                        currentBitmap.getHeight(),
                        getWidth(), getHeight());
            }
        }
        // Still no layer means no path was set or the decode failed; nothing is drawn.
        if (strokeLayer == null) {
            return;
        }

        CanvasTransform mTransform = strokeTracker.getTransform();
        float mScaleFactor = mTransform.scale;


        // keep the previous scale while dragging
        if (strokeTracker.isDragging()) {
            canvas.scale(lastScale, lastScale);
        } else {
            canvas.scale(mScaleFactor, mScaleFactor);
            lastScale = mScaleFactor;
        }
        // Both bitmaps use the same translation inside the scaled canvas, so strokes stay aligned
        // with the picture at any zoom.
        canvas.drawBitmap(currentBitmap, mTransform.x, mTransform.y, bitmapPaint);
        canvas.drawBitmap(strokeLayer, mTransform.x, mTransform.y, bitmapPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only logs; the bitmaps and stroke layer keep the size chosen on the first draw.
        DebugLog.logInfo(" width  " + w + "  hei " + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (!penReady)
            return false;

        float x = e.getX();
        float y = e.getY();


        final int action = e.getAction();

        /*
         * Mask out the pointer index to get the action type
         */
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Recorded in both modes, before the mode is checked.
                strokeTracker.setStartPosition(x, y);
                if (this.eraserMode) {
                    // Restores the chosen colour and width, since undo leaves penPaint with a
                    // replayed stroke's colour and width.
                    if (pendingStroke != null) {
                        penPaint.setColor(penColor);
                        penPaint.setStrokeWidth(penWidth);
                    }
                    currentPath = new Path();
                    currentPath.reset();
                    lastX = x;
                    lastY = y;
                    FloatPoint mTranslation = strokeTracker.getTranslation();
                    // The path starts at strokeTracker's translation, and its first curve uses the
                    // display rect's corners as control and end points, so it is built from the
                    // tracker's values, not the raw touch point.
                    currentPath.moveTo(mTranslation.x, mTranslation.y);
                    FloatRect lastPos = strokeTracker.getDisplayRect();
                    currentPath.quadTo(lastPos.left, lastPos.top, lastPos.right, lastPos.bottom);

                }

                // We have a touch point in every occurrence of ACTION_DOWN
                // MotionEvent.

                pointerCount = 1;
                // Notify the zoom helper the down event occurred.
                strokeTracker.onTouchDown(e, pointerCount);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Increase the pointer count
                pointerCount++;
                // Notify the zoom helper the pointer down event occurred.
                strokeTracker.onTouchDown(e, pointerCount);
                // Set the flag
                multiTouchStarted = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Decrease the pointer count
                pointerCount--;
                // Not cleared on the drawing path; only the next pan/zoom move or an ACTION_UP
                // outside eraserMode resets it.
                pointerUp = true;
                break;


            case MotionEvent.ACTION_MOVE:
                if (this.eraserMode) {
                    float dx = Math.abs(x - lastX);
                    float dy = Math.abs(y - lastY);
                    // Movement under 4 px on both axes is ignored, and lastX and lastY stay put,
                    // so small moves add up. From (100,100), a move to (102,103) is skipped, and a
                    // later one to (104,103) is taken.
                    boolean realX = dx >= 4;
                    boolean realY = dy >= 4;
                    if (realX || realY) {
                        strokeTracker.pushPosition(x, y);
                        FloatRect lastPos = strokeTracker.getDisplayRect();
                        if (currentPath != null) {
                            currentPath.quadTo(lastPos.left, lastPos.top, lastPos.right, lastPos.bottom);
                            DebugLog.logInfo("x1...." + lastPos.left + "  y1  " + lastPos.top);
                        }
                        lastX = x;
                        lastY = y;

                    }
                    // Draw the path we have created so far on the offscreen bitmap
                    if (strokeCanvas != null && currentPath != null && penPaint != null) {
                        // The whole path so far is drawn again on each move, whether or not it
                        // grew.
                        strokeCanvas.drawPath(currentPath, penPaint);
                    }

                } else {

                    // Skip the first move after a pointer has been lifted
                    if (!pointerUp) {
                        // Translate or zoom based on the touch event
                        strokeTracker.onTouchMove(e, pointerCount);
                        // A multi-touch gesture has ended with only one pointer left
                        if (pointerCount == 1 && multiTouchStarted) {
                            multiTouchStarted = false;
                            // Returns before invalidate, so this move causes no redraw.
                            return true;
                        }

                    } else {

                        // Reset the pointerUp flag
                        pointerUp = false;

                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (this.eraserMode) {
                    // A new stroke clears the redo list, so redo works only straight after undos;
                    // the listener then sees a redo count of 0.
                    pendingStroke = new Stroke(currentPath, penPaint.getColor(), penPaint.getStrokeWidth());
                    strokes.add(pendingStroke);
                    undoneStrokes.clear();
                    if (pathListener != null) {
                        pathListener.onStrokeCountChanged(strokes.size());
                        pathListener.onRedoCountChanged(undoneStrokes.size());
                    }
                    currentPath = null;
                } else {
                    // Clears the pointer state at the end of a pan/zoom gesture.
                    pointerCount = 0;
                    pointerUp = false;
                }
                break;
        }
        // Call invalidate for the onDraw() method call
        invalidate();
        return true;
    }

    public void setImagePath(String path) {
        // The file is decoded in onDraw only while baseBitmap is null, so a path set after the
        // first load is not decoded.
        imagePath = path;
        invalidate();
    }


    /**
     * Only a successful result with a non-empty bitmap replaces what is shown; any other result
     * leaves currentBitmap untouched.
     */
    OnImageToFilterListener filterListener = new OnImageToFilterListener() {
        @Override
        public void returnResult(Bitmap bitmap, int resultCode) {
            if (resultCode == GTXKey.RESULT.COMMON_SUCCESS) {
                if (null != bitmap && bitmap.getWidth() > 0) {
                    currentBitmap = bitmap;
                    invalidate();
                }
            }
        }
    };


    public void applyFilter(Dialog dialog) {
        // filteredBitmap keeps the bitmap shown before filtering, and the filter result goes only
        // to currentBitmap, so showFilteredBitmap brings back that earlier bitmap.
        filteredBitmap = currentBitmap;
        GTX.doImageToFilter(filterListener, filteredBitmap, 2, dialog);

    }

    public void showFilteredBitmap() {
        currentBitmap = filteredBitmap;
        invalidate();
    }


}
