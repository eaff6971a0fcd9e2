/*
 * LoadingView extension splitting a DecryptionData result into separate success and error
 * callbacks, each taking the entity.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptionStatusListener  extends LoadingView{
    void onDecryptionSuccess(DecryptionData entity);
    void onDecryptionError(DecryptionData entity);
}
