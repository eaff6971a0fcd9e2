/*
 * Sets the wrapped view's hint to an empty string for any non-null text, empty text included; null
 * text does nothing.
 */
package com.example.tableview.view

import cn.quavero.XGWangYi.ui.table.view.AutoTextView

class ClearHintOnTextListener(private val view: AutoTextView) : AutoTextView.OnAutoTextChangeListener {
    override fun onAutoTextChanged(text: String?) {
        if (text != null) {
            this.view.setHint("")
        }
    }
}
