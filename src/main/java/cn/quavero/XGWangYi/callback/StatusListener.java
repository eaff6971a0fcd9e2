/*
 * LoadingView extension reporting a status change as an int type and String id.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface StatusListener extends LoadingView {

    void onStatusChanged(int type, String id);
}
