/*
 * One LoadingView callback for a grant, which is given an httpCode and a message.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringGrantListener extends LoadingView {
    void onIntStringGranted(int httpCode, String message);
}
