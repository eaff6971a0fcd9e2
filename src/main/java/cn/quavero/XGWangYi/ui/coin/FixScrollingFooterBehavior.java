/*
 * Keeps a scrolling view's bottom padding equal to the AppBarLayout's total scroll range plus its
 * current top. Each time the bar moves, the default behavior runs first. The padding is then
 * updated, and a layout requested, only when the value has changed.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior  extends AppBarLayout.ScrollingViewBehavior{

    public FixScrollingFooterBehavior() {

    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AppBarLayout appBarLayout;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency seen is cached and reused on every later call.
        if (appBarLayout == null)
            appBarLayout = (AppBarLayout) dependency;
        boolean bool = super.onDependentViewChanged(parent, child, dependency);
        // Example: a scroll range of 300 with top 0 gives 300; once fully scrolled up, top is -300
        // and the padding becomes 0.
        int bottom = getAppBarBottom(appBarLayout);
        boolean needLayout = bottom != child.getPaddingBottom();
        if (needLayout) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottom);
            child.requestLayout();
        }
        // Returning true tells CoordinatorLayout that the child's size or position changed.
        return needLayout || bool;
    }

    private int getAppBarBottom(AppBarLayout appBarLayout) {
        return  appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
