/*
 * Mutable snapshot of the user's sign-in state, available integral and level progress, starting at
 * zero, false or null.
 */
package cn.quavero.XGWangYi.entity.coin

import cn.quavero.XGWangYi.base.JsonUtils

class UserSign : JsonUtils() {
    var availableIntegral = 0
    var distanceLevel: String? = null
    var isSign = false
    var level: String? = null
    var levelName: String? = null
    var levelScore = 0
    var score = 0
    var signDayCount = 0
    var totalDayCount = 0
}
