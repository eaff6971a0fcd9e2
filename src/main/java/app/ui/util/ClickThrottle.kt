/*
 * Allows a click only if 500 ms passed since the last call; each call resets the timer.
 */
package app.ui.util

object ClickThrottle {

    private var lastClickTime: Long = 0

    fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        val allowed = currentTime - lastClickTime >= 500
        lastClickTime = currentTime
        return allowed
    }
}
