/*
 * Looks up each BannerActivity view by id in the inflated layout, stores it in the activity's
 * fields and forwards clicks on the print icon to onClicked; unbind reverses all of this.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.SwitchMainTextView;
import cn.smssdk.gui.R;

public class BannerActivity_ViewBinding implements Unbinder {
    private BannerActivity target;

    /**
     * Kept so unbind can detach the click listener it installed.
     */
    private View printView;

    public BannerActivity_ViewBinding(final BannerActivity target, View source) {
        this.target = target;

        View view;
        // This id comes from the imported R class, while the others are qualified with the app's
        // own R.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.iv_print, "field 'ivPrint' and method 'onClicked'");
        target.ivPrint = Utils.castView(view, cn.quavero.XGWangYi.R.id.iv_print, "field 'ivPrint'", ImageView.class);
        printView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling onClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClicked(clickedView);
            }
        });
        target.lineBanner = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.et_banner_content, "field 'lineBanner'", LineEditText.class);
        target.tvInputHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_user_input_hint, "field 'tvInputHint'", TextView.class);
        target.switchBannerHorizontal = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_banner_horizontal, "field 'switchBannerHorizontal'", SwitchMainTextView.class);
        target.switchBannerVertical = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.switch_banner_vertical, "field 'switchBannerVertical'", SwitchMainTextView.class);
        target.etBannerHorizontal = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.et_banner_horizontal, "field 'etBannerHorizontal'", EditText.class);
    }

    @Override
    public void unbind() {
        BannerActivity target = this.target;
        // A second unbind throws instead of doing nothing; fields and the listener are cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.ivPrint = null;
        target.lineBanner = null;
        target.tvInputHint = null;
        target.switchBannerHorizontal = null;
        target.switchBannerVertical = null;
        target.etBannerHorizontal = null;

        printView.setOnClickListener(null);
        printView = null;
    }
}
