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
     * The result code, then the LED, buzzer and paper-speed settings that were requested.
     */
    void onDeviceRange(int code, int led, int buz, int speed);
    void onDeviceNamed(int code, String name);
    void onDeviceAdded(Device device);
    /**
     * Receives a whole list, while the add and remove callbacks take one Device.
     */
    void onDevicesLoaded(List<Device> list);
    void onDeviceRemoved(Device device);
}
