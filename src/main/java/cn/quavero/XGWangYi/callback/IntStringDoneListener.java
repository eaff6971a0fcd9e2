/*
 * One LoadingView callback that takes an int drawStatus and a String message.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface IntStringDoneListener extends LoadingView {
    void onIntStringDone(int drawStatus, String message);
}
