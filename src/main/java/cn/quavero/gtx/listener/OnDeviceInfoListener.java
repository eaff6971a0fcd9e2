/*
 * Callback that delivers a result code together with a GTXDeviceInfo.
 */
package cn.quavero.gtx.listener;

import cn.quavero.gtx.GTXDeviceInfo;

/**
 * 设备信息回调
 */
public interface OnDeviceInfoListener {
    void returnResult(int resultCode, GTXDeviceInfo data);
}
