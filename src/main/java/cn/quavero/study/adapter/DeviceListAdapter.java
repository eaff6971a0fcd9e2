/*
 * Shows each saved device as its name followed by a localized status in parentheses. The status
 * comes from one of two flag pairs, chosen by whether the device's types value is flagged.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.entity.Device;
import cn.quavero.study.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    public DeviceListAdapter(List<Device> data) {
        super(R.layout.item_device_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        String name = item.getSmartCoreName();
        String right = "";
        // When the types flag is set, the status is connected or not connected from the BlueTooth
        // flag. Otherwise it is online or offline from isOnline.
        if (DeviceUtils.isFlagSet(item.getTypes())) {
            if (DeviceUtils.isFlagSet(item.getBlueTooth())) {
                right = mContext.getString(R.string.connected);
                right = name + " (" + right + ")";
            } else {
                right = mContext.getString(R.string.not_connected);
                right = name + " (" + right + ")";
            }
        } else {
            if (item.isOnline()) {
                right = mContext.getString(R.string.online);
                right = name + " (" + right + ")";
            } else {
                right = mContext.getString(R.string.offline);
                right = name + " (" + right + ")";
            }
        }
        // Every branch assigns right, so the empty initial value never reaches the view.
        helper.setText(R.id.tv_device_name, right);
    }
}
