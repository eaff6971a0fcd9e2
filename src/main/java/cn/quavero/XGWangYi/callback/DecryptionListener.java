/*
 * LoadingView extension with one callback that is handed the DecryptionData entity as its result.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionListener extends LoadingView {
    void onDecryptionResult(DecryptionData entity);
}
