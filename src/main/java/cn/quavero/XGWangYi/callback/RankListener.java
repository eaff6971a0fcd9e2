/*
 * LoadingView extension delivering a ShareRankModel together with an int currentPage.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.ShareRankModel;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface RankListener extends LoadingView {

    void onRankLoaded(ShareRankModel shareRankModel, int currentPage);
}
