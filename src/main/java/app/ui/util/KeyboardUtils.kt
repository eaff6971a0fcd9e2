/*
 * Holds helpers for the soft keyboard. One gives an EditText focus and shows the keyboard shortly
 * after, and another hides it for a view's window. A third keeps a ScrollView at the top while a
 * layout changes. It uses a layout listener on the activity's root content view and a flag shared
 * across the whole object.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView

object KeyboardUtils {

    /**
     * Object-wide, so after the first layout pass from any call it stays false. Later
     * registrations keep the top read when they register.
     */
    private var firstLayout = true

    fun requestFocusAndShow(context: Context, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Shows the keyboard 100 ms later through the view's message queue, after the focus
        // request.
        editText.postDelayed(object : Runnable {
            override fun run() {
                val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(editText, 0)
            }
        }, 100)
    }

    fun hideKeyboard(context: Context, view: View) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's application window token, so any view attached to that window works.
        inputManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }

    fun scrollToTopOnLayout(activity: Activity, scrollView: ScrollView, viewGroup: ViewGroup) {
        val contentView = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        var scrollHeight = viewGroup.top
        // The listener is never removed, so it runs on every later layout of the content view.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layouts before the group has children are ignored.
                if (viewGroup.childCount != 0) {
                    if (firstLayout) {
                        scrollHeight = viewGroup.top
                        firstLayout = false
                    }
                    // Scrolls to the top whenever the group sits at or above the recorded top.
                    // With 300 recorded, a top of 300 scrolls and 450 does not.
                    if (scrollHeight >= viewGroup.top) {
                        scrollView.smoothScrollTo(0, 0)
                    }
                }
            }
        })
    }
}
