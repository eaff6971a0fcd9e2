package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * Presenter contract for DecryptionCompleteListener views; it declares nothing beyond
 * BasePresenter.
 */
public interface DecryptionCompleteHolder extends BasePresenter<DecryptionCompleteListener> {
}
