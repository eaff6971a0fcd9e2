/*
 * Callback that receives the index of a newly selected item.
 */
package cn.quavero.XGWangYi.listener2;

public interface OnIndexSelectedListener {
    /** 选中坐标*/
    void onIndexSelected(int index);
}
