/*
 * Extends LoadingView with one callback that takes the handled HttpReturnData.DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionHandledListener extends LoadingView {
    void onDecryptionHandled(HttpReturnData.DecryptionData decryptionData);
}
