/*
 * Fixes BasePresenter's type argument to UserEventListener and declares nothing else.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface GenericHolder extends BasePresenter<UserEventListener> {
}
