/*
 * Fixes BasePresenter's type argument to PhotoSearchListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface PhotoSearchHolder extends BasePresenter<PhotoSearchListener> {
}
