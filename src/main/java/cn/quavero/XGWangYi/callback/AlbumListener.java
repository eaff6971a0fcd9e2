package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

/**
 * Add and remove callbacks both receive DecryptionData, plus the inherited LoadingView methods.
 */
public interface AlbumListener extends LoadingView {

    void onAlbumAdded(DecryptionData data);
    void onAlbumRemoved(DecryptionData data);
}
