package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

/**
 * Presenter contract of the voice paper upload, whose view gets code, result and the voice page URL.
 */
public interface IVoicePresenter extends BasePresenter<IntStringStringListener> {
}
