/*
 * Hosts the feedback screens inside a navigation host and keeps the title bar, right-hand button
 * and red badge dot in step with the activity-scoped view model's submitState. onCreate calls init
 * before setListener, so the view model has its context before any observer fires. The right
 * button's action depends on the current navigation destination. Opening history sets
 * refreshPending, and the next switch back to state 0 forces one badge refresh.
 */
package cn.quavero.XGWangYi.ui.setting.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.listener2.AppBadgeManager
import cn.quavero.XGWangYi.utils.AppPreferences
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedBackActivity : BaseActivity() {

    /** Set when the history screen is opened; on return to the send screen
     *  the feedback badge is refreshed once. */
    var refreshPending = false

    // Created lazily through ViewModelProvider(this), so it is scoped to this activity and first
    // built inside init.
    private val feedbackViewModel: FeedbackViewModel by lazy { ViewModelProvider(this).get(FeedbackViewModel::class.java) }

    // Lazy because the navigation host view only exists after setContentView has run.
    private val navController: NavController by lazy { findNavController(R.id.layout_feedback) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        init()
        setListener()
    }

    override fun init() {
        feedbackViewModel.setContext(this)
    }

    override fun findViewById() {
    }

    override fun reLayout() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending view-model requests are cancelled so they do not outlive the activity.
        feedbackViewModel.cancelRequests()
    }

    override fun onResume() {
        super.onResume()
        // The dot is re-read from preferences on every resume. Either observer below may overwrite
        // it later.
        if (AppPreferences.instance.isShowPoint(mContext)) {
            iv_red_point.visibility = View.VISIBLE
        } else {
            iv_red_point.visibility = View.GONE
        }
    }

    override fun setListener() {
        AppBadgeManager.instance.feedbackReplyBadgeData.observe(this, Observer { show ->
            if (show != null && feedbackViewModel.submitState.value == 0) {
                iv_red_point.visibility = if (show) View.VISIBLE else View.GONE
            }
        })
        // Adjusts the title bar to the screen currently shown
        feedbackViewModel.submitState.observe(this, Observer {
            // For example, state 1 turns the right button into a clear action and hides the dot.
            // State 2 hides include and goes fullscreen. State 3 hides the right button.
            when (it) {
                0 -> {
                    tv_right.visibility = View.VISIBLE
                    tv_right.text = getString(R.string.history_feedback)
                    tv_title.text = getString(R.string.i_want_feedback)
                    include.visibility = View.VISIBLE
                    // Re-applies the latest badge value on returning to state 0, because the badge
                    // observer ignored any changes made while in other states.
                    AppBadgeManager.instance.feedbackReplyBadgeData.value?.let { hasNew ->
                        iv_red_point.visibility = if (hasNew) View.VISIBLE else View.GONE
                    }
                    applyFullscreen(false)
                    // The flag makes the forced refresh happen once per trip to history. Clearing
                    // it stops later state-0 emissions from refreshing again.
                    if (refreshPending) {
                        AppBadgeManager.instance.refreshBadges(
                            UserSession.getInstance().getCurrentUser(this), force = true)
                        refreshPending = false
                    }
                }
                1 -> {
                    tv_right.visibility = View.VISIBLE
                    tv_right.text = getString(R.string.clear)
                    tv_title.text = getString(R.string.history_feedback)
                    include.visibility = View.VISIBLE
                    applyFullscreen(false)
                    iv_red_point.visibility = View.GONE
                }
                2 -> {
                    tv_right.visibility = View.VISIBLE
                    include.visibility = View.GONE
                    applyFullscreen(true)
                    iv_red_point.visibility = View.GONE
                }
                3 -> {
                    tv_right.visibility = View.GONE
                    include.visibility = View.VISIBLE
                    iv_red_point.visibility = View.GONE
                    applyFullscreen(false)
                }
            }
        })

        tv_right.setOnClickListener {
            // On any destination other than the two handled here, such as the detail screen,
            // clicks do nothing.
            val id = navController.currentDestination?.id
            when (id) {
                R.id.sendFeedbackFragment -> {
                    // Set before navigating so the state-0 branch above performs the refresh on
                    // the way back.
                    refreshPending = true
                    navController.navigate(R.id.action_sendFeedbackFragment_to_historyFeedbackFragment)
                    PropertiesUtil.saveProperty(this, "\u7528\u6237\u53cd\u9988_\u5386\u53f2\u53cd\u9988", "", "")
                }

                R.id.historyFeedbackFragment -> {
                    // A null or empty list shows a toast instead of opening the confirm dialog.
                    if (feedbackViewModel.feedbackList.value.isNullOrEmpty()) {
                        showShortToast(R.string.have_no_any_msg)
                    } else {
                        showClearDialog()
                    }
                }
            }
        }
        top_back.setOnClickListener {
            // From history or detail, back pops one level. From any other destination it closes
            // the activity.
            if (navController.currentDestination?.id == R.id.historyFeedbackFragment ||
                navController.currentDestination?.id == R.id.feedbackDetailFragment) {
                navController.navigateUp()
            } else {
                finish()
            }
        }
    }

    private fun showClearDialog() {
        val dialog = Dialog(this, R.style.dialog_style)
        dialog.setContentView(R.layout.dialog_ask_confirm)
        val lp = dialog.window
        lp?.setGravity(Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Listeners are attached after show(). The views exist because setContentView was called
        // on the dialog.
        dialog.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // Deletion is handed to the view model, and the dialog closes at once without waiting
            // for a result.
            feedbackViewModel.deleteFeedback()
            dialog.dismiss()
        }
        dialog.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener(DismissDialogClickListener(dialog))
    }

    // Holds only the dialog reference, since a nested class without inner captures no activity.
    private class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }
    // Sets or clears only FLAG_FULLSCREEN through or / and-inv, leaving the other window flags
    // intact. The attributes are reassigned so the window applies the change.
    private fun applyFullscreen(isFullscreen: Boolean) {
        if (isFullscreen) {
            window.attributes = window.attributes.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            }
        } else {
            window.attributes = window.attributes.apply {
                flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            }
        }
    }
}
