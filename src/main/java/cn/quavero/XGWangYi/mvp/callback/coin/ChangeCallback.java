/*
 * View callback that receives a change result: type, prompt and useCoins.
 */
package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.view2.LoadingView;

public interface ChangeCallback extends LoadingView {
    void onChangeResult(int type, String prompt, int useCoins);

}
