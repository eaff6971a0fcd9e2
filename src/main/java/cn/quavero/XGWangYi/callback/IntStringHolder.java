/*
 * Fixes BasePresenter's type argument to IntStringEventListener and declares no members.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringHolder extends BasePresenter<IntStringEventListener> {
}
