package cn.quavero.XGWangYi.mvp.callback.coin;

/**
 * Presenter contract for ChangeCallback views, which the presenter takes through setView.
 */
public interface ChangeCallbackSet {
}
