/*
 * LoadingView extension with two DecryptionData callbacks, one for a user result and one for a
 * draft result.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DraftListener extends LoadingView{
    void userResult(DecryptionData data);
    void myDraftResult(DecryptionData data);
}
