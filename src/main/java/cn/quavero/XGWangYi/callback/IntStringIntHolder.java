/*
 * Fixes BasePresenter's type argument to IntStringIntListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringIntHolder extends BasePresenter<IntStringIntListener> {
}
