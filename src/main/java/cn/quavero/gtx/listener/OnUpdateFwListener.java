package cn.quavero.gtx.listener;

/**
 * 升级固件的回调
 */
public interface OnUpdateFwListener {
    /**
     * 状态回调
     *
     * @param code 状态码
     * @param percent 传输进度 可用于进度条
     */
    void returnResult(int code, int percent);
}
