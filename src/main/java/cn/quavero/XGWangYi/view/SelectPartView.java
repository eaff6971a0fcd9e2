/*
 * Draws one string at the centre of its bounds using a size, alpha, horizontal skew, rotation
 * about the centre and an optional serif typeface, all first read from XML attributes. Setters
 * change these fields, but only setmAlpha redraws at once; other changes appear on the next draw.
 * A finger lift is reported to an OnPartChangedListener as the string "touch". The property and
 * ShowView fields are only stored and returned.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.quavero.XGWangYi.R;

public class SelectPartView extends View {
    private ShowView showView;
    private Paint paint;
    private String text;
    private String property;
    private int alpha;
    private int rotate;
    private float skewX;
    private int textSize;
    private String textType;
    private OnPartChangedListener partChangedListener;

    public SelectPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable indices read: 0 alpha (default 255), 1 property, 2 rotation in degrees
        // (default 0), 3 skew (default 0), 4 text, 5 text size (default 70) and 6 text type.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectPartView);
        this.text = array.getString(4);
        this.property = array.getString(1);
        this.alpha = array.getInteger(0, 255);
        this.rotate = array.getInteger(2, 0);
        this.skewX = array.getFloat(3, 0.0f);
        this.textSize = array.getInteger(5, 70);
        this.textType = array.getString(6);
        this.paint = new Paint();
        init();
    }

    private void init() {
    }

    public int getmAlpha() {
        return this.alpha;
    }

    public String getmProperty() {
        return this.property;
    }

    public int getmRotate() {
        return this.rotate;
    }

    public ShowView getmShowView() {
        return this.showView;
    }

    public float getmSknew() {
        return this.skewX;
    }

    public String getmText() {
        return this.text;
    }

    public int getmTextSize() {
        return this.textSize;
    }

    public String getmTextType() {
        return this.textType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The paint is reused on every draw, so these values are reapplied each time. The typeface
        // is only ever switched to serif, so once set it stays serif even if textType changes
        // later.
        this.paint.setTextSize((float) this.textSize);
        this.paint.setAlpha(this.alpha);
        this.paint.setTextSkewX(this.skewX);
        if (this.rotate != 0) {
            // Rotates in degrees about the view centre, before the text is drawn.
            canvas.rotate((float) this.rotate, (float) (width / 2), (float) (height / 2));
        }
        // True only when textType equals "serif".
        if (!(this.textType == null || !this.textType.equals("serif"))) {
            this.paint.setTypeface(Typeface.SERIF);
        }
        // The centre is used both as x, with the paint's default left alignment, and as the
        // baseline, so the text starts at the centre and sits above it.
        canvas.drawText(this.text, (float) (width / 2), (float) (height / 2), this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Returning true for every event keeps the
        // gesture coming to this view, so the lift arrives here.
        switch (event.getAction()) {
            case 0:
                break;
            case 1:
                // A listener must be set before the first finger lift.
                this.partChangedListener.onPartChanged("touch");
                break;
        }
        return true;
    }

    public void setOnPartChangedListener(OnPartChangedListener partChangedListener) {
        this.partChangedListener = partChangedListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
    }

    public void setmAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setmProperty(String property) {
        this.property = property;
    }

    /**
     * Unlike setmAlpha, this and the other setters below do not invalidate, so the new value shows
     * only on the next draw.
     */
    public void setmRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setmShowView(ShowView showView) {
        this.showView = showView;
    }

    public void setmSknew(float sknew) {
        this.skewX = sknew;
    }

    public void setmText(String text) {
        this.text = text;
    }

    public void setmTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setmTextType(String textType) {
        this.textType = textType;
    }

    public interface OnPartChangedListener {
        void onPartChanged(String str);
    }
}
