/*
 * Mutable record of one coin expenditure, with its commodity, time, count, type and order.
 */
package cn.quavero.XGWangYi.entity.coin

import cn.quavero.XGWangYi.base.JsonUtils

class ExpenditureDetailsItem : JsonUtils() {
    var commodityId = 0
    var commodityImg: String? = null
    var createTime: String? = null
    var expenditureCount = 0
    var expenditureId: Int=0
    var expenditureName: String? = null
    var expenditureType = 0
    var id = 0
    /**
     * Here orderId is a String, while IncomeDetailsItem holds its orderId as an Int.
     */
    var orderId: String? = null
}
