/*
 * LoadingView callbacks that receive a HttpReturnData.DecryptionData, one for a bound result and
 * one for a lost one.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionBindListener extends LoadingView {
    void onDecryptionBound(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionLost(HttpReturnData.DecryptionData decryptionData);
}
