/*
 * Fixes BasePresenter's type argument to DecryptionStatusListener and has no members of its own.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionStatusHolder extends BasePresenter<DecryptionStatusListener> {
}
