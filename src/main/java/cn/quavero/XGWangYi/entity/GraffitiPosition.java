package cn.quavero.XGWangYi.entity;

import android.graphics.Bitmap;

/**
 * One stamp of a doodle stroke: the brush picture drawn at x, y.
 */
public class GraffitiPosition {

    private int x;
    private int y;
    private int picId;
    private Bitmap bitmap;

    public GraffitiPosition(int x, int y, int picId, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.picId = picId;
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPicId() {
        return picId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
