/*
 * Pairs a rendered page bitmap with its page number and a selection flag.
 */
package cn.quavero.XGWangYi.entity

import android.graphics.Bitmap

data class PrePdfPage(
    val bitmap: Bitmap,
    val page: Int,
    val isSelect: Boolean = true
)
