/*
 * Fixes BasePresenter's type argument to DeviceListener and declares no members of its own.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface DeviceHolder extends BasePresenter<DeviceListener> {
}
