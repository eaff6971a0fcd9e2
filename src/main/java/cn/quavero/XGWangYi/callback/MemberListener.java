/*
 * LoadingView extension reporting an added member as type, userIndex, id and a User.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface MemberListener extends LoadingView {

    void onMemberAdded(int type, int userIndex, String id, User user);
}
