/*
 * Shows the user's past feedback entries in a pull-to-refresh list, backed by a view model shared
 * through the hosting FeedBackActivity. The list and listeners are set up only on the first view
 * creation. Observers are re-attached on every view creation against the view lifecycle. Refresh
 * and load-more gestures call fetchFeedbacks, and the observed feedbackList pushes results into
 * the adapter and ends the refresh animation. Item taps record selectedPosition in the view model,
 * which the delete observer later uses to remove that row.
 */
package cn.quavero.XGWangYi.ui.setting.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.feedback.adapter.FeedbackHistoryAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.feedback.Item
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.dialog.RefreshHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HistoryFeedbackFragment : BaseFragment() {

    /**
     * Resolved from the activity so the list, positions and flags outlive this fragment's view and
     * are shared with anything else resolving it from FeedBackActivity.
     */
    private val feedbackViewModel by lazy {
        ViewModelProvider(activity as FeedBackActivity).get(FeedbackViewModel::class.java)
    }

    private val feedbackHistoryAdapter by lazy {
        FeedbackHistoryAdapter(ArrayList())
    }

    private val navController by lazy {
        Navigation.findNavController(activity as FeedBackActivity, R.id.layout_feedback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is kept by the base fragment and inflated only once
        if (rootView == null) {
            container?.removeAllViews()
            rootView = inflater.inflate(R.layout.fragment_history_feedback, container, false)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // An empty cached list is reset to null. The list observer ignores null, so a later
        // instance won't be handed the stale empty list before fetching.
        feedbackViewModel.feedbackList.value?.let {
            if (it.size == 0) {
                feedbackViewModel.feedbackList.value = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the shared submitState to 1 every time this screen resumes, including when
        // navigating back to it.
        feedbackViewModel.submitState.value = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view is reused, so adapter and listener setup must run once. Observers still
        // re-register here because viewLifecycleOwner changes with each view creation.
        if (firstLoad) {
            firstLoad = false
            setupRecyclerView()
            bindListeners()
        }
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun openShowPic(position: Int) {
        // Passes the tapped image index (0, 1 or 2) through totalPages and sets loadingMore before
        // navigating. selectedPosition was already set by the click listener.
        feedbackViewModel.loadingMore = true
        feedbackViewModel.totalPages = position
        navController.navigate(R.id.action_historyFeedbackFragment_to_showPicFragment)
    }

    private fun stopRefreshing() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Both states are ended because either a refresh or a load-more may have triggered the
        // fetch that delivered this data.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        refreshLayout.closeHeaderOrFooter()
    }

    fun observeData() {
        feedbackViewModel.feedbackList.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                feedbackHistoryAdapter.setNewData(it)
                stopRefreshing()
            }
        })

        feedbackViewModel.deleteFeedbackId.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Uses selectedPosition from the click handler. For example, deleting the third
                // row removes index 2 from the list and animates removal of adapter position 2.
                feedbackViewModel.feedbackList.value?.removeAt(feedbackViewModel.selectedPosition)
                feedbackHistoryAdapter.notifyItemRemoved(feedbackViewModel.selectedPosition)
                // Reset so re-observing after view recreation doesn't remove another item.
                feedbackViewModel.deleteFeedbackId.value = null
            }
        })

        feedbackViewModel.refreshState.observe(viewLifecycleOwner, Observer {
            // Only true triggers an auto refresh. Resetting to false right after makes each
            // request refresh once.
            if (it != null && it) {
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                refreshLayout.autoRefresh()
                feedbackViewModel.refreshState.value = false
            }
        })
    }

    fun bindListeners() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            feedbackViewModel.fetchFeedbacks(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // If the service check fails, both indicators are stopped so the footer doesn't keep
            // spinning.
            if (CommonUtils.isServiceAvailable(activity)) {
                feedbackViewModel.fetchFeedbacks(false)
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
        }

        RefreshHelper.bindScrollChecker(refreshLayout, requireView().findViewById<RecyclerView>(R.id.rv_fb_history))

        feedbackHistoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            val feedbackItem = adapter.getItem(position) as Item
            feedbackViewModel.selectedPosition = position
            // Runs before the view-specific action, so any child click on an entry with readState
            // 1 marks it read, including a delete.
            when (feedbackItem.readState) {
                1 -> {
                    feedbackViewModel.markFeedbackRead(feedbackItem.feedbackId)
                }
            }
            when (view.id) {
                R.id.tv_item_delete -> {
                    feedbackViewModel.deleteFeedback(feedbackItem.feedbackId)
                }
                R.id.iv_into1 -> {
                    openShowPic(0)
                }
                R.id.iv_into2 -> {
                    openShowPic(1)
                }
                R.id.iv_into3 -> {
                    openShowPic(2)
                }
                else -> {
                    navController.navigate(R.id.action_historyFeedbackFragment_to_feedbackDetailFragment)
                }
            }
        }
    }

    fun setupRecyclerView() {
        // Shown by the adapter when it holds no items, with the have_no_any_msg text.
        feedbackHistoryAdapter.emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null).apply {
            this.findViewById<TextView>(R.id.tv_empty).text = getString(R.string.have_no_any_msg)
        }

        // Fetches the first page only when nothing is cached, so a non-empty list from the shared
        // view model is kept as is.
        if (CommonUtils.isServiceAvailable(activity)) {
            if (feedbackViewModel.feedbackList.value == null || feedbackViewModel.feedbackList.value!!.isEmpty())
                feedbackViewModel.fetchFeedbacks(true)
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = OrientationHelper.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_fb_history).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_fb_history).adapter = feedbackHistoryAdapter
    }
}
