/*
 * Mutable record of one coin income entry, with its task, type, count and order.
 */
package cn.quavero.XGWangYi.entity.coin

import cn.quavero.XGWangYi.base.JsonUtils

class IncomeDetailsItem : JsonUtils() {
    var ID = 0
    var createTime: String? = null
    var incomeCount = 0
    var incomeId = 0 //收入ID
    var incomeName: String? = null //名称
    var incomeTaskId = 0 //任务ID
    var incomeType = 0 //收入类型
    var orderId = 0 //订单号
    /**
     * Defaults to an empty string, while createTime and incomeName default to null.
     */
    var remark: String? = ""
}
