package cn.quavero.XGWangYi.swipe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Wraps a list row in a SwipeMenuLayout that slides out the menu its SwipeHelper builds.
 */
public class SwipeUtils {

    public static View createSwipeItemView(ViewGroup parent, int layout, SwipeHelper swipeHelper,
                                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        SwipeMenuLayout swipeLayout = new SwipeMenuLayout(contentView, swipeHelper.createSwipeMenu(),
                closeInterpolator, openInterpolator);
        swipeLayout.setLayoutParams(new ViewGroup.LayoutParams(contentView.getLayoutParams().width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return swipeLayout;
    }
}
