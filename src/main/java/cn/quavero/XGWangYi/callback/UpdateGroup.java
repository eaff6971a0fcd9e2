/*
 * Specializes BasePresenter for ContactListener and declares no methods of its own.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface UpdateGroup extends BasePresenter<ContactListener> {
}
