package cn.quavero.gtx.listener;

/**
 * 连接和断开设备结果回调
 */
public interface OnCodeListener {
    /**
     * 状态码
     *
     * @param code 状态码
     */
    void returnResult(int code);
}
