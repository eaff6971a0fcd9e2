/*
 * Fixes BasePresenter's type argument to DecryptionStateListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionStateHolder extends BasePresenter<DecryptionStateListener> {
}
