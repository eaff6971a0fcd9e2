package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UserIntEventListener extends LoadingView {
    /**
     * loginType is the type of the login request; code and message are the server's result code
     * and text.
     */
    void onUserIntEvent(int loginType, int code, String message, User user);
}
