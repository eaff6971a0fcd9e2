/*
 * Shows a paged list of daily Chinese items and opens a detail screen for the one tapped.
 * initViews builds the shared item list, the adapter and the presenter, then asks for page 1. Each
 * later page is requested when the user scrolls to the end. The presenter reports back through
 * onLastDecryption or error. Both read and adjust the shared page counter and item list.
 * onActivityResult then patches the tapped item's collect and print counts using clickPosition and
 * collectState, which were saved at click time.
 */
package cn.quavero.XGWangYi.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.daily.DailyChineseAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.DecryptionBatchListener
import cn.quavero.XGWangYi.entity.DailyChineseItem
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.presenter.DailyWordPresenter
import cn.quavero.XGWangYi.ui.studyprint.ChineseDetailsActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.view.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

class DailyChineseFragment : BaseFragment(), DecryptionBatchListener {
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    /**
     * The same list instance is handed to the adapter in initViews, so changing it and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private var items: MutableList<DailyChineseItem>? = null
    private var adapter: DailyChineseAdapter? = null
    private var presenter: DailyWordPresenter? = null
    private var inputParameter: HttpParameterData.InputParameter? = null
    /**
     * Set on each tap and read back in onActivityResult to find which item to patch.
     */
    private var clickPosition: Int = 0
    /**
     * True when the tapped item was already collected (collectId not 0) before the detail screen
     * opened; onActivityResult uses it to decide whether collectCount goes down or up.
     */
    private var collectState = false
    /**
     * The page last asked for, starting at 1: load more raises it, a failed load more lowers it,
     * and a reply with fewer total pages clamps it.
     */
    private var page = 1

    companion object {
        /** 每页加载条数 */
        private var PAGE_SIZE = 10
    }

    /** 向服务器请求单页数据 */
    private fun requestPage() {
        // The one InputParameter object is reused and overwritten on every call; it only exists
        // after initViews, and before that every call here does nothing, so no request is sent.
        inputParameter?.datatype = "GetDailyChineseList"
        inputParameter?.userId = UserSession.getInstance().getCurrentUser(mContext).userId
        inputParameter?.page = page
        inputParameter?.pageSize = PAGE_SIZE
        presenter?.getDailyChinese(inputParameter)
    }

    /**
     * 初始化视图

     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews must run before bindListeners, because the adapter and refresh layout that
        // bindListeners wires up are created there.
        super.onViewCreated(view, savedInstanceState)
        initViews()
        onViewsReady()
        bindListeners()
    }

    override fun onFirstDecryption(result: HttpReturnData.DecryptionData) {

    }

    override fun onMiddleDecryption(result: HttpReturnData.DecryptionData) {

    }

    override fun onLastDecryption(data: HttpReturnData.DecryptionData?) {
        // Any reply, even one with a code other than 1, hides the network error panel and ends the
        // loading footer.
        requireView().findViewById<View>(R.id.ll_net_error)!!.visibility = View.GONE
        hideProgress()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.closeHeaderOrFooter()
        if (data != null && data.code == 1) {
            val totalPages = data.dailyChineseList.totalPages
            // A reply for page 1 replaces the list instead of appending to it, so a reset or retry
            // does not duplicate items.
            if (data.dailyChineseList.currentPage == 1) {
                items?.clear()
                adapter?.notifyDataSetChanged()
            }
            // Example: page is 4 and totalPages is 3, so page becomes 3. A negative totalPages
            // skips the clamp.
            if (totalPages >= 0 && page > totalPages) {
                page = totalPages
            }
            if (data.dailyChineseList.items.size > 0) {
                items?.addAll(data.dailyChineseList.items)
                adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * 重置分页并发起第一页请求
     */
    fun resetAndRequest() {
        // The list is not cleared here; it is cleared when the reply for page 1 arrives.
        page = 1
        requestPage()
    }

