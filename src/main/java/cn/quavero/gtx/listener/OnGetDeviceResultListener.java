/*
 * Callback that receives a DeviceInfo object with no result code.
 */
package cn.quavero.gtx.listener;

import cn.quavero.gtx.data.DeviceInfo;

public interface OnGetDeviceResultListener {

	void deviceInfo(DeviceInfo deviceInfo);
}
