/*
 * Fixes BasePresenter's type argument to DecryptionBindListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionBindHolder extends BasePresenter<DecryptionBindListener> {
}
