/*
 * Consumes every touch; it is set on checkScrollView before the preview export.
 */
package cn.quavero.XGWangYi.ui.table.activity

import android.view.MotionEvent
import android.view.View

internal object TableTouchConsumer : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = true
}
