/*
 * Three LoadingView callbacks, for first failure, queued and skipped, and each receives a
 * HttpReturnData.DecryptionData, so an implementer must supply all three.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionStateListener extends LoadingView {
    void onDecryptionFailedFirst(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionQueued(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionSkipped(HttpReturnData.DecryptionData decryptionData);
}
