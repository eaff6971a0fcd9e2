/*
 * Callbacks on top of LoadingView through which upgrade results arrive: upgrade info, a single
 * Device, or a list of Device.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.AppUpgradeInfo;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.List;

public interface AppUpgradeListener extends LoadingView {
    void onUpgradeAvailable(AppUpgradeInfo appUpgradeInfo);
    void onUpgradeDevice(Device device);
    void onUpgradeDevices(List<Device> list);
}
