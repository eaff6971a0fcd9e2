/*
 * Fixes BasePresenter's type argument to FirmwareListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface FirmwareHolder extends BasePresenter<FirmwareListener> {
}
