/*
 * Fixes BasePresenter's type argument to IntStringExpiredListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringExpiredHolder extends BasePresenter<IntStringExpiredListener> {
}
