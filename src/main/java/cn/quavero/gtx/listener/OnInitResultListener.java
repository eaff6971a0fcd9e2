package cn.quavero.gtx.listener;

/**
 * 初始化打印机的回调
 */
public interface OnInitResultListener {
    /**
     * 初始化结果
     *
     * @param resultCode 状态码
     * @param deviceMac 设备MAC
     * @param e 异常参数
     */
    void onResult(int resultCode, String deviceMac, Exception e);
}
