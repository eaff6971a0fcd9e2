package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Presenter contract for IntStringFailedListener views; it declares nothing beyond BasePresenter.
 */
public interface IntStringFailedHolder extends BasePresenter<IntStringFailedListener> {
}
