/*
 * Fixes BasePresenter's type argument to DecryptionHandledListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionHandledHolder extends BasePresenter<DecryptionHandledListener> {
}
