/*
 * Two LoadingView callbacks, blocked and joined, and the caller hands each one a
 * HttpReturnData.DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionBlockListener extends LoadingView {
    void onDecryptionBlocked(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionJoined(HttpReturnData.DecryptionData decryptionData);
}
