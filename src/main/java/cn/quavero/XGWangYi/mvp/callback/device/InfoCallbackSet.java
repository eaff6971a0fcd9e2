/*
 * BasePresenter contract bound to InfoCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.device;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface InfoCallbackSet extends BasePresenter<InfoCallback> {
}
