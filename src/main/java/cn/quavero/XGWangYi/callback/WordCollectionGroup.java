package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

/**
 * Presenter contract of the word collection and read-word uploads.
 */
public interface WordCollectionGroup extends BasePresenter<DecryptionHoldListener> {
}
