/*
 * Keeps three red-dot flags as LiveData: feedback replies, followed-account messages and friend
 * activity. refreshBadges throttles itself to one GetAppBadge request every ten seconds unless
 * forced. It sends the request through one shared RequestRepository with one reused
 * InputParameter. When the reply has code 1 and a non-empty badge list, it turns the first entry's
 * three counts into booleans for observers. It disposes the repository after every response,
 * whether it succeeded or failed.
 */
package cn.quavero.XGWangYi.listener2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.net.RequestRepository
import cn.quavero.XGWangYi.utils.DebugLog

/**
 * 小红点管理者
 */
class AppBadgeManager private constructor() {
    companion object {
        /**
         * The lazy delegate uses SYNCHRONIZED mode, so concurrent first accesses create exactly
         * one manager.
         */
        @JvmStatic
        val instance: AppBadgeManager by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            AppBadgeManager()
        }
    }

    private val requester = RequestRepository()

    private var lastRequestTime: Long = 0
    //反馈回复小红点
    private val feedbackReplyBadge = MutableLiveData<Boolean>()
    val feedbackReplyBadgeData : LiveData<Boolean>
        get() = feedbackReplyBadge

    //公众号关注小红点
    private val attentionBadge = MutableLiveData<Boolean>()
    val attentionBadgeData : LiveData<Boolean>
        get() = attentionBadge

    //好友动态小红点
    private val friendMsgBadge = MutableLiveData<Boolean>()
    val friendMsgBadgeData : LiveData<Boolean>
        get() = friendMsgBadge

    /**
     * Reused by every call: each request overwrites datatype and userId on this object before
     * sending it.
     */
    private val inputParameter = HttpParameterData.InputParameter()

    fun refreshBadges(user: User, force: Boolean) {
        // Setting the time to 0 makes the elapsed time huge, so the throttle check below always
        // passes.
        if (force) lastRequestTime = 0
        //十秒内最多请求一次
        if (System.currentTimeMillis() - lastRequestTime < 1000 * 10) {
            return
        }
        // The time is recorded before the request runs, so a request that fails still blocks new
        // ones for ten seconds.
        lastRequestTime = System.currentTimeMillis()
        inputParameter.datatype = "GetAppBadge"
        inputParameter.userId = user.userId
        requester.fetchDecryptedData(inputParameter,
                io.reactivex.functions.Consumer<HttpReturnData.DecryptionData> {
                    DebugLog.logError("AppBadgeManager : ${it.toJson()}")
                    // If the code is not 1 or the list is empty, all three LiveData keep their
                    // previous values. Only the first list entry is read.
                    if(it.code == 1 && it.badgeList.size > 0){
                         // A count above 0 shows the dot; 0 or less hides it.
                         feedbackReplyBadge.value = it.badgeList[0].feedBackReplyiCount > 0
                         attentionBadge.value = it.badgeList[0].maAttentionCount > 0
                         friendMsgBadge.value = it.badgeList[0].friendMsgCount > 0
                    }
                    requester.dispose()
                },
                io.reactivex.functions.Consumer<Throwable> {
                    requester.dispose()
                    DebugLog.logError("AppBadgeManager throw: ${it.message}")
                })
    }
}
