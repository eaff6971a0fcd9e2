/*
 * Fixes BasePresenter's type argument to UserListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface UserHolder extends BasePresenter<UserListener> {
}
