/*
 * Shows the detail rows for the learnId currently held in the MyStudyViewModel shared with
 * MyselfLearningActivity and LearnedListFragment. Refresh and load-more read learnId when they
 * fire and do nothing while it is null. A non-null learnId value, including the one delivered when
 * observation starts, triggers an automatic refresh. learnDetailList then fills the adapter or
 * shows the empty view. While the fragment lives, uiStatus is false; onDestroy sets it back to
 * true, clears the detail list and restores the activity's currentFragment from baseView, because
 * the ViewModel outlives this fragment.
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

import app.learn.detail.MyLearnDetailAdapter

import kotlinx.android.synthetic.main.fragment_question_type_list.*

/**
 * 我的学习二级详情
 */
class MyLearnDetailFragment : BaseFragment() {

    // 使用共享的 ViewModel（与 MyselfLearningActivity 和 LearnedListFragment 共享）
    private val learningViewModel by lazy {
        // The cast requires a MyselfLearningActivity host; keying the provider on the activity is
        // what shares state with the other study screens.
        ViewModelProviders.of(activity as MyselfLearningActivity).get(MyStudyViewModel::class.java)
    }

    private val detailAdapter by lazy {
        // Its rows must match learnDetailList.value index for index, because clicks look up items
        // there.
        MyLearnDetailAdapter(ArrayList<ItemsBean>())
    }

    fun initViews() {
        // Stays false while this screen exists and is set back to true in onDestroy.
        learningViewModel.uiStatus.value = false
        rv_questions.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_questions.adapter = detailAdapter

        tv_empty.text = getString(R.string.learn_detail_empty_tip)

        // If learnId is still null, the refresh listener returns without starting a load.
        refreshLayout.autoRefresh()
    }

    fun setListeners() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Read when the listener fires, so a learnId changed later is picked up by the
                // next refresh.
                val learnId = learningViewModel.learnId.value
                if (learnId != null) {
                    // Only refresh brings the list back from the empty state; load-more leaves the
                    // visibility as it is.
                    setEmptyState(false)
                    // 使用 GlobalData 获取 userId
                    val userId = UserSession.getInstance().getCurrentUser(context).userId
                    learningViewModel.loadLearnedDetailList(
                        isRefresh = true,
                        learnId = learnId,
                        userId = userId
                    )
                }
            }
        })

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val learnId = learningViewModel.learnId.value
                if (learnId != null) {
                    // 使用 GlobalData 获取 userId
                    val userId = UserSession.getInstance().getCurrentUser(context).userId
                    learningViewModel.loadLearnedDetailList(
                        isRefresh = false,
                        learnId = learnId,
                        userId = userId
                    )
                }
            }
        })

        // Item 点击 - 跳转到打印详情页
        detailAdapter.setOnItemChildClickListener { adapter, view, position ->
            val intent = Intent(activity, PrintContentActivity::class.java)
            // The !! throws if learnDetailList was cleared to null, for example by onDestroy.
            SessionStore.getInstance().setQuestionJson(
                learningViewModel.learnDetailList.value!![position].dataContent.toJson()
            )
            // PrintContentActivity reads this type from the extra, and the question itself travels
            // through SessionStore.
            intent.putExtra("topic_data_type", 4)
            startActivity(intent)
        }

        // 绑定滚动检查
        RefreshHelper.bindScrollChecker(refreshLayout, rv_questions)
    }

    fun observeViewModel() {
        // 观察学习详情列表
        learningViewModel.learnDetailList.observe(viewLifecycleOwner, Observer {
            // The animation stops even for a null value, which otherwise leaves the list and the
            // empty state unchanged.
            RefreshHelper.finishAll(refreshLayout)
            if (it != null) {
                // An empty list shows empty_view and still goes to the adapter, so old rows are
                // cleared, not just hidden.
                setEmptyState(it.isEmpty())
                detailAdapter.setNewData(it)
            }
        })

        // 观察错误
        learningViewModel.errorType.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                RefreshHelper.finishAll(refreshLayout)
                if (!CommonUtils.isNetworkAvailable(context)) {
                    showToast(getString(R.string.network_error))
                }
            }
        })

        // 观察 learnId 变化
        learningViewModel.learnId.observe(viewLifecycleOwner, Observer {
            // Each new learnId, such as a different item chosen elsewhere on the shared ViewModel,
            // reloads this list through the refresh listener.
            if (it != null) {
                refreshLayout.autoRefresh()
            }
        })
    }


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
        rootView = inflater.inflate(R.layout.fragment_question_type_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setListeners()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        (learningViewModel.learnDetailList.value as? MutableList)?.clear()
        // With the value null, a later observer does not receive rows for the previous learnId.
        learningViewModel.learnDetailList.value = null
        learningViewModel.uiStatus.value = true

        // The activity's currentFragment is restored only when baseView is non-null; the cast
        // again needs a MyselfLearningActivity host.
        val currentFrag = learningViewModel.baseView
        if (currentFrag != null) {
            (activity as MyselfLearningActivity).currentFragment = currentFrag
        }
    }
}
