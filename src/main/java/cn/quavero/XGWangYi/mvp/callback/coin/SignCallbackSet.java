package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Binds BasePresenter to SignCallback as the type it reports to.
 */
public interface SignCallbackSet extends BasePresenter<SignCallback> {
}
