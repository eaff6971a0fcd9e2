/*
 * Makes the status bar see-through so the activity draws beneath it. On Lollipop and later it sets
 * system UI flags based on lightStatusBar and a transparent bar color. On KitKat it sets the
 * translucent flag instead, and older versions return with no change. If a view is given, its top
 * margin is then pushed down by the status bar height, which is read once from a platform
 * dimension and cached.
 */
package app.ui.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

@SuppressLint("StaticFieldLeak")
object StatusBarHelper {

    /**
     * Cached height in pixels; 0 means not yet read.
     */
    private var statusBarHeight = 0

    fun setTranslucentStatus(activity: Activity, view: View?, lightStatusBar: Boolean) {
        when {
            // Checked first because the KitKat condition also holds on every newer version.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (lightStatusBar) {
                    activity.window.decorView.systemUiVisibility = 0x2400
                } else {
                    activity.window.decorView.systemUiVisibility = 0x400
                }
                // An ARGB color with zero alpha, so the bar itself is fully transparent.
                activity.window.statusBarColor = 0x00000000
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            else -> return
        }

        // A null view leaves only the window changed.
        if (view == null) {
            return
        }
        val height = getStatusBarHeight(activity)
        // The cast requires the view's layout params to be margin params.
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the existing margin, so each call stacks. A 10 px margin with a 63 px bar
        // becomes 73, then 136 on a second call.
        lp.setMargins(lp.leftMargin, lp.topMargin + height, lp.rightMargin, lp.bottomMargin)
    }

    private fun getStatusBarHeight(context: Context): Int {
        // If the lookup yields 0, it is read again on the next call.
        if (0 == statusBarHeight) {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }
}
