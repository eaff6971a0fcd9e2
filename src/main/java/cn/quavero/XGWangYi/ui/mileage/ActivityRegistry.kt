package cn.quavero.XGWangYi.ui.mileage

import android.app.Activity
import cn.quavero.XGWangYi.base.BaseApplication

/**
 * Keeps the screens that do not extend BaseActivity in the application's activity list, so that
 * finishing all activities (exit, logout) closes them too.
 */
object ActivityRegistry {

    fun register(activity: Activity) {
        (activity.application as BaseApplication).addActivity(activity)
    }

    fun unregister(activity: Activity) {
        (activity.application as BaseApplication).removeActivity(activity)
    }
}
