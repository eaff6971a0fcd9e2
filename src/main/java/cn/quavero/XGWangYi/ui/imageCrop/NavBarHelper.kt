/*
 * Works out the navigation bar height in pixels, or 0 when no bar is detected. First the
 * platform's config_showNavigationBar flag is read. The qemu.hw.mainkeys system property, read
 * through reflection, then overrides it: "1" means no bar and "0" means a bar.
 */
package cn.quavero.XGWangYi.ui.imageCrop

import android.content.Context

import cn.quavero.XGWangYi.utils.DebugLog

object NavBarHelper {
    private fun hasNavigationBar(context: Context): Boolean {
        var hasNavBar: Boolean
        val res = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        hasNavBar = if (resourceId > 0) {
            res.getBoolean(resourceId)
        } else {
            false
        }
        // SystemProperties is reached by reflection; on any exception the config flag's value is
        // kept.
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
            if ("1" == navBarOverride) {
                hasNavBar = false
            } else if ("0" == navBarOverride) {
                hasNavBar = true
            }
        } catch (e: Exception) {
        }
        return hasNavBar
    }

    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        if (hasNavigationBar(context)) {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // An id of 0 means the dimension was not found, so the height stays 0.
            if (resourceId > 0) {
                navigationBarHeight = context.resources.getDimensionPixelSize(resourceId)
            }
        }
        DebugLog.logVerbose("Alex height : $navigationBarHeight")
        return navigationBarHeight
    }
}
