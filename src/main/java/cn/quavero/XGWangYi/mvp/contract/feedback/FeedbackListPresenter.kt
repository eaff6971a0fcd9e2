/*
 * Presenter contract for the feedback list, bound to FeedbackListView through BasePresenter, with
 * no extra members.
 */
package cn.quavero.XGWangYi.mvp.contract.feedback

import cn.quavero.XGWangYi.presenter.BasePresenter

interface FeedbackListPresenter : BasePresenter<FeedbackListView> {
}
