/*
 * LoadingView extension; both callbacks, file saved and deleted, receive one DecryptionData each.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface FileListener extends LoadingView {

    void onFileSaved(DecryptionData data);
    void onFileDeleted(DecryptionData data);
}
