/*
 * ScrollView that copies its current vertical scroll offset into three static fields on every
 * scroll. It also wraps the base touch handling so that exceptions are printed instead of thrown.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoteScrollView extends ScrollView {


    /**
     * Static, so every instance writes the same value and the view that scrolled last wins.
     */
    public static int lastScrollY = 0;
    /** The same offset under the names the editors read; set with lastScrollY, reset to 0 by them. */
    public static int scrollOffset = 0;
    public static int scrollOffsetY = 0;

    public NoteScrollView(Context context) {
        super(context);
    }

    public NoteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the base method throws, the event counts as not intercepted.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is kept; for example, scrolling to 240 px sets all three
        // fields to 240.
        lastScrollY = t;
        scrollOffset = t;
        scrollOffsetY = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The base class still scrolls, but the event is reported as unconsumed.
            super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false; // 交由子控件处理
    }


}
