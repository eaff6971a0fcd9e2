/*
 * Models one feedback entry: its text, image and video fields, type, platform and contact, plus
 * its replies.
 */
package cn.quavero.XGWangYi.entity.feedback

/**
 * readState is the only mutable field, so an item's read status can be updated in place without
 * copying.
 */
data class Item(
    val contactWay: String,
    val createTime: String,
    val feedbackContent: String,
    val feedbackId: Int,
    val feedbackImg: String,
    val feedbackType: Int,
    val feedbackTypeName: String,
    val feedbackVideo: String,
    val lableObj: Any,
    val platform: String,
    var readState: Int,
    val replyiObj: List<ReplyiObj>,
    val userId: String
)
