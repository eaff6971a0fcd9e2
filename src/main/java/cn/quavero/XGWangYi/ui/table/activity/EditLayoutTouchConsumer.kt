/*
 * Touch listener that consumes every event, so ll_edit_layout's own touch handling never runs.
 */
package cn.quavero.XGWangYi.ui.table.activity

import android.view.MotionEvent
import android.view.View

internal object EditLayoutTouchConsumer : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = true
}
