package cn.quavero.XGWangYi.ui.imageCrop.handle;

import android.graphics.RectF;

import cn.quavero.XGWangYi.ui.imageCrop.edge.CropEdge;

/**
 * The part of the crop window a finger holds: a corner moves two edges, a side one, CENTER moves
 * the whole window inside the image.
 */
public enum CropTouchArea {
    TOP_LEFT(CropEdge.LEFT, CropEdge.TOP),
    TOP_RIGHT(CropEdge.RIGHT, CropEdge.TOP),
    BOTTOM_LEFT(CropEdge.LEFT, CropEdge.BOTTOM),
    BOTTOM_RIGHT(CropEdge.RIGHT, CropEdge.BOTTOM),
    LEFT(CropEdge.LEFT, null),
    TOP(null, CropEdge.TOP),
    RIGHT(CropEdge.RIGHT, null),
    BOTTOM(null, CropEdge.BOTTOM),
    CENTER(null, null);

    private final CropEdge horizontalEdge;
    private final CropEdge verticalEdge;

    CropTouchArea(CropEdge horizontalEdge, CropEdge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
    }

    public void updateCropWindow(float x, float y, RectF imageRect) {
        if (this == CENTER) {
            float left = CropEdge.LEFT.getCoordinate();
            float top = CropEdge.TOP.getCoordinate();
            float width = CropEdge.getWidth();
            float height = CropEdge.getHeight();
            // x, y is the window's centre; the window stays inside the image.
            float newLeft = Math.max(imageRect.left, Math.min(x - width / 2, imageRect.right - width));
            float newTop = Math.max(imageRect.top, Math.min(y - height / 2, imageRect.bottom - height));
            CropEdge.LEFT.offset(newLeft - left);
            CropEdge.RIGHT.offset(newLeft - left);
            CropEdge.TOP.offset(newTop - top);
            CropEdge.BOTTOM.offset(newTop - top);
            return;
        }
        if (horizontalEdge != null) {
            horizontalEdge.adjustCoordinate(x, y, imageRect);
        }
        if (verticalEdge != null) {
            verticalEdge.adjustCoordinate(x, y, imageRect);
        }
    }
}
