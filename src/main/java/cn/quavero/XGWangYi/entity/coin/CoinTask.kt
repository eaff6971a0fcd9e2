/*
 * Mutable record of a coin task's progress and reward counts, built on JsonUtils.
 */
package cn.quavero.XGWangYi.entity.coin

import cn.quavero.XGWangYi.base.JsonUtils

class CoinTask : JsonUtils() {
    var actionName: String? = null
    var doneTaskCount = 0
    /**
     * Starts at 1.0, not 0 like the other counters, until assigned.
     */
    var doneTaskSchedule = 1.0
    var isFulfill = false
    var isReceive = false
    var receiveIntegral = 0
    var receiveedCount = 0
    var rewardIntegral = 0
    var taskCount = 0
    var taskId = 0
    var taskName: String? = null
}
