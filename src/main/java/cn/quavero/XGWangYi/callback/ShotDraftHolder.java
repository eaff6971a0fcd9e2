/*
 * Fixes BasePresenter's type argument to ShotDraftListener and declares nothing else.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface ShotDraftHolder extends BasePresenter<ShotDraftListener> {
}
