/*
 * Held and notified callbacks on top of LoadingView, and each is passed a
 * HttpReturnData.DecryptionData value.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionHoldListener extends LoadingView {
    void onDecryptionHeld(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionNotified(HttpReturnData.DecryptionData decryptionData);
}
