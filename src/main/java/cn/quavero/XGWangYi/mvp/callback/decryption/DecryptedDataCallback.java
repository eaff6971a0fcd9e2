/*
 * View callback that takes a single HttpReturnData.DecryptionData result through onDataDecrypted.
 */
package cn.quavero.XGWangYi.mvp.callback.decryption;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DecryptedDataCallback extends LoadingView {
    void onDataDecrypted(HttpReturnData.DecryptionData data);

}
