/*
 * LoadingView extension; both callbacks, comment posted and removed, receive one DecryptionData
 * each.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface CommentListener extends LoadingView {

    void onCommentPosted(DecryptionData data);
    void onCommentRemoved(DecryptionData data);
}
