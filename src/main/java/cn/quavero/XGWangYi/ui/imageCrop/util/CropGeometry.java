package cn.quavero.XGWangYi.ui.imageCrop.util;

import android.graphics.PointF;

import cn.quavero.XGWangYi.ui.imageCrop.handle.CropTouchArea;

/**
 * Finds which part of the crop window a touch holds, and how far the finger is from it.
 */
public class CropGeometry {

    /**
     * Corners first, then sides, then the inside; null when the touch is outside the window.
     */
    public static CropTouchArea getPressedHandle(float x, float y, float left, float top, float right, float bottom, float targetRadius) {
        if (near(x, y, left, top, targetRadius)) return CropTouchArea.TOP_LEFT;
        if (near(x, y, right, top, targetRadius)) return CropTouchArea.TOP_RIGHT;
        if (near(x, y, left, bottom, targetRadius)) return CropTouchArea.BOTTOM_LEFT;
        if (near(x, y, right, bottom, targetRadius)) return CropTouchArea.BOTTOM_RIGHT;
        boolean inX = x > left && x < right;
        boolean inY = y > top && y < bottom;
        if (inX && Math.abs(y - top) <= targetRadius) return CropTouchArea.TOP;
        if (inX && Math.abs(y - bottom) <= targetRadius) return CropTouchArea.BOTTOM;
        if (inY && Math.abs(x - left) <= targetRadius) return CropTouchArea.LEFT;
        if (inY && Math.abs(x - right) <= targetRadius) return CropTouchArea.RIGHT;
        if (inX && inY) return CropTouchArea.CENTER;
        return null;
    }

    /**
     * Writes into touchOffset the distance from the touch to the point the handle moves (an
     * edge, a corner, or the window's centre).
     */
    public static void getOffset(CropTouchArea handle, float x, float y, float left, float top, float right, float bottom, PointF touchOffset) {
        float targetX = 0;
        float targetY = 0;
        switch (handle) {
            case TOP_LEFT: targetX = left; targetY = top; break;
            case TOP_RIGHT: targetX = right; targetY = top; break;
            case BOTTOM_LEFT: targetX = left; targetY = bottom; break;
            case BOTTOM_RIGHT: targetX = right; targetY = bottom; break;
            case LEFT: targetX = left; targetY = y; break;
            case TOP: targetX = x; targetY = top; break;
            case RIGHT: targetX = right; targetY = y; break;
            case BOTTOM: targetX = x; targetY = bottom; break;
            case CENTER: targetX = (left + right) / 2; targetY = (top + bottom) / 2; break;
        }
        touchOffset.x = targetX - x;
        touchOffset.y = targetY - y;
    }

    private static boolean near(float x, float y, float hx, float hy, float radius) {
        return Math.abs(x - hx) <= radius && Math.abs(y - hy) <= radius;
    }
}
