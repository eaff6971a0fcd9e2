/*
 * Immutable record of one feedback entry; replyId alone may be null and has no fixed type.
 */
package cn.quavero.XGWangYi.entity.feedback

data class ReplyiObj(
    val Id: Int,
    val createTime: String,
    val feedbackContent: String,
    val feedbackId: Int,
    val feedbackImg: String,
    val feedbackVideo: String,
    val platform: String,
    val replyId: Any?,
    val userId: String
)
