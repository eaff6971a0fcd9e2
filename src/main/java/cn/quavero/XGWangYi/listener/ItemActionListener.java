package cn.quavero.XGWangYi.listener;

/**
 * アイテムのイベントの監視。
 */

public interface ItemActionListener {
    /**
     * content and remark are free-form strings read according to action.
     */
    void onItemAction(int action, String content, String remark);
}
