/*
 * LoadingView extension whose single callback pairs a DecryptionData with a String value.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface NoteListener extends LoadingView {

    void onNoteSaved(DecryptionData data, String value);
}
