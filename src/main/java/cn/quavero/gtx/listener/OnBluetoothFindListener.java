package cn.quavero.gtx.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索设备结果回调
 */
public interface OnBluetoothFindListener {
    /**
     * 搜索设备回调
     *
     * @param code 状态码
     * @param device 设备信息
     * @param rssi 信号强度
     */
    void returnResult(int code, BluetoothDevice device, short rssi);
}
