/*
 * Fixes BasePresenter's type argument to DecryptionOpenListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionOpenHolder extends BasePresenter<DecryptionOpenListener> {
}
