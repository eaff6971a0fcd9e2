package cn.quavero.XGWangYi.callback;

import cn.quavero.XGWangYi.presenter.BasePresenter;

/**
 * Presenter contract of the daily word requests, whose view gets the first, middle and last reply.
 */
public interface DailyWordGroup extends BasePresenter<DecryptionBatchListener> {
}
