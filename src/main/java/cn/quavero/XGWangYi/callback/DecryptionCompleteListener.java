/*
 * A single LoadingView callback that hands a completed HttpReturnData.DecryptionData to the
 * implementer.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionCompleteListener extends LoadingView {
    void onDecryptionCompleted(HttpReturnData.DecryptionData decryptionData);
}
