/*
 * Injects CountryListActivity's views from a given root and forwards clicks on the back icon and
 * the cancel area to its onViewClicked. Resource ids come from three R classes: this app's,
 * cn.quavero.XGWangYi's and the SMSSDK GUI's. unbind clears every injected field and both click
 * listeners, and may be called only once.
 */
package cn.quavero.study.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class CountryListActivity_ViewBinding implements Unbinder {
    private CountryListActivity target;

    /**
     * Clickable views kept so unbind can remove their listeners.
     */
    private View ivBackView;
    private View llCancelView;

    @UiThread
    public CountryListActivity_ViewBinding(final CountryListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from source.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cancel area gets the same listener setup, so both views share onViewClicked, which
        // tells them apart by id.
        view = Utils.findRequiredView(source, cn.quavero.study.R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, cn.quavero.study.R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        llCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etCountry = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.et_country, "field 'etCountry'", EditText.class);
        target.rcvCountry = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.rcv_country, "field 'rcvCountry'", RecyclerView.class);
        target.lvCountry = Utils.findRequiredViewAsType(source, cn.quavero.study.R.id.lv_country, "field 'lvCountry'", ListView.class);
        // The title view id is taken from the SMSSDK GUI resources.
        target.tvTitle = Utils.findRequiredViewAsType(source, cn.smssdk.gui.R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryListActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.llCancel = null;
        target.etCountry = null;
        target.rcvCountry = null;
        target.lvCountry = null;
        target.tvTitle = null;

        // Listeners are removed so the views no longer reference the activity through them.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llCancelView.setOnClickListener(null);
        llCancelView = null;
    }
}
