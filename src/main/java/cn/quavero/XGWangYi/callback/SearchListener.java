/*
 * LoadingView extension whose single callback hands over a search result as DecryptionData.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface SearchListener extends LoadingView {

    void onSearchResult(DecryptionData data);
}
