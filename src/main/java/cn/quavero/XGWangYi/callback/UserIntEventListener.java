package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UserIntEventListener extends LoadingView {
    /**
     * Argument order differs from UserEventListener: originalType is an int before message.
     */
    void onUserIntEvent(int httpCode, int originalType, String message, User user);
}
