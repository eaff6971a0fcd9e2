/*
 * Touch listener that returns true for every event, consuming every touch it receives.
 */
package com.example.tableview.view

import android.view.MotionEvent
import android.view.View

internal object NestedConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
}
