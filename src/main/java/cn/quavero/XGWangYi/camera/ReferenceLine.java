/*
 * Draws a rule-of-thirds grid: two vertical and two horizontal 1-pixel white lines at one and two
 * thirds of the display size. Spacing comes from the display metrics, not from this view's size,
 * so the grid matches the view only when the view fills the display.
 */
package cn.quavero.XGWangYi.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/** 九宫格 */
public class ReferenceLine extends View {

    private Paint mLinePaint;

    public ReferenceLine(Context context) {
        super(context);
        initPaint();
    }

    public ReferenceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ReferenceLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // 画笔颜色为白色
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#ffffff"));
        // 宽度1个像素
        mLinePaint.setStrokeWidth(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**绘制行列，分割屏幕为9等份，供用户对齐*/
        // 获得屏幕的大小

        DisplayMetrics dm = new DisplayMetrics();
        // Uses the whole display's pixel size, not getWidth or getHeight.
        dm = this.getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 竖直方向画2条线
        int row = screenWidth / 3;
        int culomn = screenHeight / 3 ;
        int r = 0;
        int c = 0;
        // With width 1080 the lines fall at 360 and 720. The counter caps the loop at two lines,
        // and it also ends the loop when the width is under 3 and the step is 0.
        for (int i = row; i < screenWidth && r < 2; i += row, r++) {
            canvas.drawLine(i, 0, i, screenHeight, mLinePaint);
        }
        // 水平方向画2条线
        for (int i = culomn; i < screenHeight && c < 2;

             i += culomn, c++) {
            // With height 1920 the horizontal lines fall at 640 and 1280.
            canvas.drawLine(0, i, screenWidth, i, mLinePaint);
        }
    }


}
