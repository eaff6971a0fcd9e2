/*
 * Wires the nine views of SubscriptionPreviewActivity's layout into its fields by id and clears
 * them on unbind. The preview activity binds before init, since init configures the WebView, list
 * and cover views and would otherwise find null fields.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.view.NiceImageView;
import cn.quavero.XGWangYi.R;

public class SubscriptionPreviewActivity_ViewBinding implements Unbinder {
    private SubscriptionPreviewActivity target;

    public SubscriptionPreviewActivity_ViewBinding(SubscriptionPreviewActivity target, View view) {
        this.target = target;

        // Each call fails with the quoted field description if the id is missing or the view has
        // another type, so layout changes must keep these ids and classes.
        target.tvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvSubscription = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.rv_subscription, "field 'rvSubscription'", RecyclerView.class);
        // Typed as NiceImageView because init calls setCornerRadius and setBorderColor on it;
        // ivBackground1 is a plain ImageView shown as the other cover area.
        target.ivBackground = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_background, "field 'ivBackground'", NiceImageView.class);
        target.ivBackground1 = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_background1, "field 'ivBackground1'", ImageView.class);
        // The add-cover icon maps to ivCover, which init and onSuccess hide once a cover exists.
        target.ivCover = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_add_cover, "field 'ivCover'", ImageView.class);
        target.tvSubscriptionTitle = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.tv_subscription_title, "field 'tvSubscriptionTitle'", TextView.class);
        target.wvSubscription = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.wv_subscription, "field 'wvSubscription'", WebView.class);
        target.tvLeft = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscriptionPreviewActivity target = this.target;
        // A second unbind throws, since target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, any code that still touches them hits null.
        target.tvRight = null;
        target.tvTitle = null;
        target.rvSubscription = null;
        target.ivBackground = null;
        target.ivBackground1 = null;
        target.ivCover = null;
        target.tvSubscriptionTitle = null;
        target.wvSubscription = null;
        target.tvLeft = null;
    }
}
