/*
 * Shows scanned devices, each paired with a signal value. A row shows the device's name, its
 * address after a localized label, a stored name found by the formatted address, and one of five
 * signal drawables chosen from the signal value.
 */
package cn.quavero.study.adapter;

import cn.quavero.study.R;
import cn.quavero.study.entity.Device;
import cn.quavero.study.entity.DeviceSignalSort;
import cn.quavero.study.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceFindAdapter extends BaseQuickAdapter<DeviceSignalSort, BaseViewHolder> {
    public DeviceFindAdapter(List<DeviceSignalSort> data) {
        super(R.layout.item_device_find, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, DeviceSignalSort deviceSignalSort) {
        holder.setText(R.id.tv_device_name, deviceSignalSort.getDevice().getName());
        holder.setText(R.id.tv_bluetooth_mac, mContext.getText(R.string.mac_address) + deviceSignalSort.getDevice().getAddress());

        // The stored record is looked up by the normalized address. When none is found the name is
        // set to an empty string, so a reused row does not keep the previous device's name.
        Device device = DeviceUtils.findDevice(mContext, DeviceUtils.formatAddress(deviceSignalSort.getDevice().getAddress()));
        if (device != null) {
            holder.setText(R.id.tv_name, device.getSmartCoreName());
        } else holder.setText(R.id.tv_name, "");

        // Thresholds are checked from strongest down and the first match wins. For example, -55
        // fails >= -50 but passes >= -60, so it gets icon_signal4. Any value below -80 gets
        // icon_signal1.
        if (deviceSignalSort.getSignal() >= -50)
            holder.c(R.id.iv_sign, R.drawable.icon_signal5);
        else if (deviceSignalSort.getSignal() >= -60)
            holder.c(R.id.iv_sign, R.drawable.icon_signal4);
        else if (deviceSignalSort.getSignal() >= -70)
            holder.c(R.id.iv_sign, R.drawable.icon_signal3);
        else if (deviceSignalSort.getSignal() >= -80)
            holder.c(R.id.iv_sign, R.drawable.icon_signal2);
        else
            holder.c(R.id.iv_sign, R.drawable.icon_signal1);
    }
}
