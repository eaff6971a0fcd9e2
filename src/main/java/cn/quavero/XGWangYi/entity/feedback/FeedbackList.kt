/*
 * One page of feedback Items with the current page, page size and total counts.
 */
package cn.quavero.XGWangYi.entity.feedback

data class FeedbackList(
    val Context: Any,
    val CurrentPage: Int,
    val Items: List<Item>,
    val ItemsPerPage: Int,
    val TotalItems: Int,
    val TotalPages: Int
)
