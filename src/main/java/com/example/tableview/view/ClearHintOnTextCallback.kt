/*
 * Blanks the wrapped view's hint whenever the reported text is non-null, even when it is empty;
 * null text leaves the hint unchanged.
 */
package com.example.tableview.view

import cn.quavero.XGWangYi.ui.table.view.AutoTextView

class ClearHintOnTextCallback(private val view: AutoTextView) : AutoTextView.OnAutoTextChangeListener {
    override fun onAutoTextChanged(text: String?) {
        if (text != null) {
            this.view.setHint("")
        }
    }
}
