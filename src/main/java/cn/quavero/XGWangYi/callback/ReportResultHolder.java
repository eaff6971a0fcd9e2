/*
 * Fixes BasePresenter's type argument to ReportResultListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface ReportResultHolder extends BasePresenter<ReportResultListener> {
}
