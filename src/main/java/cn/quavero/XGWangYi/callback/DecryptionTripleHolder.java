/*
 * Fixes BasePresenter's type argument to DecryptionBatchListener, the first, middle and last
 * callback contract.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionTripleHolder extends BasePresenter<DecryptionBatchListener> {
}
