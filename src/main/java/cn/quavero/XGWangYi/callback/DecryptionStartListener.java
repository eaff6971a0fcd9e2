/*
 * Started and merged callbacks on top of LoadingView, and both receive a
 * HttpReturnData.DecryptionData argument.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionStartListener extends LoadingView {
    void onDecryptionStarted(HttpReturnData.DecryptionData decryptionData);
    void onDecryptionMerged(HttpReturnData.DecryptionData decryptionData);
}
