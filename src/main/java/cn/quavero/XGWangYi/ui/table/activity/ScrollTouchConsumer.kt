/*
 * Returns true for each touch, so checkScrollView skips its own touch handling while this listener
 * is set.
 */
package cn.quavero.XGWangYi.ui.table.activity

import android.view.MotionEvent
import android.view.View

/**
 * 消费掉和点击穿透相关的事件
 */
internal object ScrollTouchConsumer : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = true
}
