package cn.quavero.XGWangYi.mvp.callback.coin;

/**
 * Presenter contract for DetailsCallback views, which the presenter takes through setView.
 */
public interface DetailsCallbackSet {
    void detachView();
}
