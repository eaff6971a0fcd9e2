/*
 * BasePresenter contract bound to ReturnDataCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.device;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface ReturnDataCallbackSet extends BasePresenter<ReturnDataCallback> {
}
