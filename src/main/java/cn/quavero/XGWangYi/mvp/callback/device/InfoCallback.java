/*
 * View callback receiving a code, a data string and a message string.
 */
package cn.quavero.XGWangYi.mvp.callback.device;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface InfoCallback extends LoadingView {
    void onInfoReturned(int code, String data, String msg);

}
