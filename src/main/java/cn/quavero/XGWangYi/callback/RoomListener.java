/*
 * LoadingView extension with three room callbacks, joined, left and created, each receiving one
 * DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface RoomListener extends LoadingView {

    void onRoomJoined(DecryptionData data);
    void onRoomLeft(DecryptionData data);
    void onRoomCreated(DecryptionData data);
}
