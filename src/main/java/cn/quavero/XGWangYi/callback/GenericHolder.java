package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.mvp.presenter.BasePresenter;

/**
 * The view type here is UserEventListener; this interface adds no members of its own.
 */
public interface GenericHolder extends BasePresenter<UserEventListener> {
}
