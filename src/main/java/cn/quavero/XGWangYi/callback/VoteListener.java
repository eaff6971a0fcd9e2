/*
 * LoadingView extension with three vote callbacks, counted, cast and retracted, each receiving one
 * DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface VoteListener extends LoadingView {

    void onVoteCounted(DecryptionData data);
    void onVoteCast(DecryptionData data);
    void onVoteRetracted(DecryptionData data);
}
