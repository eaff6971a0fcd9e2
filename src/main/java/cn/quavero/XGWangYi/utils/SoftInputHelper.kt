/*
 * Shows or hides the soft keyboard for a given view through the InputMethodManager.
 */
package cn.quavero.XGWangYi.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftInputHelper {

    // 隐藏键盘
    fun hideKeyboard(view: View) {
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // 显示键盘
    fun showKeyboard(view: View) {
        // The view is made enabled and focusable first, since requestFocus and showSoftInput have
        // no effect on a view that cannot take focus.
        view.isEnabled = true
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        view.requestFocus()
        imm.showSoftInput(view, 0)
    }
}
