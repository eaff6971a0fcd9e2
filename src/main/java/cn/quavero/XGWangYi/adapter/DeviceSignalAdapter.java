/*
 * Lists nearby Bluetooth devices found in a scan, with each row showing the advertised name, the
 * MAC address, the name of a matching known device and a five-step signal icon. Bars are chosen by
 * fixed RSSI bands in 10 dBm steps.
 */
package cn.quavero.XGWangYi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.DeviceSignalSort;
import cn.quavero.XGWangYi.utils.DeviceUtils;

import java.util.List;

public class DeviceSignalAdapter extends BaseQuickAdapter<DeviceSignalSort, BaseViewHolder> {

    public DeviceSignalAdapter(List<DeviceSignalSort> mData) {
        super(R.layout.item_device_find, mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSignalSort item) {
        helper.setText(R.id.tv_device_name, item.getDevice().getName());
        helper.setText(R.id.tv_bluetooth_mac, mContext.getText(R.string.mac_address) + item.getDevice().getAddress());

        // The scanned address is normalized before lookup so it matches how known devices store
        // their MAC; when nothing matches, the name is set to blank so a recycled row does not
        // keep an old name.
        Device device = DeviceUtils.findDeviceByMac(DeviceUtils.normalizeMac(item.getDevice().getAddress()));
        if (device != null) {
            helper.setText(R.id.tv_name, device.getSmartCoreName());
        }else{
            helper.setText(R.id.tv_name, "");
        }

        // The first band the reading reaches wins: -50 or stronger gives five bars, -65 falls in
        // the -70 band and gives three, and anything weaker than -80 gives one.
        if(item.getSignal() >= -50){
            helper.setImageResource(R.id.iv_sign, R.drawable.icon_signal5);
        }else if(item.getSignal() >= -60){
            helper.setImageResource(R.id.iv_sign, R.drawable.icon_signal4);
        }else if(item.getSignal() >= -70){
            helper.setImageResource(R.id.iv_sign, R.drawable.icon_signal3);
        }else if(item.getSignal() >= -80){
            helper.setImageResource(R.id.iv_sign, R.drawable.icon_signal2);
        }else {
            helper.setImageResource(R.id.iv_sign, R.drawable.icon_signal1);
        }
    }
}
