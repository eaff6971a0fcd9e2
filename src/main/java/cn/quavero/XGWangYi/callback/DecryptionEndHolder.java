/*
 * Fixes BasePresenter's type argument to DecryptionEndListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionEndHolder extends BasePresenter<DecryptionEndListener> {
}
