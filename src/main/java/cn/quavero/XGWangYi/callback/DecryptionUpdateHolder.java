/*
 * Fixes BasePresenter's type argument to DecryptionUpdateListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionUpdateHolder extends BasePresenter<DecryptionUpdateListener> {
}
