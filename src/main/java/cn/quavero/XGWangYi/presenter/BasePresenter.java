package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.view2.LoadingView;

/**
 * Views are limited to LoadingView subtypes, and attach comes before detach.
 */
public interface BasePresenter<T extends LoadingView> {

    void attachView(T view);

    /** A presenter that keeps nothing running leaves this out. */
    default void detachView() {
    }
}
