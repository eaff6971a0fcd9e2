/*
 * BasePresenter contract bound to PhotoSearchCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface PhotoSearchCallbackSet extends BasePresenter<PhotoSearchCallback> {
}
