/*
 * LoadingView extension; both callbacks, contact added and removed, receive one DecryptionData
 * each.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface ContactListener extends LoadingView {

    void onContactAdded(DecryptionData data);
    void onContactRemoved(DecryptionData data);
}
