package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.List;

/**
 * A single implementer must handle codes, ranges, naming, and additions or removals.
 */
public interface DeviceListener extends LoadingView {
    void onDeviceCode(int httpCode);
    /**
     * Two start/end pairs, given in order: first range, then second range.
     */
    void onDeviceRange(int firstStart, int firstEnd, int secondStart, int secondEnd);
    void onDeviceNamed(int httpCode, String responseMessage);
    void onDeviceAdded(Device device);
    /**
     * Receives a whole list, while the add and remove callbacks take one Device.
     */
    void onDevicesLoaded(List<Device> list);
    void onDeviceRemoved(Device device);
}
