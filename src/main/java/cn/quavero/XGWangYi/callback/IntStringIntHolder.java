package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Presenter contract for IntStringIntListener views; it declares nothing beyond BasePresenter.
 */
public interface IntStringIntHolder extends BasePresenter<IntStringIntListener> {
}
