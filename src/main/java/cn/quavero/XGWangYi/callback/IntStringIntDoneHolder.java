/*
 * Fixes BasePresenter's type argument to IntStringIntDoneListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringIntDoneHolder extends BasePresenter<IntStringIntDoneListener> {
}
