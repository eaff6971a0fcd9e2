/*
 * Three LoadingView callbacks, named for first, middle and last results, and each takes a
 * HttpReturnData.DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionBatchListener extends LoadingView {
    void onFirstDecryption(HttpReturnData.DecryptionData first);
    void onMiddleDecryption(HttpReturnData.DecryptionData middle);
    void onLastDecryption(HttpReturnData.DecryptionData last);
}
