/*
 * Wires the views of SubscribedActivity's layout into its fields by id and clears them again on
 * unbind.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class SubscribedActivity_ViewBinding implements Unbinder {
    private SubscribedActivity target;

    public SubscribedActivity_ViewBinding(SubscribedActivity target, View view) {
        this.target = target;

        // Each lookup finds the view by id, casts it to the given class and fails with the field
        // description in the message if the layout lacks it, so every id here must exist in the
        // activity's layout.
        target.ivBack = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rcvData = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.rcv, "field 'rcvData'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(view, cn.quavero.XGWangYi.R.id.tv_subscription_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        SubscribedActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rcvData = null;
        target.layoutEmpty = null;
        target.tvEmpty = null;
        target.tvCount = null;
    }
}
