/*
 * One LoadingView callback for failure, which is given an int code and a message.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringFailedListener extends LoadingView {
    void onIntStringFailed(int code, String message);
}
