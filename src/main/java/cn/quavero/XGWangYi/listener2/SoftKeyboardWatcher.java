/*
 * Detects the soft keyboard appearing or disappearing by watching the height of the activity
 * window's visible frame on every global layout pass. The static attachTo builds a watcher, whose
 * constructor registers the layout listener, and then sets the private listener field. Nothing
 * else sets that field, so only listeners passed to attachTo receive callbacks.
 */
package cn.quavero.XGWangYi.listener2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private View decorView;
    /**
     * Visible-frame height at the last reported change; 0 means no layout pass has been seen yet.
     */
    int lastHeight;
    private OnSoftKeyboardChangeListener listener;

    public SoftKeyboardWatcher(Activity activity) {

        // 获取activity的根视图
        decorView = activity.getWindow().getDecorView();

        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first pass only records a baseline and reports nothing.
                if (lastHeight == 0) {
                    lastHeight = height;
                    return;
                }
                // Only jumps of more than 200 pixels count, and smaller changes leave lastHeight
                // as it is, so they are measured against the old baseline. E.g. 1800 then 1000
                // reports shown(800) and stores 1000, and a later 1800 reports hidden(800).
                if (lastHeight != height) {
                    //大小超过200时，一般为显示虚拟键盘事件
                    if (lastHeight - height > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(lastHeight - height);
                        }
                        // The baseline moves even when no listener is set.
                        lastHeight = height;
                    } else if (height - lastHeight > 200) {
                        //大小超过200时，一般为隐藏虚拟键盘事件
                        if (listener != null) {
                            listener.onKeyboardHidden(height - lastHeight);
                        }
                        lastHeight = height;
                    }
                }
            }
        });
    }

    /**
     *
     * 添加键盘状态的交互器
     * @param listener Listener
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyboardChangeListener listener) {
        this.listener = listener;
    }

    /**
     *
     * 键盘状态监听器
     */
    public interface OnSoftKeyboardChangeListener {
        /** 键盘隐藏 <br> Keyboard hidden */
        void onKeyboardHidden(int keyboardHeight);

        /** 键盘显示 <br> Keyboard show */
        void onKeyboardShown(int keyboardHeight);
    }

    /***
     * 绑定界面与监听器
     * @param activity Activity
     * @param listener Listener
     */
    public static void attachTo(Activity activity, OnSoftKeyboardChangeListener listener) {
        SoftKeyboardWatcher softKeyBoardListener = new SoftKeyboardWatcher(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }
}
