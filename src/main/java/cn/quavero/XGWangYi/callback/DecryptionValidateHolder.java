/*
 * Fixes BasePresenter's type argument to DecryptionValidateListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionValidateHolder extends BasePresenter<DecryptionValidateListener> {
}
