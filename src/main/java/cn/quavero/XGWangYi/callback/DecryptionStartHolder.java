/*
 * Fixes BasePresenter's type argument to DecryptionStartListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionStartHolder extends BasePresenter<DecryptionStartListener> {
}
