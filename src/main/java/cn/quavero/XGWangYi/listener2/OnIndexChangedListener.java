/*
 * Callback that receives the new index whenever a page changes.
 */
package cn.quavero.XGWangYi.listener2;

public interface OnIndexChangedListener {
    /** 页面改变*/
    void onIndexChanged(int index);
}
