/*
 * One LoadingView callback that receives both the HttpReturnData.DecryptionData and an
 * UnstructuredList in the same call.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface UnstructuredListListener extends LoadingView {
    void onUnstructuredResult(HttpReturnData.DecryptionData responseData, UnstructuredList list);
}
