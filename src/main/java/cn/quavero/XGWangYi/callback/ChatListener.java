/*
 * LoadingView extension whose two callbacks, chat opened and closed, each take a DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface ChatListener extends LoadingView {

    void onChatOpened(DecryptionData data);
    void onChatClosed(DecryptionData data);
}
