package cn.quavero.XGWangYi.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview; type 0 dims nothing (the whole picture is taken).
 */
public class MaskView extends View {

    private int maskType;

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaskType() {
        return maskType;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskType != 0) {
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
        }
    }
}
