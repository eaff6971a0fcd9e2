package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract that InfoPresenter implements; its callers use the presenter class itself, so it
 * declares nothing.
 */
public interface InfoHolder {
}
