/*
 * Fixes BasePresenter's type argument to DecryptionGrantListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionGrantHolder extends BasePresenter<DecryptionGrantListener> {
}
