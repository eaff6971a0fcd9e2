/*
 * Mutable category of LaserTemplateObj entries that starts unchecked, with a null name and a null
 * list.
 */
package cn.quavero.XGWangYi.entity

import cn.quavero.XGWangYi.base.JsonUtils

class LaserTemplates : JsonUtils() {

    var categoryId: Int = 0
    var categoryName: String? = null
    var isCheck: Boolean = false
    var laserTemplateObj: List<LaserTemplateObj>? = null
}
