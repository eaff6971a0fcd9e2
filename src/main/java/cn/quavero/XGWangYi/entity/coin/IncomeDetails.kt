/*
 * One page of income items with paging counters, where Items stays null until it is assigned.
 */
package cn.quavero.XGWangYi.entity.coin

import cn.quavero.XGWangYi.base.JsonUtils

class IncomeDetails : JsonUtils() {
    var CurrentPage = 0
    var Items: List<IncomeDetailsItem>? = null
    var ItemsPerPage = 0
    var TotalItems = 0
    var TotalPages = 0
}
