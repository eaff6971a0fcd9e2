/*
 * View callback receiving a code, pn and device strings, and an error int.
 */
package cn.quavero.XGWangYi.mvp.callback.device;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface ReturnDataCallback extends LoadingView {
    void onDataReturned(int code, String pn, String device, int error);

}
