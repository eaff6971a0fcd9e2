/*
 * Links the fragment's view fields to the views found by id in its inflated layout, and clears
 * those fields again on unbind. The fields are assigned directly, so they must be visible within
 * the package.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubscribeCollectListFragemnt_ViewBinding implements Unbinder {
    private SubscribeCollectListFragemnt target;

    public SubscribeCollectListFragemnt_ViewBinding(SubscribeCollectListFragemnt target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or is of a different type, so a layout without
        // one of these ids fails when the fragment creates its view.
        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.ivDataEmpty = Utils.findRequiredViewAsType(source, R.id.iv_data_empty, "field 'ivDataEmpty'", ImageView.class);
    }

    @Override
    public void unbind() {
        SubscribeCollectListFragemnt target = this.target;
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views, so the view tree is no
        // longer held through them.
        target.rcv = null;
        target.layoutEmpty = null;
        target.refreshLayout = null;
        target.tvEmpty = null;
        target.tvAction = null;
        target.ivDataEmpty = null;
    }
}
