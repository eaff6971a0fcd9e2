package cn.quavero.XGWangYi.mvp.callback.coin;

/**
 * Presenter contract for SignCallback views, which the presenter takes through setView.
 */
public interface SignCallbackSet {
    void detachView();
}
