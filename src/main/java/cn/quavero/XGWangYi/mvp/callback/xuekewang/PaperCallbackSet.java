/*
 * BasePresenter contract bound to PaperCallback as its view type.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface PaperCallbackSet extends BasePresenter<PaperCallback> {
}
