/*
 * Shows each bound device by name, with a status word in brackets that depends on the device type.
 * Devices of the first type check the online flag first, then a Bluetooth connection. The second
 * type reports only whether Bluetooth is connected. All other types report only online or offline.
 */
package cn.quavero.XGWangYi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.DeviceUtils;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

  public DeviceListAdapter(List<Device> mData) {
    super(R.layout.item_device_list, mData);
  }

  @Override
  protected void convert(BaseViewHolder helper, Device item) {

    String name = item.getSmartCoreName();
    String deviceName;

    // For this type, online wins; only an offline device is tested for a Bluetooth link, so it
    // shows connected rather than offline when that link is up.
    if (DeviceUtils.isCubinoteConnected(item.getTypes())) {
      boolean isOnline = item.isOnline();
      if (isOnline) {
        deviceName = name + " (" + mContext.getString(R.string.online) + ")";
      } else {
        if(DeviceUtils.isConnectedDevice(item.getBlueTooth())){
          deviceName = name + " (" + mContext.getString(R.string.connected) + ")";
        }else {
          deviceName = name + " (" + mContext.getString(R.string.offline) + ")";
        }
      }
    } else if (DeviceUtils.is47Device(item.getTypes())) {
      if (DeviceUtils.isConnectedDevice(item.getBlueTooth())) {
        deviceName = name + " (" + mContext.getString(R.string.connected) + ")";
      } else {
        deviceName = name + " (" + mContext.getString(R.string.not_connected) + ")";
      }
    } else {
      boolean isOnline = item.isOnline();
      if (isOnline) {
        deviceName = name + " (" + mContext.getString(R.string.online) + ")";
      } else {
        deviceName = name + " (" + mContext.getString(R.string.offline) + ")";
      }
    }

    // The result is always the name plus one bracketed status, for example "Desk (online)".
    helper.setText(R.id.tv_device_name, deviceName);
  }
}
