package cn.quavero.XGWangYi.presenter;

import cn.quavero.XGWangYi.view2.LoadingView;

/**
 * Views are limited to LoadingView subtypes, and attach comes before detach. A presenter whose
 * detach nobody calls has nothing to release and keeps the empty one.
 */
public interface BasePresenter<T extends LoadingView> {

    void attachView(T view);
    default void detachView() {
    }
}
