/*
 * LoadingView extension with three callbacks, order created, cancelled and updated, each receiving
 * a single DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface OrderStatusListener extends LoadingView {

    void onOrderCreated(DecryptionData data);
    void onOrderCancelled(DecryptionData data);
    void onOrderUpdated(DecryptionData data);
}
