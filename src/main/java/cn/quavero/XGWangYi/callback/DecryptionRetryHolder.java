/*
 * Fixes BasePresenter's type argument to DecryptionRetryListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionRetryHolder extends BasePresenter<DecryptionRetryListener> {
}
