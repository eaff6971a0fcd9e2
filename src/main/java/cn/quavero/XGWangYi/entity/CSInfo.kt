/*
 * Immutable value type grouping a help entry's identifiers, name, key, contact and time.
 */
package cn.quavero.XGWangYi.entity

data class CSInfo(val helpId: Int,
                  val helpType: Int,
                  val helpName: String,
                  val helpKey: String,
                  val contactWay: String,
                  val createTime: String)
