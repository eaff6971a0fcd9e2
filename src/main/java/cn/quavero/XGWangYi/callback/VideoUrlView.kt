/*
 * View contract for video URL requests: it takes the loading callbacks from LoadingView and adds
 * one method that receives the decrypted reply.
 */
package cn.quavero.XGWangYi.callback

import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.view2.LoadingView

interface VideoUrlView : LoadingView {

    /**
     * 收到视频url
     */
    fun onVideoUrlReceived(data: DecryptionData)
}
