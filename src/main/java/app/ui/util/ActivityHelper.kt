package app.ui.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the screens that registered themselves, without holding them alive once they are gone.
 */
object ActivityHelper {

    private val activities = mutableListOf<WeakReference<Activity>>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.get() == null }
        activities.add(WeakReference(activity))
    }
}
