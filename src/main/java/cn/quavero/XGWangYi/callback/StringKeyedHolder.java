/*
 * Fixes BasePresenter's type argument to StringEventListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface StringKeyedHolder extends BasePresenter<StringEventListener> {
}
