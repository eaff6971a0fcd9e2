/*
 * Fixes BasePresenter's type argument to ClassGroupListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface ClassGroupHolder extends BasePresenter<ClassGroupListener> {
}
