/*
 * Fixes BasePresenter's type argument to DecryptionGroupListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionGroupHolder extends BasePresenter<DecryptionGroupListener> {
}
