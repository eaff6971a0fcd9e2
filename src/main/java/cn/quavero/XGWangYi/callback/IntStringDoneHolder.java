/*
 * Fixes BasePresenter's type argument to IntStringDoneListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringDoneHolder extends BasePresenter<IntStringDoneListener> {
}
