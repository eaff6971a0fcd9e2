/*
 * Touch listener that returns false for every event, so it consumes nothing and the view's own
 * handling continues.
 */
package com.example.tableview.view

import android.view.MotionEvent
import android.view.View

internal object PassThroughTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = false
}
