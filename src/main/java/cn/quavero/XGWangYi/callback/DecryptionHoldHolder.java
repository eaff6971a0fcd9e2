/*
 * Fixes BasePresenter's type argument to DecryptionHoldListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionHoldHolder extends BasePresenter<DecryptionHoldListener> {
}
