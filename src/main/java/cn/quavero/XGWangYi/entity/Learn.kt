/*
 * Immutable triple of learn id, node id and query type.
 */
package cn.quavero.XGWangYi.entity

data class Learn(val learnId: Int, val nodeId: Int, val queryType: Int)
