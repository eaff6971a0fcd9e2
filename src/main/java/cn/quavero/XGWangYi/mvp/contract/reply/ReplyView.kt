/*
 * View callbacks for a reply thread: loading states from LoadingView, plus the loaded reply list
 * and the server's answer to a sent reply.
 */
package cn.quavero.XGWangYi.mvp.contract.reply

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.view2.LoadingView

interface ReplyView : LoadingView {

    /**
     * 收到回复列表
     */
    fun onReplyLoaded(data: DecryptionData)

    /**
     * 回复发送成功
     */
    fun onReplySent(decryptionData: DecryptionData)
}
