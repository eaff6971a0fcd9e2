/*
 * Fixes BasePresenter's type argument to DecryptionPauseListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionPauseHolder extends BasePresenter<DecryptionPauseListener> {
}
