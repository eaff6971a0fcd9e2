/*
 * Fixes BasePresenter's type argument to UserIntEventListener and declares no members.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface UserIntHolder extends BasePresenter<UserIntEventListener> {
}
