/*
 * Scroll view that stops automatic scrolling requested by its content.
 * requestChildRectangleOnScreen skips ScrollView's own scrolling for every child, returning true
 * for an EditText and false otherwise. requestRectangleOnScreen reports every request as handled
 * without passing it up to the parent.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.quavero.XGWangYi.utils.DebugLog;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {

        if (child instanceof EditText) {
            DebugLog.logInfo(" enter");
          return true;
        } else {
          return false;
        }
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rect, boolean immediate) {
        return true;
    }
}
