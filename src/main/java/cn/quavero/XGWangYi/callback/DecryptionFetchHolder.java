/*
 * Fixes BasePresenter's type argument to DecryptionFetchListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionFetchHolder extends BasePresenter<DecryptionFetchListener> {
}
