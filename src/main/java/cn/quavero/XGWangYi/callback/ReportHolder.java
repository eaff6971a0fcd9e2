/*
 * Fixes BasePresenter's type argument to ReportListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface ReportHolder extends BasePresenter<ReportListener> {
}
