/*
 * Fixes BasePresenter's type argument to DecryptionJobListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DecryptionJobHolder extends BasePresenter<DecryptionJobListener> {
}
