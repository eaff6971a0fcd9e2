/*
 * One LoadingView callback for expiry, which is given an int httpCode and a message.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringExpiredListener extends LoadingView {
    void onIntStringExpired(int httpCode, String message);
}
