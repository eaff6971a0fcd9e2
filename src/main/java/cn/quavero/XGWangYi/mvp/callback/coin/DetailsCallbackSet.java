package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Binds BasePresenter to DetailsCallback as the type it reports to.
 */
public interface DetailsCallbackSet extends BasePresenter<DetailsCallback> {
}
