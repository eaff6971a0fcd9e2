/*
 * Fixes BasePresenter's type argument to AppUpgradeListener and adds no members of its own.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface AppUpgradeHolder extends BasePresenter<AppUpgradeListener> {
}
