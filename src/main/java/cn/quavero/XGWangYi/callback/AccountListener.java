/*
 * View callbacks extending LoadingView, adding three methods, for account binding, deletion and
 * update, that each take one DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface AccountListener extends LoadingView {

    void onAccountBound(DecryptionData data);
    void onAccountDeleted(DecryptionData data);
    void onAccountUpdated(DecryptionData data);
}
