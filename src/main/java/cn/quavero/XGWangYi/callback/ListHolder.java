package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

/**
 * Presenter contract of list requests whose view gets the decrypted reply.
 */
public interface ListHolder extends BasePresenter<DecryptionLoadListener> {
}
