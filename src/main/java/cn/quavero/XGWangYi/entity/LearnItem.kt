/*
 * Learning entry record; only flag can be reassigned, and every other field stays fixed after
 * construction.
 */
package cn.quavero.XGWangYi.entity

data class LearnItem(val createTime: String,
                     var flag: Int,
                     val learnDayCount: Int,
                     val learnId: Int,
                     val learnName: String,
                     val learnedDayCount: Int
)
