/*
 * Immutable description of one video: id, platform string, URL and two integer type codes.
 */
package cn.quavero.XGWangYi.entity

data class VideoInfo(
    val videoId: Int,
    val platform: String,
    val videoUrl: String,
    val videoType: Int,
    val deviceType: Int
)
