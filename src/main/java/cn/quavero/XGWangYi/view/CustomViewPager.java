/*
 * View pager with swiping off by default. While scrollEnabled is false, it neither intercepts nor
 * handles touches, so child views get the events and the user cannot swipe between pages.
 * setScroll(true) restores the standard ViewPager touch handling.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean scrollEnabled = false;
    public CustomViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
          return false;
        } else {
          return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }

    }

    public void setScroll(boolean enable) {
        scrollEnabled = enable;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
