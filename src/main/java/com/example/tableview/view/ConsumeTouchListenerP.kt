/*
 * Touch listener object that returns true for every event, marking each touch as handled.
 */
package com.example.tableview.view

import android.view.MotionEvent
import android.view.View

/**
 * 触摸监听：始终消费触摸事件。
 */
internal object ConsumeTouchListenerP : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true // 返回true表示事件被消费
    }
}
