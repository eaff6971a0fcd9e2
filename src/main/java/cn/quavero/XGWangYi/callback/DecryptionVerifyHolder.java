/*
 * Fixes BasePresenter's type argument to DecryptionVerifyListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionVerifyHolder extends BasePresenter<DecryptionVerifyListener> {
}
