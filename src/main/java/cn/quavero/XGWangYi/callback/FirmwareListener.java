/*
 * LoadingView callbacks for firmware: a found FirmwareInfo, a bare int code, and an applied
 * FirmwareInfo.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface FirmwareListener extends LoadingView {
    void onFirmwareFound(FirmwareInfo info);
    void onFirmwareCode(int code);
    void onFirmwareApplied(FirmwareInfo firmwareInfo);
}
