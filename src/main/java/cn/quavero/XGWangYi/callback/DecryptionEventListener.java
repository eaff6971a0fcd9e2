/*
 * Adds one callback to LoadingView that delivers a HttpReturnData.DecryptionData result.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionEventListener extends LoadingView {
    void onDecryptionResult(HttpReturnData.DecryptionData decryptionData);
}
