/*
 * View callback receiving a single int status through onStatusChanged.
 */
package cn.quavero.XGWangYi.mvp.callback.device;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface StatusCallback extends LoadingView {
    void onStatusChanged(int status);

}
