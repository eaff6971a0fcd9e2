/*
 * LoadingView extension with three DecryptionData callbacks for cleared, read and muted; only the
 * read one also gets an int position.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface NotificationListener extends LoadingView {

    void onNotificationCleared(DecryptionData data);
    void onNotificationRead(DecryptionData data, int position);
    void onNotificationMuted(DecryptionData data);
}
