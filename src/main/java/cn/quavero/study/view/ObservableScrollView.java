/*
 * NestedScrollView that forwards every scroll change, with the new and old offsets, to a single
 * optional listener after the base class has handled it.
 */
package cn.quavero.study.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class ObservableScrollView extends NestedScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollChangedListener {
        /**
         * 上下滑动监测
         *
         * @param source ObservableScrollView
         */
        void onScrollChanged2(ObservableScrollView source, int l, int t, int oldl, int oldt);
    }

    /**
     * One listener at most; setting a new one replaces the old, and null turns forwarding off.
     */
    private OnScrollChangedListener scrollListener = null;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base update runs first, so the listener sees the view already at offsets l and t.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动接口
     */
    public void setOnScollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

}
