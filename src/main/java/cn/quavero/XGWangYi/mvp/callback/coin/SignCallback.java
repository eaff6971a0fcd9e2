/*
 * View callback receiving sign data: a type code, the UserSign record, a list of CoinTask items
 * and an isSign flag.
 */
package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.entity.coin.CoinTask;
import cn.quavero.XGWangYi.entity.coin.UserSign;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.ArrayList;

public interface SignCallback extends LoadingView {
    void onSignLoaded(int type, UserSign data, ArrayList<CoinTask> coinTasks, boolean isSign);

}
