package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract that StructurePresenter implements; its callers use the presenter class itself, so it
 * declares nothing.
 */
public interface IStructurePresenter {
}
