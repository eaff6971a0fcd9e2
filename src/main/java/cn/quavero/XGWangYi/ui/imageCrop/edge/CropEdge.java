package cn.quavero.XGWangYi.ui.imageCrop.edge;

import android.graphics.RectF;

/**
 * The four edges of CropImageView's crop window, each holding its coordinate in view pixels.
 */
public enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The window never gets narrower or lower than this. */
    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public void initCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public float getCoordinate() {
        return coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    /**
     * Moves the edge to x (LEFT/RIGHT) or y (TOP/BOTTOM), kept inside the image and at least
     * MIN_CROP_LENGTH_PX from the opposite edge.
     */
    public void adjustCoordinate(float x, float y, RectF imageRect) {
        switch (this) {
            case LEFT:
                coordinate = Math.max(imageRect.left, Math.min(x, RIGHT.coordinate - MIN_CROP_LENGTH_PX));
                break;
            case TOP:
                coordinate = Math.max(imageRect.top, Math.min(y, BOTTOM.coordinate - MIN_CROP_LENGTH_PX));
                break;
            case RIGHT:
                coordinate = Math.min(imageRect.right, Math.max(x, LEFT.coordinate + MIN_CROP_LENGTH_PX));
                break;
            case BOTTOM:
                coordinate = Math.min(imageRect.bottom, Math.max(y, TOP.coordinate + MIN_CROP_LENGTH_PX));
                break;
        }
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }
}
