/*
 * Holds one user's counts of feedback replies, attention items and friend messages.
 */
package cn.quavero.XGWangYi.entity.feedback

data class Badge(
    val ID: Int,
    val feedBackReplyiCount: Int,
    val maAttentionCount: Int,
    val friendMsgCount: Int,
    val userId: String
)
