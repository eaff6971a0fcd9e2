/*
 * View callback receiving a type code, expenditure and income details, and the start and end date
 * strings of one load.
 */
package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.entity.coin.ExpenditureDetails;
import cn.quavero.XGWangYi.entity.coin.IncomeDetails;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface DetailsCallback extends LoadingView {
    void onDetailsLoaded(int type, ExpenditureDetails expenditure, IncomeDetails income, String startDate, String endDate);

}
