package cn.quavero.gtx.listener;

/**
 * 设备状态变化回调
 */
public interface OnDeviceStateListener {
    /**
     * 打印状态变化回调
     *
     * @param code 状态码
     * @param powerState 电量状态码
     * @param powerVoltage 电压值
     */
    void onPrinterStateChanged(int code, int powerState, String powerVoltage);


    /**
     * 蓝牙连接状态变化回调
     *
     * @param code 状态码
     */
    void onBlueToothStateChanged(int code);
}
