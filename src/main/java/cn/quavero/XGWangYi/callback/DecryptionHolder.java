/*
 * Fixes BasePresenter's type argument to DecryptionEventListener and declares no other members.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionHolder extends BasePresenter<DecryptionEventListener> {
}
