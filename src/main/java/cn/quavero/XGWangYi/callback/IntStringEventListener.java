/*
 * One LoadingView callback that takes an int drawStatus and a String printerCode.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringEventListener extends LoadingView {
    void onIntStringEvent(int drawStatus, String printerCode);
}
