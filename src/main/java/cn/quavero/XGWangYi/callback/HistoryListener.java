/*
 * LoadingView extension whose three callbacks all start with an int type and String id, then carry
 * a HistoryScrip, a ListDataPager page, or key and msg strings.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HistoryScrip;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface HistoryListener extends LoadingView {

    void onHistoryScripLoaded(int type, String id, HistoryScrip scrip);
    void onHistoryPageLoaded(int type, String id, ListDataPager page);
    void onHistoryEntryAdded(int type, String id, String key, String msg);
}
