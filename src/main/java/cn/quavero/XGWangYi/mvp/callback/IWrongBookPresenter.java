package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract that WrongBookPresenter2 implements; its callers use the presenter class itself, so it
 * declares nothing.
 */
public interface IWrongBookPresenter {
}
