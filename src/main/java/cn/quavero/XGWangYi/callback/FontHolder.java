/*
 * Fixes BasePresenter's type argument to FontListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface FontHolder extends BasePresenter<FontListener> {
}
