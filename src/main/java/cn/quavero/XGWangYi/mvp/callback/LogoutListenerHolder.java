package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract of LogoutPresenter; the screens call the presenter's own methods.
 */
public interface LogoutListenerHolder {
}
