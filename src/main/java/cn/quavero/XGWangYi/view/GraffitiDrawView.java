/*
 * Lets the user stamp a picture along a finger path. On each move that has gone far enough from
 * the last stamp, onTouchEvent records the current scaled bitmap at that point in the gesture's
 * stroke list. onDraw then repaints a white background and every recorded stamp in order. Undo
 * moves the newest stroke from `strokes` to `undoneStrokes` and redo moves it back, while a new
 * stroke empties `undoneStrokes`; the listener hears after each change whether undo and redo
 * remain possible. setPicId must run before touching draws anything, because stamps need
 * scaledBitmap, which setPicId and setPaintSize rebuild from the picture and the current size.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.quavero.XGWangYi.entity.GraffitiPosition;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.listener.CanvasTransform;
import cn.quavero.XGWangYi.utils.PinchZoomHelper;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GraffitiDrawView extends View {
    /**
     * Top-left corner of the last placed stamp. It is not reset on ACTION_DOWN, so the first move
     * of a new gesture is measured from the previous gesture's last stamp.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * When set, the next onDraw clears the whole view inside a layer and then resets the flag, so
     * the clear happens once.
     */
    private boolean needsClear = false;

    /**
     * Every placed stamp gets its own entry here as well as in its stroke; undo and redo leave
     * this list alone.
     */
    public List<GraffitiPosition> positions = new ArrayList<>();
    private Bitmap picBitmap;
    /**
     * picBitmap resized so its width is the current pen or eraser size; each stamp records this
     * bitmap.
     */
    private Bitmap scaledBitmap;
    private int picId = 0;

    private Paint paint;
    private boolean eraserMode;

    // 默认画笔大小 & 橡皮擦大小
    private static final int STROKE_SIZES[] = { 20, 30, 40, 50, 60, 70 };
    /**
     * Both tables are indexed by setPaintSize, so valid indexes are 0 to 5.
     */
    private static final int ERASER_SIZES[] = { 50, 60, 70, 80, 90, 100 };

    private int penSize = ERASER_SIZES[2];
    private int eraserSize = STROKE_SIZES[2];

    /**
     * One list of stamps per gesture. They are drawn first to last, so newer strokes paint over
     * older ones, and undo takes from the end.
     */
    LinkedList<List<GraffitiPosition>> strokes;
    /**
     * Strokes removed by undo, newest at the end, which is where redo takes from.
     */
    LinkedList<List<GraffitiPosition>> undoneStrokes;
    private OnStateChangeListener listener;
    private List<GraffitiPosition> currentStroke;

    public interface OnStateChangeListener {
        void onStateChanged(boolean canUndo, boolean canRedo);
    }

    /**
     * Does nothing when no stroke has been undone.
     */
    public void redo() {
        if (undoneStrokes != null && undoneStrokes.size() > 0) {
            List<GraffitiPosition> stroke = undoneStrokes.remove(undoneStrokes.size() - 1);
            strokes.add(stroke);
            if (listener != null) {
                listener.onStateChanged(strokes.size() > 0, undoneStrokes.size() > 0);
            }
            invalidate();
        }
    }

    public void undo() {
        if (strokes != null && strokes.size() > 0) {
            DebugLog.logInfo(" size " + strokes.size());
            List<GraffitiPosition> stroke = strokes.removeLast();
            undoneStrokes.add(stroke);
            if (listener != null) {
                listener.onStateChanged(strokes.size() > 0, undoneStrokes.size() > 0);
            }
            invalidate();
        }
    }

    /**
     * Returns the live list, so changes made by the caller show on the next redraw.
     */
    public LinkedList<List<GraffitiPosition>> getmListLinkedList() {
        return strokes;
    }

    public GraffitiDrawView(Context context) {
        super(context);
        init();
    }

    private PinchZoomHelper scaleHelper;
    private float scale;

    public GraffitiDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraffitiDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokes = new LinkedList<>();
        scaleHelper = new PinchZoomHelper();
        undoneStrokes = new LinkedList<>();
        paint = null;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        paint.setColor(0xFFFFFFFF);
    }

    /**
     * Keeps the aspect ratio while setting the width to the active size: a 200x100 picture with
     * penSize 70 gives scale 0.35 and a 70x35 stamp. setEraserMode does not call this, so
     * switching modes changes the stamp size only after the next setPaintSize or setPicId.
     */
    private void scalePicBitmap() {
        if (picBitmap != null) {
            int width = picBitmap.getWidth();
            int currentSize = eraserMode ? eraserSize : penSize;
            float targetSize = currentSize;

            float scale = (targetSize / (float) width);

            scaledBitmap = Bitmap.createScaledBitmap(
                    picBitmap,
                    (int) (picBitmap.getWidth() * scale),
                    (int) (picBitmap.getHeight() * scale),
                    true
            );
        }
    }

    /**
     * Index 0 gives penSize 50, eraserSize 20 and a paint stroke width of 20; the stamp is then
     * rebuilt at the size for the current mode.
     */
    public void setPaintSize(int index) {
        penSize = ERASER_SIZES[index];
        eraserSize = STROKE_SIZES[index];
        paint.setStrokeWidth(STROKE_SIZES[index]);
        scalePicBitmap();
    }

    public void setPicId(int id) {
        this.picId = id;
        Drawable drawable = getContext().getResources().getDrawable(id);
        picBitmap = BitmapUtils.drawableToBitmap(drawable);
        scalePicBitmap();
    }


    /**
     * Replaces the list by reference and leaves undoneStrokes as it was; nothing is redrawn until
     * the next invalidate.
     */
    public void setmListLinkedList(LinkedList<List<GraffitiPosition>> strokes) {
        this.strokes = strokes;
    }

    boolean firstDraw = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Only the first frame fits the helper to the view and scales the canvas by its factor,
        // which is saved in `scale`.
        if (firstDraw) {
            scaleHelper.fitToView(getWidth(), getHeight(), getWidth(), getHeight());
            CanvasTransform transform = scaleHelper.getTransform();
            float currentScale = transform.scale;
            if (scaleHelper.isDragging()) {
                canvas.scale(scale, scale);
            } else {
                canvas.scale(currentScale, currentScale);
                scale = currentScale;
            }
            firstDraw = false;
        }
        if (needsClear) {
            Paint paint1 = new Paint();
            paint1.setColor(Color.TRANSPARENT);
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // CLEAR erases the pixels of the saved layer, and restoreToCount composites the layer
            // back.
            int i = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    Canvas.ALL_SAVE_FLAG);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint1);
            canvas.restoreToCount(i);

            needsClear = false;
        }
        // drawBitmap takes the left and top edges, so each touch point becomes its stamp's
        // top-left corner, not its centre.
        for (int i = 0; i < strokes.size(); i++) {
            List<GraffitiPosition> graffitiPositions = strokes.get(i);
            for (int j = 0; j < graffitiPositions.size(); j++) {
                canvas.drawBitmap(graffitiPositions.get(j).getBitmap(), graffitiPositions.get(j).getX(), graffitiPositions.get(j).getY(), null);
            }
        }
    }

    /**
     * Returning true for every action keeps the whole gesture, including later moves and the up,
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        DebugLog.logInfo(" event  " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh list per gesture; it joins strokes only once its first stamp is placed.
                currentStroke = new ArrayList<>();
                scaleHelper.setStartPosition(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                int x2 = (int) event.getX();
                int y2 = (int) event.getY();
                // With no picture set, moves draw nothing.
                if (scaledBitmap != null) {
                    int radius;
                    // In pen mode stamps must be at least the stamp's smaller side apart, e.g. 35
                    // px for a 70x35 stamp. The eraser needs only 5 px.
                    if (!eraserMode) {
                        if (scaledBitmap.getWidth() < scaledBitmap.getHeight()) {
                            radius = scaledBitmap.getWidth();
                        } else {
                            radius = scaledBitmap.getHeight();
                        }
                    } else {
                        radius = 5;
                    }
                    // Straight-line distance truncated to an int: a move from (0,0) to (30,40)
                    // gives 50.
                    int distance = (int) Math.sqrt((x2 - lastX) * (x2 - lastX) + (y2 - lastY) * (y2 - lastY));
                    if (distance >= radius) {
                        positions.add(new GraffitiPosition(x2, y2, picId, scaledBitmap));
                        // Removing and re-adding moves the active stroke to the end of strokes, so
                        // it draws on top and is the first stroke undo removes. On the gesture's
                        // first stamp it is simply added.
                        if (strokes.contains(currentStroke))
                        {
                            strokes.remove(currentStroke);
                        }
                        currentStroke.add(new GraffitiPosition(x2, y2, picId, scaledBitmap));
                        strokes.add(currentStroke);
                        invalidate();
                        // Updated only when a stamp lands, so spacing is measured from the last
                        // stamp rather than from the last touch event.
                        lastX = x2;
                        lastY = y2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A new stroke empties undoneStrokes, so redo cannot bring an undone stroke back
                // on top of newer work.
                if (currentStroke != null && !currentStroke.isEmpty()) {
                    undoneStrokes.clear();
                }
                // Redraws and notifies even when the gesture placed no stamps.
                invalidate();
                if (listener != null) {
                    listener.onStateChanged(strokes.size() > 0, undoneStrokes.size() > 0);
                }
                break;

            // A cancelled gesture keeps any stamps already placed, leaves undoneStrokes as it is
            // and sends no notification.
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    /**
     * Changes the stamp spacing at once; the stamp size follows only on the next rescale.
     */
    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }
}
