package cn.quavero.gtx.listener;

import cn.quavero.gtx.data.FirmwareInfo;

/**
 * 固件信息回调
 */
public interface OnGetFwInfoListener {
    /**
     * 固件信息回调
     *
     * @param fw 固件信息
     */
    void fwInfo(FirmwareInfo fw);
}
