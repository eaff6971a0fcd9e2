/*
 * BasePresenter contract bound to WrongBookCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface WrongBookCallbackSet extends BasePresenter<WrongBookCallback> {
}
