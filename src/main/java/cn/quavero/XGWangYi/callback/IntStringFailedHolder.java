/*
 * Fixes BasePresenter's type argument to IntStringFailedListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringFailedHolder extends BasePresenter<IntStringFailedListener> {
}
