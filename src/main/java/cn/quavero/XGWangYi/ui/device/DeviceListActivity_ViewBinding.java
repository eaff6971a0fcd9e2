/*
 * Binds DeviceListActivity's title, back button, RecyclerView and empty-state views from the
 * layout root. It also routes taps on rl_add_device through a debounced listener to the activity's
 * OnClicked, which starts the add-device screen. unbind is valid once; it nulls those fields and
 * removes the add-device listener.
 */
package cn.quavero.XGWangYi.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
    private DeviceListActivity target;
    /**
     * Kept only so unbind can clear the add-device listener, because the activity has no field for
     * rl_add_device.
     */
    private View viewAddDevice;

    public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rcvDeviceList = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.rcv_device_list, "field 'rcvDeviceList'", RecyclerView.class);
        target.tvNullHint = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.tv_device_null_hint, "field 'tvNullHint'", TextView.class);
        target.ivDataEmpty = Utils.findRequiredViewAsType(source, cn.quavero.XGWangYi.R.id.iv_data_empty, "field 'ivDataEmpty'", ImageView.class);
        // If rl_add_device is missing, findRequiredView throws, and its message names the
        // OnClicked method.
        view = Utils.findRequiredView(source, cn.quavero.XGWangYi.R.id.rl_add_device, "method 'OnClicked'");
        viewAddDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // this.target is nulled before the fields are cleared, so a repeated unbind throws
        // IllegalStateException.
        DeviceListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.rcvDeviceList = null;
        target.tvNullHint = null;
        target.ivDataEmpty = null;

        viewAddDevice.setOnClickListener(null);
        viewAddDevice = null;
    }
}
