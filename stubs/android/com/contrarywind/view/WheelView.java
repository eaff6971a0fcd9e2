// Stand-in for Android-PickerView's WheelView (com.contrarywind, not served): a vertical wheel that
// draws the adapter's items around the current one between two divider lines; dragging moves it by
// whole items (wrapping round when cyclic) and reports the new item to the listener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divider = new Paint();
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem, visibleCount = 5;
    private boolean cyclic = true;
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(18 * getResources().getDisplayMetrics().density);
        divider.setColor(Color.LTGRAY);
    }

    public void setTextSize(float size) {
        text.setTextSize(size * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        int n = count();
        currentItem = n == 0 ? Math.max(0, item) : Math.max(0, Math.min(n - 1, item));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return text.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float h = itemHeight(), mid = getHeight() / 2f;
        canvas.drawLine(0, mid - h / 2, getWidth(), mid - h / 2, divider);
        canvas.drawLine(0, mid + h / 2, getWidth(), mid + h / 2, divider);
        if (n == 0) return;
        for (int k = -visibleCount / 2; k <= visibleCount / 2; k++) {
            int i = currentItem + k;
            if (cyclic) i = ((i % n) + n) % n;
            else if (i < 0 || i >= n) continue;
            text.setAlpha(k == 0 ? 255 : 120);
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, mid + k * h - (text.ascent() + text.descent()) / 2, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int n = count();
        if (n == 0) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int item = downItem + Math.round((downY - e.getY()) / itemHeight());
                item = cyclic ? ((item % n) + n) % n : Math.max(0, Math.min(n - 1, item));
                if (item != currentItem) {
                    currentItem = item;
                    invalidate();
                }
                if (e.getActionMasked() == MotionEvent.ACTION_UP && listener != null) listener.onItemSelected(currentItem);
                return true;
        }
        return super.onTouchEvent(e);
    }
}
