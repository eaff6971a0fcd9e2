package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.view2.LoadingView;

/**
 * View of ListPresenter: gets the whole decrypted reply of a list request.
 */
public interface DecryptionLoadListener extends LoadingView {
    void onDecryptionLoaded(HttpReturnData.DecryptionData data);
}
