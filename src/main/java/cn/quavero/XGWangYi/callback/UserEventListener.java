/*
 * One LoadingView callback that carries an httpCode, a message, an originalType, an int
 * listenerType and a User.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UserEventListener extends LoadingView {
    void onUserEvent(int httpCode, String message, String originalType, int listenerType, User user);
}
