/*
 * One page of expenditure items with paging counters, where Items stays null until it is assigned.
 */
package cn.quavero.XGWangYi.entity.coin

import cn.quavero.XGWangYi.base.JsonUtils

class ExpenditureDetails : JsonUtils() {
    var CurrentPage = 0
    var Items: List<ExpenditureDetailsItem>? = null
    var ItemsPerPage = 0
    var TotalItems = 0
    var TotalPages = 0
}
