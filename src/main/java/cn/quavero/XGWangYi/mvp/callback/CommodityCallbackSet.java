package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract of CommodityPresenter; the screens call the presenter's own methods.
 */
public interface CommodityCallbackSet {
}
