package cn.quavero.XGWangYi.mvp.callback;

/**
 * Presenter contract that ExaRecommendPresenter implements; its callers use the presenter class itself, so it
 * declares nothing.
 */
public interface ExaRecommendHolder {
}
