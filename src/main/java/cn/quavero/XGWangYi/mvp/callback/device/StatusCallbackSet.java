/*
 * BasePresenter contract bound to StatusCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.device;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface StatusCallbackSet extends BasePresenter<StatusCallback> {
}
