/*
 * Immutable page of LearnItem results with paging counters and an untyped Context value.
 */
package cn.quavero.XGWangYi.entity

data class LearnPageInfo(
	val CurrentPage : Int,
	val Items : List<LearnItem>,
	val ItemsPerPage : Int,
	val TotalItems : Int,
	val TotalPages : Int,
	val Context : Any
)
