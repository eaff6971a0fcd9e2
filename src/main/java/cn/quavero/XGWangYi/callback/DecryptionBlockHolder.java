/*
 * Fixes BasePresenter's type argument to DecryptionBlockListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionBlockHolder extends BasePresenter<DecryptionBlockListener> {
}
