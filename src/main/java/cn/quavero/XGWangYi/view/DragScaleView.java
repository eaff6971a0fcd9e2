/*
 * Shows a single bitmap that starts at fitCenter scale and can then be pinched and dragged.
 * Gestures only change scale, offsetX and offsetY and then invalidate. onDraw does the rest: it
 * fits the image once the view has a size, clamps the offsets against the view edges, then scales
 * the canvas about the image centre and draws the image at the offsets. setImageBitmap and
 * setImageResource both read the image size and refit straight away.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws one bitmap fitted and centred in the view, with pinch zoom and drag. Every constructor
 * creates the gesture detectors.
 */
public class DragScaleView extends View {

    /**
     * The scale at which the image width (X) or height (Y) exactly fills the view; clampOffsets
     * compares the current scale against each one separately.
     */
    private float fitScaleX, fitScaleY;
    /**
     * Set once fitImage has run with a non-zero view size; until then onDraw retries the fit on
     * every draw.
     */
    private boolean fieldToCenter;
    /**
     * Top-left of the unscaled image in view coordinates; because the canvas scale pivots on the
     * image centre, these are not the drawn edges once scale differs from 1.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Reset to the smaller fit scale by fitImage and kept between 0.3 and 3.0 by onScale.
     */
    private float scale = 1f;

    private Bitmap image;
    private int imageWidth;
    private int imageHeight;
    private int viewWidth;
    private int viewHeight;
    private Paint paint = new Paint();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public DragScaleView(Context context) {
        super(context);
        initDetectors(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(image == null) {
            return;
        }
        // getWidth() is 0 before layout, so a fit requested by a setter can return early; this
        // catches it on the first draw with a real size.
        if(!fieldToCenter) {
            fitImage();
        }
        canvas.save();
        // Clamping the stored offsets, not a copy, means a drag or zoom that went too far is
        // pulled back for good on this frame.
        clampOffsets();
        // Pivoting on the image centre keeps the image centred on the same spot as scale changes;
        // the drawn left edge is offsetX - (scale - 1) * imageWidth / 2, which is what
        // clampOffsets bounds.
        canvas.scale(
                scale,
                scale,
                offsetX + imageWidth / 2,
                offsetY + imageHeight / 2);
        canvas.drawBitmap(image,offsetX,offsetY,paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, which both detectors
        // need.
        return true;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        // Refitting resets any zoom and drag to the centred fit; if the view is not laid out yet,
        // onDraw fits later.
        fitImage();
        invalidate();
    }

    public void setImageResource(int resId){
        image = BitmapFactory.decodeResource(getResources(), resId);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        fitImage();
        invalidate();
    }

    private void initDetectors(Context context){
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new ScrollListener());
    }

    private void fitImage() {
        viewWidth = getWidth();
        viewHeight = getHeight();

        if(viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        fieldToCenter = true;
        fitScaleX = viewWidth * 1.0f / imageWidth;
        fitScaleY = viewHeight * 1.0f / imageHeight;
        scale = Math.min(fitScaleX, fitScaleY); // scaleType="fitCenter"
        // Centres the unscaled image, and with the pivot at its centre this also centres the
        // scaled one; a view 500 wide with an image 1000 wide gives offsetX = 250 - 500 = -250.
        offsetX = viewWidth / 2 - imageWidth / 2;
        offsetY = viewHeight / 2 - imageHeight / 2;
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    /**
     * Worked case: image 1000 wide, view 500, fitScaleX 0.5. At scale 0.5 both bounds are -250, so
     * offsetX is pinned at the centred value. At scale 1 (zoomed in) offsetX may range from -500
     * to 0, so the image always covers the view's width.
     */
    private void clampOffsets() {
        // Keep the scaled image against the view edges; the order of the bounds depends on
        // whether the image is zoomed beyond the fitted scale.
        if(scale > fitScaleX) { // higher than fitScaleX is zoomed in
            offsetX = Math.min(offsetX, (scale - 1) * (imageWidth / 2));
            offsetX = Math.max(offsetX, viewWidth - imageWidth - (scale - 1) * (imageWidth / 2));
        } else {
            offsetX = Math.max(offsetX, (scale - 1) * (imageWidth / 2));
            offsetX = Math.min(offsetX, viewWidth - imageWidth - (scale - 1) * (imageWidth / 2));
        }

        if(scale > fitScaleY) {
            offsetY = Math.min(offsetY, (scale - 1) * (imageHeight / 2));
            offsetY = Math.max(offsetY, viewHeight - imageHeight - (scale - 1) * (imageHeight / 2));
        } else {
            offsetY = Math.max(offsetY, (scale - 1) * (imageHeight / 2));
            offsetY = Math.min(offsetY, viewHeight - imageHeight - (scale - 1) * (imageHeight / 2));
        }
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDetectors(context);
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener{

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale*=detector.getScaleFactor();
            // Multiplying by each step's factor accumulates the pinch; the clamp holds scale to
            // 0.3–3.0 even when the fit scale lies outside that range, so the first pinch can jump
            // to the bound.
            scale = Math.max(0.3f, Math.min(scale, 3.0F));
            invalidate();
            return true;
        }
    }

    private class ScrollListener
            extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(
                MotionEvent event1, MotionEvent event2,
                float dx, float dy) {
            // The scroll distances run from the previous position to the new one, so subtracting
            // them moves the image with the finger.
            offsetX -= dx;
            offsetY -= dy;
            invalidate();
            return true;
        }
    }

}
