/*
 * LoadingView callbacks for a user: the assigned callback carries an httpCode, a message and a
 * User, while the revoked callback carries only the code and message.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UserListener extends LoadingView {
    void onUserAssigned(int httpCode, String message, User user);

    void onUserRevoked(int httpCode, String message);
}
