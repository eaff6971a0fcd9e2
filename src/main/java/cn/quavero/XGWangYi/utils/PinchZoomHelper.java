/*
 * Tracks a one- or two-finger gesture as a committed scale and offset, plus a pending zoom factor
 * and drag from the current gesture. onTouchDown records the finger distance and pivot. Each
 * onTouchMove first folds pending values into scale and offset once per new gesture, then
 * recomputes factor and drag so the pivot stays under the finger midpoint. getTransform combines
 * both parts. fitToView sets the starting scale and offset; scale starts at 0, so it must run
 * before touch or mapping calls. setStartPosition and pushPosition feed a separate point pair that
 * getTranslation and getDisplayRect map.
 */
package cn.quavero.XGWangYi.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

import cn.quavero.XGWangYi.listener.CanvasTransform;
import cn.quavero.XGWangYi.listener.FloatPoint;
import cn.quavero.XGWangYi.listener.FloatRect;

public class PinchZoomHelper {

    private float scale;
    private float offsetX, offsetY;
    private float dragX, dragY;
    private float zoomFactor;
    private float pivotX, pivotY;
    private float currX, currY;
    private float prevX, prevY;
    private float pinchDistance;
    /**
     * True after a touch down, so the next move commits the previous gesture's factor and drag
     * exactly once.
     */
    private boolean needsRecalc = true;
    private boolean dragging    = false;

    public PinchZoomHelper() {
        zoomFactor = 1;
        dragX = 0;
        dragY = 0;
    }

    public void setStartPosition(float initialX, float initialY) {
        currX = initialX;
        currY = initialY;
        prevX = initialX;
        prevY = initialY;
        // With curr one unit past prev, getDisplayRect's right and bottom start half a unit beyond
        // left and top instead of coinciding.
        currX += 1;
        currY += 1;
    }

    public void onTouchDown(MotionEvent event, int count) {
        PointF midpoint = midpoint(event, count);
        pinchDistance = pinchDistance(event, count);
        // The pivot is the midpoint in image space, computed with the factor and drag still
        // pending from the last gesture.
        pivotX = toImageX(midpoint.x);
        pivotY = toImageY(midpoint.y);
        needsRecalc = true;
    }

    public void onTouchMove(MotionEvent event, int count) {
        if (needsRecalc) {
            // Commit step. For example, scale 2 with a pending factor of 1.5 becomes 3, and the
            // factor resets to 1, so the product getTransform uses stays at 3.
            scale *= zoomFactor;
            offsetX += dragX;
            offsetY += dragY;
            zoomFactor = 1;
            dragX = 0;
            dragY = 0;
        }

        PointF midpoint = midpoint(event, count);
        float distance = pinchDistance(event, count);
        // One finger is a pure pan: the factor stays 1 and only the drag changes.
        if (count == 1) {
            zoomFactor = 1;
            pinchDistance = 0;
            dragging = true;
        } else {
            // Ratio of the current finger gap to the gap at touch down; 200 apart at down and 300
            // now gives 1.5.
            zoomFactor = distance / pinchDistance;
            dragging = false;
        }
        // The drag is chosen so toImageX(midpoint) equals pivotX again, keeping the pivot point
        // under the fingers.
        dragX = computeDragX(midpoint.x, pivotX);
        dragY = computeDragY(midpoint.y, pivotY);

        needsRecalc = false;
    }

    public FloatPoint getTranslation() {
        FloatPoint result = new FloatPoint();
        result.x = toImageX(prevX);
        result.y = toImageY(prevY);
        return result;
    }

    public FloatRect getDisplayRect() {
        FloatRect result = new FloatRect();
        result.left = toImageX(prevX);
        result.top = toImageY(prevY);
        // The right and bottom use the midpoint of the previous and current points.
        result.right = toImageX((currX + prevX) / 2);
        result.bottom = toImageY((currY + prevY) / 2);
        return result;
    }

    /**
     * Fits using the smaller view-to-bitmap ratio and centers along the other axis. For example, a
     * 1000x500 view and a 500x500 bitmap give ratios 2 and 1, so scale is 0.5, h = 250, w = 500
     * and the offsets are 0 and 125.
     */
    public void fitToView(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        int w, h;
        float scale;
        float currViewRatio = ((float) viewWidth) * 1f / ((float) bitmapWidth);
        float bitViewRatio = ((float) viewHeight) * 1f / ((float) bitmapHeight);

        if (currViewRatio > bitViewRatio) {
            scale = 1f / currViewRatio;
            h = (int) (scale * viewHeight);
            w = bitmapWidth;
        } else {
            scale = 1f / bitViewRatio;
            h = bitmapHeight;
            w = (int) (scale * viewWidth);
        }

        this.scale = scale;
        this.offsetX = (bitmapWidth - w) / 2f;
        this.offsetY = (bitmapHeight - h) / 2f;
    }

    public boolean isDragging() {
        return dragging;
    }

    public CanvasTransform getTransform() {
        float transformScale = scale * zoomFactor;
        // The combined scale is the committed scale times the pending factor; the translation is
        // passed divided by that scale.
        return new CanvasTransform(transformScale, (offsetX + dragX) / transformScale, (offsetY + dragY) / transformScale);
    }

    /**
     * Shifts the current point into previous before storing the new one; getDisplayRect reads
     * both.
     */
    public void pushPosition(float x, float y) {
        prevX = currX;
        prevY = currY;
        currX = x;
        currY = y;
    }

    private float pinchDistance(MotionEvent event, int count) {
        float distanceX, distanceY;
        // With one pointer, the distance is 0 and the midpoint is that pointer itself.
        if (count == 1) {
            distanceX = event.getX(0) - event.getX(0);
            distanceY = event.getY(0) - event.getY(0);
        } else {
            distanceX = event.getX(0) - event.getX(1);
            distanceY = event.getY(0) - event.getY(1);
        }

        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    private PointF midpoint(MotionEvent event, int count) {
        float x, y;
        if (count == 1) {
            x = (event.getX(0) + event.getX(0)) / 2f;
            y = (event.getY(0) + event.getY(0)) / 2f;
        } else {
            x = (event.getX(1) + event.getX(0)) / 2f;
            y = (event.getY(1) + event.getY(0)) / 2f;
        }

        return new PointF(x, y);
    }

    /**
     * Inverse of screen = image * scale * zoomFactor + offset + drag, so both committed and
     * pending parts count.
     */
    private float toImageX(float screenX) {
        return (screenX - offsetX - dragX) / (scale * zoomFactor);
    }

    private float toImageY(float screenY) {
        return (screenY - offsetY - dragY) / (scale * zoomFactor);
    }

    private float computeDragX(float finalX, float initialPivot) {
        return finalX - initialPivot * (scale * zoomFactor) - offsetX;
    }

    private float computeDragY(float finalY, float initialPivot) {
        return finalY - initialPivot * (scale * zoomFactor) - offsetY;
    }
}
