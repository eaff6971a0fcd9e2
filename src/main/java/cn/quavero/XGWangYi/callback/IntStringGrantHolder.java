/*
 * Fixes BasePresenter's type argument to IntStringGrantListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringGrantHolder extends BasePresenter<IntStringGrantListener> {
}
