/*
 * LoadingView extension where a refresh reports an int days count, while expiry delivers a
 * DecryptionData instead.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface TokenListener extends LoadingView {

    void onTokenRefreshed(int days);
    void onTokenExpired(DecryptionData data);
}
