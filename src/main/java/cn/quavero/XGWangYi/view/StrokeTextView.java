/*
 * Draws outlined text by pairing this TextView with a private second TextView whose paint uses
 * stroke style, fake bold, strokeWidth and strokeColor. Layout, measure and layout params are
 * forwarded to the stroke view, and onMeasure copies this view's text into it. onDraw paints the
 * stroke view first, so the filled text from super.onDraw sits over the outline. When touchAutoTab
 * is true and tabLocked is false, touch events swap the text colour and background between normal
 * and pressed states.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    /**
     * Never added to a parent; it is measured, laid out and drawn only through this view's
     * overrides.
     */
    private TextView strokeView = null;        //附加一个TextView显示边框文字
    public float strokeWidth = 4.0f;           //描边宽度
    /**
     * Set at field initialisation and applied to the stroke paint by syncStrokePaint.
     */
    private int strokeColor = getResources().getColor(R.color.stroke_out_unselect_color);        //描边颜色
    /**
     * Both backgrounds are captured lazily on the first handled touch; pressedBackground falls
     * back to normalBackground if still null then.
     */
    private Drawable normalBackground;
    private Drawable pressedBackground;
    private int normalTextColor;
    private int pressedTextColor;

    public boolean touchAutoTab;  //按下是否自己切换背景和字体颜色
    public boolean tabLocked;  //是否锁定当前按钮形态，不允许触摸更改状态

    public StrokeTextView(Context context) {
        super(context);
        getResources().getColor(R.color.stroke_out_select_color);
        normalTextColor = getResources().getColor(R.color.white);
        pressedTextColor = getResources().getColor(R.color.stroke_text_a_white);
        touchAutoTab = false;
        tabLocked = false;
        strokeView = new TextView(context);
        // Must run after strokeView is created, since it configures that view's paint.
        syncStrokePaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getResources().getColor(R.color.stroke_out_select_color);
        normalTextColor = getResources().getColor(R.color.white);
        pressedTextColor = getResources().getColor(R.color.stroke_text_a_white);
        touchAutoTab = false;
        tabLocked = false;
        // Built with the same attrs, so it takes the same XML text size and other attributes as
        // this view.
        strokeView = new TextView(context, attrs);
        syncStrokePaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getResources().getColor(R.color.stroke_out_select_color);
        normalTextColor = getResources().getColor(R.color.white);
        pressedTextColor = getResources().getColor(R.color.stroke_text_a_white);
        touchAutoTab = false;
        tabLocked = false;
        strokeView = new TextView(context, attrs, defStyle);
        syncStrokePaint();
    }

    /**
     * Call again after setStrokeWidth or a gravity change; those values reach the stroke paint
     * only here.
     */
    public void syncStrokePaint() {
        TextPaint tp1 = strokeView.getPaint();
        tp1.setStrokeWidth(strokeWidth);
        tp1.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        strokeView.setGravity(getGravity());
        tp1.setFakeBoldText(true);
    }

    /**
     * Converting to String puts the same plain text in both views; any spans on this view's text
     * are dropped.
     */
    public void syncText() {
        this.setText(this.getText().toString());
        strokeView.setText(this.getText().toString());
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, fill second: reversing this would draw the stroke over the filled glyphs.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Same bounds for the stroke view so its glyphs line up with this view's.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = strokeView.getText();
        // Text is copied only when it differs; postInvalidate then schedules a redraw with the new
        // outline.
        if (text == null || !text.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        // Measured with the same specs so the stroke text wraps exactly like this view's.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(touchAutoTab && !tabLocked) {
            if (normalBackground == null) normalBackground = getBackground();
            if (pressedBackground == null) pressedBackground = normalBackground;
            // Clears both views' background resources before the state-specific background is
            // applied.
            setBackgroundResource(0);
            strokeView.setBackgroundResource(0);
            // DOWN and MOVE show the pressed state; UP and every other action, such as CANCEL,
            // restore the normal state.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.setTextColor(pressedTextColor);
                this.setBackgroundDrawable(pressedBackground);
                syncText();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setTextColor(normalTextColor);
                this.setBackgroundDrawable(normalBackground);
                syncText();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.setTextColor(pressedTextColor);
                this.setBackgroundDrawable(pressedBackground);
                syncText();
            } else {
                this.setTextColor(normalTextColor);
                this.setBackgroundDrawable(normalBackground);
                syncText();
            }
        }
        // Always passes the event to TextView, so normal click handling still runs.
        return super.onTouchEvent(event);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Both views share the same params object.
        strokeView.setLayoutParams(params);
    }

    public void setStrokeColor(int strokeColor) {
        // Writes only to strokeView; the strokeColor field is unchanged, so a later
        // syncStrokePaint restores the field's colour.
        strokeView.setTextColor(strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTouchAutoTab(boolean state){
        this.touchAutoTab = state;
    }
}
