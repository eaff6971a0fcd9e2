/*
 * Stores three small settings in private SharedPreferences: a point flag and a guide flag, each in
 * its own file, and a font size in a file per user. Setters write with apply, which persists
 * asynchronously, and getters return a default when nothing is stored.
 */
package cn.quavero.XGWangYi.utils

import android.content.Context

object AppPreferences {

    /** The object itself, as the callers reach it. */
    @JvmField
    val instance = this

    fun setShowPoint(context: Context,point:Boolean) {
        val preferences = context.getSharedPreferences("pointData", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("showPoint", point)
        editor.apply()
    }


    fun isShowPoint(context: Context): Boolean {
        val preferences = context.getSharedPreferences("pointData", Context.MODE_PRIVATE)
        return preferences.getBoolean("showPoint", false) //默认不显示
    }

    fun setShowGuideFlag(context: Context,guide:Boolean) {
        val preferences = context.getSharedPreferences("guideData", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("showGuideFlag", guide)
        editor.apply()
    }


    fun isGuideShown(context: Context): Boolean {
        val preferences = context.getSharedPreferences("guideData", Context.MODE_PRIVATE)
        return preferences.getBoolean("showGuideFlag",false) //默认不显示
    }


    fun getFontSize(context: Context): Int {
        val user = UserSession.getInstance().getCurrentUser(context)
        // The file name embeds the user id, so for user 42 it is "fontSize 42" and each user keeps
        // a separate size; with nothing stored the size is 1.
        val preferences = context.getSharedPreferences("fontSize ${user.userId}", Context.MODE_PRIVATE)
        return  preferences.getInt("size", 1)
    }

    fun setFontSize(context: Context,size:Int) {
        val user = UserSession.getInstance().getCurrentUser(context)
        val preferences = context.getSharedPreferences("fontSize ${user.userId}", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putInt("size", size)
        editor.apply()
        editor.apply()
    }
}
