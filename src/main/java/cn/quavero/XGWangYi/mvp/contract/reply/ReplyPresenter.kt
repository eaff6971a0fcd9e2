/*
 * Presenter contract for replies, bound to ReplyView through BasePresenter, with no extra members.
 */
package cn.quavero.XGWangYi.mvp.contract.reply

import cn.quavero.XGWangYi.presenter.BasePresenter

interface ReplyPresenter : BasePresenter<ReplyView> {
}
