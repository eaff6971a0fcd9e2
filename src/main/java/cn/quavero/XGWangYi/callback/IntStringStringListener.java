/*
 * One LoadingView callback that takes an httpCode, a message and a json String.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringStringListener extends LoadingView {
    void onIntStringStringEvent(int httpCode, String message, String json);
}
