/*
 * Two LoadingView callbacks, for group and verify results, and each receives a
 * HttpReturnData.DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionGroupListener extends LoadingView {
    void onDecryptionGroup(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionVerify(HttpReturnData.DecryptionData decryptionData);
}
