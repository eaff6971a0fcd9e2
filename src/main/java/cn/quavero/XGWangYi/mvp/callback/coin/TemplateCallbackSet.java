/*
 * Presenter contract from BasePresenter, typed to drive TemplateCallback views.
 */
package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface TemplateCallbackSet extends BasePresenter<TemplateCallback> {
}
