/*
 * Connects SubscribFragment's fields to its layout and sends taps on the four tabs to onClick
 * through debouncing listeners. It looks up the label RecyclerView, the ViewPager, the four tab
 * TextViews, the top LinearLayout and the AppBarLayout. The constructor runs inside
 * ButterKnife.bind, so every field is set before the fragment's initData runs. unbind nulls the
 * fields and removes the listeners, and a second call throws.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

import com.google.android.material.appbar.AppBarLayout;

public class SubscribFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private SubscribFragment target;

    /**
     * Kept apart from the fragment's fields, so the listeners can still be removed after those
     * fields are nulled.
     */
    private View tvNewView;
    private View tvHotRecommendView;
    private View tvPrintRecommendView;
    private View tvMyCollectionView;

    public SubscribFragment_ViewBinding(SubscribFragment target, View source) {
        this.target = target;

        target.rcvTypelist = Utils.findRequiredViewAsType(source, R.id.rcv_typelist, "field 'rcvTypelist'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_subscrib, "field 'viewPager'", ViewPager.class);
        // Found once, cast to TextView for the field, kept for unbind and given the click
        // listener. A missing id or a wrong type throws here.
        View view = Utils.findRequiredView(source, R.id.tv_new, "field 'tvNew' and method 'onClick'");
        target.tvNew = Utils.castView(view, R.id.tv_new, "field 'tvNew'", TextView.class);
        tvNewView = view;
        // The tapped view is passed through so onClick can switch on its id. The debouncing
        // listener drops a repeat tap that comes before clicks are re-enabled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hot_recommend, "field 'tvHotRecommend' and method 'onClick'");
        target.tvHotRecommend = Utils.castView(view, R.id.tv_hot_recommend, "field 'tvHotRecommend'", TextView.class);
        tvHotRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_print_recommend, "field 'tvPrintRecommend' and method 'onClick'");
        target.tvPrintRecommend = Utils.castView(view, R.id.tv_print_recommend, "field 'tvPrintRecommend'", TextView.class);
        tvPrintRecommendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_collection, "field 'tvMyCollection' and method 'onClick'");
        target.tvMyCollection = Utils.castView(view, R.id.tv_my_collection, "field 'tvMyCollection'", TextView.class);
        tvMyCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        // This AppBarLayout is the one the fragment's expand broadcast opens.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbars, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        SubscribFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rcvTypelist = null;
            target.viewPager = null;
            target.tvNew = null;
            target.tvHotRecommend = null;
            target.tvPrintRecommend = null;
            target.tvMyCollection = null;
            target.llTop = null;
            target.mAppBarLayout = null;
            // Removing the listeners drops the anonymous objects that hold the fragment, so the
            // views stop referencing it.
            this.tvNewView.setOnClickListener(null);
            this.tvNewView = null;
            this.tvHotRecommendView.setOnClickListener(null);
            this.tvHotRecommendView = null;
            this.tvPrintRecommendView.setOnClickListener(null);
            this.tvPrintRecommendView = null;
            this.tvMyCollectionView.setOnClickListener(null);
            this.tvMyCollectionView = null;
        }
    }
}
