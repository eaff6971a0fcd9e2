/*
 * Immutable pair of integer values: a calendar layout and an image.
 */
package cn.quavero.XGWangYi.entity

data class CalendarResource(val calendarLayout: Int, val calendarImage: Int)
