/*
 * One LoadingView callback that is given an httpCode and a printerCode String.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface StringEventListener extends LoadingView {
    void onStringEvent(int httpCode, String printerCode);
}
