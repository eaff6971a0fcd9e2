/*
 * LoadingView extension with four profile callbacks, loaded, fetch failed, deleted and changed,
 * each taking one DecryptionData, so a failed fetch arrives as data too.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface ProfileListener extends LoadingView {

    void onProfileLoaded(DecryptionData data);
    void onProfileFetchFailed(DecryptionData data);
    void onProfileDeleted(DecryptionData data);
    void onProfileChanged(DecryptionData data);
}
