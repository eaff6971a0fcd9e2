/*
 * Fixes BasePresenter's type argument to DecryptionCompleteListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionCompleteHolder extends BasePresenter<DecryptionCompleteListener> {
}
