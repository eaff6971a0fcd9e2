/*
 * Fixes BasePresenter's type argument to UnstructuredListListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface UnstructuredListHolder extends BasePresenter<UnstructuredListListener> {
}
