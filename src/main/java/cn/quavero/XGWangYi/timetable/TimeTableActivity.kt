/*
 * Hosts the timetable screen, driving its toolbar from an activity-scoped TimetableViewModel and
 * its back button from the navigation controller of the layout_table host. onCreate sets the
 * layout before observing, so the view lookups inside observers and listeners find their views.
 * The loading flag toggles the preview icon, and each message opens PreviewActivity with that
 * message as its value. Tapping the preview icon sets saving to true, and only the logging
 * PreActionObserver watches saving.
 */
package cn.quavero.XGWangYi.timetable

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.findNavController

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.ui.timetable.TimetableViewModel
import cn.quavero.XGWangYi.utils.DebugLog

class TimeTableActivity : BaseActivity() {

    /**
     * Lazy so the ViewModel is fetched on first use; ViewModelProviders.of(this) scopes it to this
     * activity, so fragments asking through the activity share the same instance.
     */
    private val tableViewModelLazy = lazy { ViewModelProviders.of(this).get(TimetableViewModel::class.java) }
    private val tableViewModel: TimetableViewModel
        get() = tableViewModelLazy.value

    /**
     * Lazy because findNavController needs the layout in place; resolving it before setContentView
     * would not find the host view.
     */
    private val navControllerLazy = lazy { findNavController(R.id.layout_table) }
    private val navController: NavController
        get() = navControllerLazy.value

    override fun findViewById() {
    }

    override fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_table)
        // Must follow setContentView, since LiveData delivers any current value to a new observer
        // at once and the observers look up views.
        observeViewModel()
        setListener()
    }

    private fun observeViewModel() {
        tableViewModel.loading.observe(this, Observer { loading ->
            run {
                // A null value is ignored and leaves visibility unchanged.
                if (loading != null) {
                    // True shows the preview icon and false hides it; tv_right is hidden in both
                    // cases.
                    if (loading) {
                        findViewById<ImageView>(R.id.iv_pre).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.iv_pre).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_right).visibility = View.GONE
                    }
                }
            }
        })
        tableViewModel.saving.observe(this, PreActionObserver)

        tableViewModel.message.observe(this, Observer { message ->
            run {
                // Runs for each emitted message, including a current value replayed when
                // observation starts, so a recreated activity can open the preview again.
                val intent = Intent(this, PreviewActivity::class.java)
                intent.putExtra("value", message)
                intent.putExtra("type", 19)
                startActivity(intent)
            }
        })
    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_pre).setOnClickListener {
            run {
                DebugLog.logInfo("preview")
                // setValue must run on the main thread, which click listeners do; the only
                // observer of saving just logs.
                tableViewModel.saving.setValue(true)
            }
        }

        findViewById<ImageView>(R.id.top_back).setOnClickListener {
            run {
                val destination = navController.currentDestination
                // On tableFootFragment, back is delegated to onBackPressed; from any other
                // destination, or when none is set, the activity finishes directly.
                if (destination != null && destination.id == R.id.tableFootFragment) {
                    onBackPressed()
                } else {
                    finish()
                }
            }
        }
    }


    override fun reLayout() {

    }

    /**
     * Singleton observer holding no reference to the activity; it logs and ignores the value.
     */
    private object PreActionObserver : Observer<Boolean> {
        override fun onChanged(saving: Boolean?) {
            DebugLog.logInfo(" goToPreAction  >>>>>")
        }
    }
}