    override fun error(throwable: Throwable) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.closeHeaderOrFooter()
        hideProgress()
        // A failed load more gives back the page it took, so the next attempt asks for it again.
        if (page > 1) {
            page--
        }
        // The error panel is shown only for network failures, and only when nothing is listed yet,
        // so items already loaded stay visible.
        if (CommonUtils.isNetworkFailure(activity, throwable)) {
            if (items!!.size > 0) {
                requireView().findViewById<View>(R.id.ll_net_error)!!.visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.ll_net_error)!!.visibility = View.VISIBLE
            }
        }
        // The request error is reported for every failure, not only network ones.
        CommonUtils.showRequestError(activity, throwable)
    }


    fun bindListeners() {
        // Tapping a child view and tapping the row do the same thing and differ only in the
        // analytics event name; i indexes straight into items.
        adapter?.setOnItemChildClickListener { baseQuickAdapter, _, i ->
            collectState = items!![i].collectId != 0
            val studyData = Intent(activity, ChineseDetailsActivity::class.java)
            studyData.putExtra("StudyDataDetailsKey", items!![i].toJson())
            studyData.putExtra("fromActivity", DailyChineseFragment::class.java.simpleName)
            clickPosition = i
            // Request code 28 is the one onActivityResult matches to apply the returned counts.
            startActivityForResult(studyData, 28)
            MobclickAgent.onEvent(mContext, "dailyChinese_listPrint")
        }
        adapter?.setOnItemClickListener { baseQuickAdapter, _, i ->
            clickPosition = i
            collectState = items!![i].collectId != 0
            val studyData = Intent(activity, ChineseDetailsActivity::class.java)
            studyData.putExtra("StudyDataDetailsKey", items!![i].toJson())
            studyData.putExtra("fromActivity", DailyChineseFragment::class.java.simpleName)
            startActivityForResult(studyData, 28)
            MobclickAgent.onEvent(mContext, "dailyChinese_listClick")
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull to refresh is turned off in initViews, so only onLoadMore does any work.
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // When the service is unavailable the page is not advanced, and the footer is
                // closed so it does not keep spinning.
                if (CommonUtils.isServiceAvailable(activity)) {
                    page++
                    requestPage()
                } else {
                    refreshLayout.finishRefresh()
                    refreshLayout.closeHeaderOrFooter()
                }
            }
        })
        requireView().findViewById<TextView>(R.id.btn_retry)!!.setOnClickListener {
            if (CommonUtils.isNetworkAvailable(requireActivity())) {
                // Resetting to page 1 makes the reply replace the list.
                page = 1
                requestPage()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            28 -> {
                if (data != null) {
                    val collectionState = data.getIntExtra("collectionState", 0)
                    // The bounds check skips the update if the list has shrunk below the saved
                    // position.
                    if ( items!!.size > clickPosition) {
                        items!![clickPosition].collectId = collectionState
                        // Example: the item had collectId 0 and collectCount 5, and the result has
                        // collectionState 7. collectId becomes 7 and collectCount becomes 6. If
                        // the item was collected and the result is 0, the count drops by 1
                        // instead.
                        if (collectState) {
                            if (collectionState == 0) {
                                items!![clickPosition].collectCount =
                                    items!![clickPosition].collectCount - 1
                            }
                        } else {
                            if (collectionState > 0) {
                                items!![clickPosition].collectCount =
                                    items!![clickPosition].collectCount + 1
                            }
                        }
                        val updatePrintCount = data.getIntExtra("updatePrintCount", 0)
                        // updatePrintCount defaults to 0, so a result without it leaves printCount
                        // as it was.
                        items!![clickPosition].printCount = items!![clickPosition].printCount + updatePrintCount
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_wrong_book_recommend, container, false)
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        // Pairs with attachView in initViews.
        presenter?.detachView()
    }


    fun onViewsReady() {


    }

    fun initViews() {
        val dialog = LoadingDialog(activity)
        inputParameter = HttpParameterData.InputParameter()
        // With refresh off and auto load more on, reaching the end of the list is the only thing
        // that triggers onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableAutoLoadMore(true)
        items = ArrayList()
        // If the fragment has no activity the adapter stays null, and every adapter call in this
        // class does nothing.
        adapter = activity?.let { DailyChineseAdapter(it, items) }
        requireView().findViewById<RecyclerView>(R.id.rv_wrong_book)!!.layoutManager= LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_wrong_book)!!.adapter = adapter
        presenter = DailyWordPresenter()
        presenter?.attachView(this)
        resetAndRequest()
    }

}
