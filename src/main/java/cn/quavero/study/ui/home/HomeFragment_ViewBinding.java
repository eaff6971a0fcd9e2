/*
 * Connects HomeFragment's view fields and click handling to the inflated layout. The constructor
 * looks up each view by id, casts it into the matching fragment field, and sets debounced
 * listeners that forward taps on five views to HomeFragment.onClick. unbind reverses this by
 * nulling the fragment's fields and removing the listeners, and it may run only once per binding.
 */
package cn.quavero.study.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.study.R;
import cn.quavero.study.view.ObservableScrollView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HomeFragment target;

    /**
     * Views whose click listeners must be removed on unbind; the layout_adv_tv view is held only
     * here, because the fragment has no field for it.
     */
    private View historyTitleView;
    private View addTitleView;
    private View advView;
    private View picSearchView;
    private View advTextView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when the id is missing from the
        // layout, so every id looked up here must exist in fragment_home.
        view = Utils.findRequiredView(source, R.id.iv_history_title, "field 'ivHistoryTitle' and method 'onClick'");
        target.ivHistoryTitle = Utils.castView(view, R.id.iv_history_title, "field 'ivHistoryTitle'", ImageView.class);
        historyTitleView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_add_title, "field 'ivAddTitle' and method 'onClick'");
        target.ivAddTitle = Utils.castView(view, R.id.iv_home_add_title, "field 'ivAddTitle'", ImageView.class);
        addTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Stored only, with no click listener attached.
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_adv, "field 'layoutAdv' and method 'onClick'");
        target.layoutAdv = Utils.castView(view, R.id.layout_adv, "field 'layoutAdv'", RelativeLayout.class);
        advView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_pic_search, "field 'layoutPicSearch' and method 'onClick'");
        target.layoutPicSearch = Utils.castView(view, R.id.layout_pic_search, "field 'layoutPicSearch'", RelativeLayout.class);
        picSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
        target.tvAdv = Utils.findRequiredViewAsType(source, R.id.tv_adv, "field 'tvAdv'", TextView.class);
        target.ivAdv = Utils.findRequiredViewAsType(source, R.id.adv, "field 'ivAdv'", ImageView.class);
        target.slidHeadLayout = Utils.findRequiredViewAsType(source, R.id.slid_head, "field 'slidHeadLayout'", RelativeLayout.class);
        target.toobar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toobar'", Toolbar.class);
        target.contentNestedScroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'contentNestedScroll'", ObservableScrollView.class);
        // Bound only for its click and stored in no fragment field.
        view = Utils.findRequiredView(source, R.id.layout_adv_tv, "method 'onClick'");
        advTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target and clearing it first makes any repeated call fail with the exception
        // instead of clearing the fields twice.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivHistoryTitle = null;
        target.ivAddTitle = null;
        target.ivTitle = null;
        target.layoutAdv = null;
        target.layoutPicSearch = null;
        target.recyclerView = null;
        target.tvAdv = null;
        target.ivAdv = null;
        target.slidHeadLayout = null;
        target.toobar = null;
        target.contentNestedScroll = null;

        // The listeners are removed so these views stop holding the fragment after unbinding.
        historyTitleView.setOnClickListener(null);
        historyTitleView = null;
        addTitleView.setOnClickListener(null);
        addTitleView = null;
        advView.setOnClickListener(null);
        advView = null;
        picSearchView.setOnClickListener(null);
        picSearchView = null;
        advTextView.setOnClickListener(null);
        advTextView = null;
    }
}
