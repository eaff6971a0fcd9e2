/*
 * One-method callback passing an int type and a float value.
 */
package cn.quavero.XGWangYi.listener;

public interface ValueChangeListener {
    void onValueChanged(int type, float value);
}
