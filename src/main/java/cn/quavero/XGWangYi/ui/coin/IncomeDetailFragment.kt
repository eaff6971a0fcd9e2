/*
 * Shows a paged list of income records, fetched through IntegralDetailPresenter with 1 as the last
 * argument where the expenditure list passes 2. The first fetch starts in onActivityCreated, each
 * load-more raises page and fetches again, and the presenter answers through error or
 * onDetailsLoaded. Successful replies append to the adapter's list and copy helpName and
 * contactWay into the CoinViewModel scoped to the host activity.
 */
package cn.quavero.XGWangYi.ui.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.coin.adapter.IncomeAdapter
import cn.quavero.XGWangYi.entity.coin.CoinViewModel
import cn.quavero.XGWangYi.entity.coin.ExpenditureDetails
import cn.quavero.XGWangYi.entity.coin.IncomeDetails
import cn.quavero.XGWangYi.entity.coin.IncomeDetailsItem
import cn.quavero.XGWangYi.mvp.callback.coin.DetailsCallback
import cn.quavero.XGWangYi.presenter.remote.IntegralDetailPresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class IncomeDetailFragment : BaseFragment(), DetailsCallback {

    private var dataList: MutableList<IncomeDetailsItem>? = null
    private var presenter: IntegralDetailPresenter? = null
    private var adapter: IncomeAdapter? = null
    /**
     * 1-based page of the latest request; raised by onLoadMore, lowered by error and clamped by
     * onDetailsLoaded.
     */
    private var page = 1
    private val coinViewModel: CoinViewModel by lazy {
        ViewModelProviders.of(activity as CoinDetailActivity).get(CoinViewModel::class.java)
    }

    /**
     * Called on both success and failure so the load-more spinner always stops; it does nothing if
     * the view has already been destroyed.
     */
    private fun finishRefresh() {
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (refreshLayout != null) {
            refreshLayout.resetNoMoreData()
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    private fun getData() {
        val currentUser = UserSession.getInstance().getCurrentUser(activity)
        presenter?.fetchIntegralDetail(
            currentUser.userId,
            currentUser.loginToken,
            page,
            10,
            1
        )
    }

    /**
     * Unlike the expenditure list, the views here are looked up with requireView, which throws if
     * called before onCreateView has returned a view.
     */
    fun initList() {
        presenter = IntegralDetailPresenter()
        presenter!!.setView(this)
        dataList = ArrayList()
        adapter = IncomeAdapter(dataList, activity!!)
        requireView().findViewById<RecyclerView>(R.id.rv_details).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_details).adapter = adapter
        getData()
    }

    fun initRefresh() {
        // Refresh is disabled, so onLoadMore is the only gesture that triggers a fetch after the
        // first one.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Advanced before the request; error takes it back and onDetailsLoaded clamps
                    // it to TotalPages.
                    page++
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                }
            })
    }

    override fun error(err: Throwable?) {
        // Rolls back the failed page so the next load-more retries it; the floor of 1 keeps the
        // first page valid.
        if (page > 1) page--
        finishRefresh()
        CommonUtils.showRequestError(activity, err)
    }


    override fun showProgress() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initList()
        initRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.rootView = inflater.inflate(R.layout.fragment_coin_detail, container, false)
        return this.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetailsLoaded(
        resultCode: Int,
        result: ExpenditureDetails?,
        income: IncomeDetails?,
        helpName: String?,
        contactWay: String?
    ) {
        DebugLog.logInfo(" helpkf ----- $helpName")
        finishRefresh()
        if (resultCode == 1) {
            coinViewModel.helpName.value = helpName
            coinViewModel.contactWay.value = contactWay
            income?.let {
                // A reply for the first page starts the list over instead of appending to it.
                if (it.CurrentPage == 1) {
                    dataList?.clear()
                }
                // e.g. page 5 with TotalPages 4 resets page to 4, and with TotalPages 0 to 1, so
                // paging resumes from the last real page.
                if (page > it.TotalPages) {
                    page = if (it.TotalPages != 0) it.TotalPages else 1
                } else {
                    it.CurrentPage
                }
                dataList?.addAll(it.Items!!)
            }
            // Runs even when income is null, so the adapter is told to redraw after every reply
            // with result code 1.
            adapter?.notifyDataSetChanged()
        }
    }
}
