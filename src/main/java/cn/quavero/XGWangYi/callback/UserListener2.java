/*
 * LoadingView extension where loading delivers a User with an int type and String id, while
 * updates arrive as a DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UserListener2 extends LoadingView {

    void onUserLoaded(int type, String id, User user);
    void onUserUpdated(DecryptionData data);
}
