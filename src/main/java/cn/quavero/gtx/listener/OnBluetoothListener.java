package cn.quavero.gtx.listener;

/**
 * 蓝牙接收数据回调
 */
public interface OnBluetoothListener {
    /**
     * 读蓝牙数据回调
     *
     * @param code 返回码
     * @param buffer 二进制
     */
    void returnResult(int code, byte[] buffer);
}
