/*
 * One LoadingView callback for a hit, which is given an int code and a message.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringHitListener extends LoadingView {
    void onIntStringHit(int code, String message);
}
