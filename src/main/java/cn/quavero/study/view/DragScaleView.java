/*
 * Shows one bitmap that the user can pinch to zoom and drag to pan. The image is fitted and
 * centred when it is set or, if the view has no size yet, on the first draw. Gestures only change
 * the shared scale and offsetX/offsetY fields and request a redraw, and onDraw clamps the offsets
 * before drawing, so limits are enforced once per frame. Drawing scales the canvas around the
 * bitmap's centre, so offsets are in unscaled image coordinates.
 */
package cn.quavero.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DragScaleView extends View {
    private Bitmap image;
    /**
     * Cached bitmap size, used by the fit and clamp maths; they must be set along with image.
     */
    private int imageWidth;
    private int imageHeight;

    // 适应view,图片缩放尺寸
    private int viewWidth;
    private int viewHeight;
    /**
     * View size divided by image size on each axis; a scale above one of these means the scaled
     * image is larger than the view on that axis.
     */
    private float fitScaleX;
    private float fitScaleY;

    /**
     * Top-left corner where the unscaled bitmap is drawn, before the canvas scale around its
     * centre.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Zoom factor, kept between 0.3 and 3.0 by pinch gestures; computeFit sets it to the fit
     * value, which may fall outside that range.
     */
    private float scale = 1.0f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector      gestureDetector;

    /**
     * False until computeFit has run with a laid-out view, so a bitmap set before layout is fitted
     * at first draw.
     */
    private boolean fitted;

    private Paint paint = new Paint();


    public DragScaleView(Context context) {
        super(context);
        initDetectors(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (image == null) {
            return;
        }

        // 第一次绘制,适应图片
        if (!fitted) {
            computeFit();
        }

        canvas.save();

        clampOffset();

        // Scaling about the bitmap's centre makes zoom keep the image centred on the same point
        // instead of on the view's origin.
        canvas.scale(scale, scale, offsetX + imageWidth / 2, offsetY + imageHeight / 2);
        canvas.drawBitmap(image, offsetX, offsetY, paint);

        canvas.restore();
    }


    /**
     * 限制偏移量
     */
    private void clampOffset() {
        // The scaled image spans offsetX - (scale - 1) * w/2 to offsetX + w + (scale - 1) * w/2.
        // When it is wider than the view, both edges are kept at or past the view's edges so no
        // gap shows; otherwise the image is kept wholly inside the view. w/2 uses integer
        // division.
        if (scale > fitScaleX) {
            offsetX = Math.min(offsetX, (scale - 1) * (imageWidth / 2));
            offsetX = Math.max(offsetX, viewWidth - imageWidth - (scale - 1) * (imageWidth / 2));
        } else {
            offsetX = Math.max(offsetX, (scale - 1) * (imageWidth / 2));
            offsetX = Math.min(offsetX, viewWidth - imageWidth - (scale - 1) * (imageWidth / 2));
        }

        if (scale > fitScaleY) {
            offsetY = Math.min(offsetY, (scale - 1) * (imageHeight / 2));
            offsetY = Math.max(offsetY, viewHeight - imageHeight - (scale - 1) * (imageHeight / 2));
        } else {
            offsetY = Math.max(offsetY, (scale - 1) * (imageHeight / 2));
            offsetY = Math.min(offsetY, viewHeight - imageHeight - (scale - 1) * (imageHeight / 2));
        }
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Both detectors see every event, so a pinch and a drag can run in the same gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view getting the moves and the lift of the gesture.
        return true;
    }


    public void setImageBitmap(Bitmap image) {
        this.image = image;

        imageWidth = this.image.getWidth();
        imageHeight = this.image.getHeight();

        computeFit();

        invalidate();
    }


    public void setImageResource(int resId) {
        image = BitmapFactory.decodeResource(getResources(), resId);

        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        computeFit();

        invalidate();
    }


    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }


    private void initDetectors(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new ScrollListener());
    }


    /**
     * 手势事件
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // Each pinch step multiplies the scale, then caps it to 0.3..3.0; for example 2.5
            // times 1.4 gives 3.5, which is cut to 3.0.
            scale = Math.max(0.3f, Math.min(scale, 3.0f));
            invalidate();
            return true;
        }
    }


    private class ScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1,
                                MotionEvent e2,
                                float distanceX,
                                float distanceY) {

            // distanceX and distanceY are the previous position minus the current one, so
            // subtracting moves the image with the finger.
            offsetX -= distanceX;
            offsetY -= distanceY;
            invalidate();
            return true;
        }
    }


    /**
     * 计算适应View的Scale值
     */
    private void computeFit() {
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Before layout the view size is 0, so nothing is changed and onDraw retries.
        if (viewWidth > 0 && viewHeight > 0) {
            fitted = true;

            fitScaleX = viewWidth * 1.0f / imageWidth;
            fitScaleY = viewHeight * 1.0f / imageHeight;

            // The smaller axis ratio fits the whole image; for example a 2000x1000 image in a
            // 1000x500 view gives 0.5.
            scale = Math.min(fitScaleX, fitScaleY);

            // Centres the unscaled bitmap; in the example offsetX = 500 - 1000 = -500, and scaling
            // 0.5 around its centre maps it to 0..1000.
            offsetX = viewWidth / 2 - imageWidth / 2;
            offsetY = viewHeight / 2 - imageHeight / 2;
        }
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetectors(context);
    }
}
