/*
 * LoadingView extension where queueing reports a DecryptionData, while the sent, received and
 * failed callbacks share an int type and username, followed by a count, a MessageData, or nothing.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.entity.friendsMsg.MessageData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface MessageListener extends LoadingView {

    void onMessageQueued(DecryptionData data);
    void onMessageSent(int type, String username, int count);
    void onMessageReceived(int type, String username, MessageData msg);
    void onMessageFailed(int type, String username);
}
