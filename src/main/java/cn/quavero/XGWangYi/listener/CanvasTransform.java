package cn.quavero.XGWangYi.listener;

/**
 * A canvas scale and translation: draw with canvas.scale(scale, scale) then translate(x, y).
 */
public class CanvasTransform {
    public final float scale;
    public final float x;
    public final float y;

    public CanvasTransform(float scale, float x, float y) {
        this.scale = scale;
        this.x = x;
        this.y = y;
    }
}
