package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract that DataListPresenter implements; its callers use the presenter class itself, so it
 * declares nothing.
 */
public interface IDataListPresenter {
}
