/*
 * LoadingView extension with one callback, shotDraftResult, that receives the outcome as a
 * DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface ShotDraftListener extends LoadingView{
    void shotDraftResult(DecryptionData data);
}
