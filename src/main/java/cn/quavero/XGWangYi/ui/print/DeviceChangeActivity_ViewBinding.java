/*
 * Fills DeviceChangeActivity's view fields from the inflated layout by id and clears them again in
 * unbind; the close icon field is bound to the iv_back id.
 */
package cn.quavero.XGWangYi.ui.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class DeviceChangeActivity_ViewBinding implements Unbinder {
    private DeviceChangeActivity target;

    public DeviceChangeActivity_ViewBinding(DeviceChangeActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivFinish = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivFinish'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.recycler_view_device_change, "field 'mRecyclerView'", RecyclerView.class);
        target.tvOtherDevice = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_other_device, "field 'tvOtherDevice'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceChangeActivity target = this.target;
        // Calling unbind twice throws, since the target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRight = null;
        target.ivFinish = null;
        target.mRecyclerView = null;
        target.tvOtherDevice = null;
    }
}
