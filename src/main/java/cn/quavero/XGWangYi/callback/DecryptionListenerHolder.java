/*
 * Fixes BasePresenter's type argument to DecryptionListener and declares nothing else.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionListenerHolder extends BasePresenter<DecryptionListener> {
}
