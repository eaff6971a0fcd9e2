/*
 * View callbacks for the feedback list: loading states from LoadingView, plus delivery of the
 * loaded list, the result of a delete and the result of a submit.
 */
package cn.quavero.XGWangYi.mvp.contract.feedback

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.view2.LoadingView

interface FeedbackListView : LoadingView {

    /**
     * 收到反馈回复
     */
    fun onFeedbackLoaded(data: DecryptionData?)

    /**
     * 删除反馈
     */
    fun onFeedbackDeleted(resultCode: Int, resultInfo: String?, deletedId: Int)

    /**
     * 反馈提交成功
     */
    fun onFeedbackSubmitted(code:Int,message:String?,id:Int,content:String?)
}
