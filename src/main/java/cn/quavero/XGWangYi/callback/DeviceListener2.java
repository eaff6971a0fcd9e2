/*
 * LoadingView extension reporting a binding as an int type plus username and deviceid strings.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface DeviceListener2 extends LoadingView {

    void onDeviceBound(int type, String username, String deviceid);
}
