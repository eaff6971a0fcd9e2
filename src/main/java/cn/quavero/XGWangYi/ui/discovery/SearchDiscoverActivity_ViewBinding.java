/*
 * Binds SearchDiscoverActivity's view fields to views in the inflated layout by id, and sends
 * clicks on the four type buttons to SearchDiscoverActivity.onClick. The constructor, which
 * ButterKnife.bind in onCreate leads to, must finish before the activity uses any field. Each
 * findRequired call throws if the id is missing or has the wrong type. unbind, called in
 * onDestroy, reverses this by nulling the fields and removing the click listeners. It works only
 * once.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SearchDiscoverActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private SearchDiscoverActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View totalTypeView;
    private View subscribTypeView;
    private View userTypeView;
    private View materialTypeView;

    public SearchDiscoverActivity_ViewBinding(final SearchDiscoverActivity target, View source) {
        this.target = target;

        target.rcvHotSearch = Utils.findRequiredViewAsType(source, R.id.rcv_hot_search, "field 'rcvHotSearch'", RecyclerView.class);
        target.rcvHistorySearch = Utils.findRequiredViewAsType(source, R.id.rcv_history_search, "field 'rcvHistorySearch'", RecyclerView.class);
        target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.view_pager_search, "field 'viewPagerSearch'", ViewPager.class);
        target.tvSearchContentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_search_content_empty, "field 'tvSearchContentEmpty'", TextView.class);
        // tvCancle is bound to tv_right and ivCancle to iv_cancel, so the field names do not match
        // the layout ids.
        target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvCancle'", TextView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.ivCancle = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancle'", ImageView.class);

        View view;
        // The description string is used in the error message if this required view is missing.
        view = Utils.findRequiredView(source, R.id.tv_type_total, "field 'tvTotalType' and method 'onClick'");
        target.tvTotalType = Utils.castView(view, R.id.tv_type_total, "field 'tvTotalType'", TextView.class);
        totalTypeView = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks before passing the view
        // to onClick, whose switch then works by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick( clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_type_subscrib, "field 'tvSubscribType' and method 'onClick'");
        target.tvSubscribType =  Utils.castView(view, R.id.tv_type_subscrib, "field 'tvSubscribType'", TextView.class);
        subscribTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick( clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_type_user, "field 'tvUserType' and method 'onClick'");
        target.tvUserType = Utils.castView(view, R.id.tv_type_user, "field 'tvUserType'", TextView.class);
        userTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick( clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_type_material, "field 'tvMaterialType' and method 'onClick'");
        target.tvMaterialType = Utils.castView(view, R.id.tv_type_material, "field 'tvMaterialType'", TextView.class);
        materialTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick( clickedView);
            }
        });

        target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
        // searchHintLayout is bound to layout_hint_info, the area holding the hot and history
        // words.
        target.searchHintLayout = Utils.findRequiredViewAsType(source, R.id.layout_hint_info, "field 'searchHintLayout'", LinearLayout.class);
        target.searchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistoryLayout'", LinearLayout.class);
        target.tvDeleteHistory = Utils.findRequiredViewAsType(source, R.id.tv_delete_history, "field 'tvDeleteHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchDiscoverActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvHotSearch = null;
        target.rcvHistorySearch = null;
        target.viewPagerSearch = null;
        target.tvSearchContentEmpty = null;
        target.tvCancle = null;
        target.edtSearch = null;
        target.ivCancle = null;
        target.tvTotalType = null;
        target.tvSubscribType = null;
        target.tvUserType = null;
        target.tvMaterialType = null;
        target.searchResultLayout = null;
        target.searchHintLayout = null;
        target.searchHistoryLayout = null;
        target.tvDeleteHistory = null;

        totalTypeView.setOnClickListener(null);
        totalTypeView = null;
        subscribTypeView.setOnClickListener(null);
        subscribTypeView = null;
        userTypeView.setOnClickListener(null);
        userTypeView = null;
        materialTypeView.setOnClickListener(null);
        materialTypeView = null;

    }
}
