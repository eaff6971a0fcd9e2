package cn.quavero.XGWangYi.listener2;

/** 状态*/
public interface OnStatusListener {
    /**
     * 状态 <br>
     * Status
     */
    void onStatus();

    /**
     * 状态详情 <br>
     * status detail
     */
    void onStatusDetail(int status, String statusDetail);
}
