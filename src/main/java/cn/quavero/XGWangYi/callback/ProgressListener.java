package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface ProgressListener extends LoadingView {

    /**
     * code and message are the server's result of a follow request; attentionId is the follow
     * record, positive after a follow and zero or below after an unfollow.
     */
    void onProgressUpdated(int code, String message, int attentionId);
}
