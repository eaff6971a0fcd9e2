package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

/**
 * List and save callbacks both receive DecryptionData, plus the inherited LoadingView methods.
 */
public interface AlbumListener extends LoadingView {

    void onBookListLoaded(DecryptionData data);
    void onDefaultBookSet(DecryptionData data);
}
