/*
 * Fixes BasePresenter's type argument to IntStringIntRecordListener and declares nothing further.
 */
package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

public interface IntStringIntRecordHolder extends BasePresenter<IntStringIntRecordListener> {
}
