package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract of AddressUpdatePresenter; the screens call the presenter's own methods.
 */
public interface AddressUpdateCallbackSet {
}
