/*
 * Shows the learned-items list of the study screen, backed by a MyStudyViewModel scoped to the
 * hosting MyselfLearningActivity so that sibling fragments read the same LiveData. onViewCreated
 * sets up the views, then the listeners, then the observers, and initViews also requests the first
 * automatic refresh. Pull-to-refresh asks the ViewModel for data with isRefresh true and load-more
 * asks with false. Results come back through learnedList, which stops the animations and switches
 * between the list and the empty view, while errorType also stops them and warns only when the
 * device is offline. Tapping an item stores its content as JSON in SessionStore and opens
 * PrintContentActivity.
 */
package cn.quavero.XGWangYi.ui.questions.mystudy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.LearnedAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.ItemsBean
import cn.quavero.XGWangYi.ui.wrongbook.PrintContentActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.SessionStore
import cn.quavero.XGWangYi.utils.dialog.RefreshHelper

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_learned_list.*

/**
 * 我的学习已学列表
 */
class LearnedListFragment : BaseFragment() {

    // 使用共享的 ViewModel（与 MyselfLearningActivity 共享）
    private val learningViewModel by lazy {
        // The host must be MyselfLearningActivity or the cast throws; keying the provider on the
        // activity makes this fragment share one ViewModel instance with MyLearnDetailFragment.
        ViewModelProviders.of(activity as MyselfLearningActivity).get(MyStudyViewModel::class.java)
    }

    private val learnedAdapter by lazy {
        // Starts empty; every learnedList emission replaces its whole contents through setNewData.
        LearnedAdapter(ArrayList<ItemsBean>())
    }

    fun initViews() {
        refreshLayout.autoRefresh()

        // 初始化 RecyclerView
        rv_learned.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_learned.adapter = learnedAdapter
        tv_empty.text = getString(R.string.learned_myself_empty_tip)
    }

    fun observeViewModel() {
        // 观察已学列表
        learningViewModel.learnedList.observe(viewLifecycleOwner, Observer {
            // Ends both the refresh and load-more animations, whichever one started this load.
            RefreshHelper.finishAll(refreshLayout)
            // A null or empty list hides the list and shows empty_view; the adapter keeps its
            // previous rows, but they stay hidden.
            if (it == null || it.isEmpty()) {
                setEmptyState(true)
            } else {
                setEmptyState(false)
                learnedAdapter.setNewData(it)
            }
        })

        // 观察错误
        learningViewModel.errorType.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                RefreshHelper.finishAll(refreshLayout)
                // Errors stop the spinner in every case, but a toast appears only when the device
                // has no network.
                if (!CommonUtils.isNetworkAvailable(context)) {
                    showToast(getString(R.string.network_error))
                }
            }
        })
    }

    fun setListeners() {
        // 绑定滚动检查
        RefreshHelper.bindScrollChecker(refreshLayout, rv_learned)

        // 下拉刷新
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh layout is GONE in the empty state, so it is shown again before
                // loading.
                setEmptyState(false)
                // 使用 GlobalData 获取 userId
                val userId = UserSession.getInstance().getCurrentUser(context).userId
                // isRefresh true marks a fresh load, and the load-more listener below passes
                // false.
                learningViewModel.loadLearnDetailList(
                    isRefresh = true,
                    userId = userId
                )
            }
        })

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 使用 GlobalData 获取 userId
                val userId = UserSession.getInstance().getCurrentUser(context).userId
                learningViewModel.loadLearnDetailList(
                    isRefresh = false,
                    userId = userId
                )
            }
        })

        // Item 点击 - 跳转到打印详情页
        learnedAdapter.setOnItemChildClickListener { _, _, position ->
            MobclickAgent.onEvent(hostContext, "selfTestBank_learnedListClick")
            val intent = Intent(activity, PrintContentActivity::class.java)
            // The position indexes learnedList.value directly, so the adapter must hold exactly
            // that list; the !! throws if the value is null. The question content travels through
            // SessionStore rather than the Intent.
            SessionStore.getInstance().setQuestionJson(
                learningViewModel.learnedList.value!![position].dataContent.toJson()
            )
            intent.putExtra("topic_data_type", 4)
            startActivity(intent)
        }
    }


    // Always shows exactly one of refreshLayout and empty_view.
    private fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            refreshLayout.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        } else {
            refreshLayout.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept in BaseFragment's rootView as well as returned.
        rootView = inflater.inflate(R.layout.fragment_learned_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before the listeners and observers that use refreshLayout and the
        // adapter.
        initViews()
        setListeners()
        observeViewModel()
    }
}
