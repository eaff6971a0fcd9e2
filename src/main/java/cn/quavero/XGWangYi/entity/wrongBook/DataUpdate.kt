/*
 * Carries one change to a subject's records. One constructor fills quesId and the other fills
 * count, so the field that constructor skips stays 0. updateType holds whatever int the caller
 * passes in.
 */
package cn.quavero.XGWangYi.entity.wrongBook

import cn.quavero.XGWangYi.base.JsonUtils

class DataUpdate : JsonUtils {

    /**
     * Set by both constructors. The companion object names the values 0 (TYPE_DELETE) and 1
     * (TYPE_REFRESH).
     */
    var updateType = 0

    var count = 0
    var subject: String? = null
    var quesId: Long = 0

    constructor(updateType: Int, subject: String, quesId: Long) {
        this.subject = subject
        this.quesId = quesId
        this.updateType = updateType
    }

    constructor(updateType: Int, subject: String, count: Int) {
        this.subject = subject
        this.count = count
        this.updateType = updateType
    }

    companion object {
        val TYPE_DELETE = 0

        val TYPE_REFRESH = 1
    }
}
