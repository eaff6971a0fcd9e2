/*
 * Fixes BasePresenter's type argument to IntStringHitListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringHitHolder extends BasePresenter<IntStringHitListener> {
}
