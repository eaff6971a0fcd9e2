package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Presenter contract for IntStringGrantListener views; it declares nothing beyond BasePresenter.
 */
public interface IntStringGrantHolder extends BasePresenter<IntStringGrantListener> {
}
