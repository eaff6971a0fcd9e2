package cn.quavero.XGWangYi.listener2;

/** 动作*/
public interface OnActionListener {
    /**
     * 动作 <br>
     * Action
     */
    void onAction();
}
