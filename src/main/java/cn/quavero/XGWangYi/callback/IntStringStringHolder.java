/*
 * Fixes BasePresenter's type argument to IntStringStringListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringStringHolder extends BasePresenter<IntStringStringListener> {
}
