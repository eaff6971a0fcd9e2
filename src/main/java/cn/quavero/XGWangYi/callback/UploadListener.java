/*
 * LoadingView extension with upload start and finish callbacks, each receiving a single
 * DecryptionData argument.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UploadListener extends LoadingView {

    void onUploadFinished(DecryptionData data);
    void onUploadStarted(DecryptionData data);
}
