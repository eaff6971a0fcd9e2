/*
 * Holds an integer table image reference paired with the ThemeType it represents.
 */
package cn.quavero.XGWangYi.entity.curriculumTable

import cn.quavero.XGWangYi.ui.timetable.ThemeType

data class TableInfo(val tableImage:Int, val tableType: ThemeType)
