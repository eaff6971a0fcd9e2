/*
 * View callback with two methods. One takes an UnstructuredList; the other takes a
 * ResultBuilderList of PhotoSearchResponse together with an image string.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface PhotoSearchCallback extends LoadingView {
    void onUnstructuredLoaded(UnstructuredList unstructuredList);

    void onPhotoSearchLoaded(ResultBuilderList<PhotoSearchResponse> photoSearchResponses,String image);

}
