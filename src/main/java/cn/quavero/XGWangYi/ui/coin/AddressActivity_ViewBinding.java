/*
 * Connects AddressActivity's back button and title fields to the views under a root view and
 * clears them on unbind. A missing or wrongly typed view makes the constructor fail, and a second
 * unbind throws IllegalStateException.
 */
package cn.quavero.XGWangYi.ui.coin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    public AddressActivity_ViewBinding(AddressActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressActivity target = this.target;
        // target is set to null just below, so this guard detects repeated unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
    }
}
