/*
 * One LoadingView callback that delivers a HttpReturnData.DecryptionData, a ResultBuilderList of
 * PhotoSearchResponse and the query String together in a single call.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface PhotoSearchListener extends LoadingView {
    void onPhotoSearchResult(HttpReturnData.DecryptionData responseData, ResultBuilderList<PhotoSearchResponse> result, String query);
}
