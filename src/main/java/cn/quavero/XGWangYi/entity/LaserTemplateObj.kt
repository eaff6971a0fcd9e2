/*
 * Mutable template record on JsonUtils; the id starts at zero and the text fields start null.
 */
package cn.quavero.XGWangYi.entity

import cn.quavero.XGWangYi.base.JsonUtils

class LaserTemplateObj : JsonUtils() {
    var Id: Int = 0
    var templateCnName: String? = null
    var templateEnName: String? = null
    var templateImage: String? = null
}
