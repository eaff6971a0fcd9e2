package cn.quavero.XGWangYi.listener;

/**
 * アイテムのイベントの監視。
 */

public interface ItemActionListener {
    /**
     * value and value2 are free-form strings read according to action.
     */
    void onItemAction(int action, String value, String value2);
}
