/*
 * LoadingView callbacks for ended and updated results, and both carry a
 * HttpReturnData.DecryptionData payload.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionEndListener extends LoadingView {
    void onDecryptionEnded(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionUpdated(HttpReturnData.DecryptionData decryptionData);
}
