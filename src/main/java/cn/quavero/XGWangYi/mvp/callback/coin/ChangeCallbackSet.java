package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Binds BasePresenter to ChangeCallback as the type it reports to.
 */
public interface ChangeCallbackSet extends BasePresenter<ChangeCallback> {
}
