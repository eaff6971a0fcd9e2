/*
 * Shows a paged list of expenditure records, fetched through IntegralDetailPresenter, which
 * answers through the DetailsCallback methods error and onDetailsLoaded. onActivityCreated sets up
 * the RecyclerView and asks for page 1. Each load-more gesture raises page and fetches again.
 * onDetailsLoaded appends the items, clamps page to the server's page count and switches between
 * the list and an empty-state view. The page field is the only paging state, and onLoadMore, error
 * and onDetailsLoaded keep it in step.
 */
package cn.quavero.XGWangYi.ui.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.coin.adapter.ExpenditureAdapter
import cn.quavero.XGWangYi.entity.coin.CoinViewModel
import cn.quavero.XGWangYi.entity.coin.ExpenditureDetails
import cn.quavero.XGWangYi.entity.coin.ExpenditureDetailsItem
import cn.quavero.XGWangYi.entity.coin.IncomeDetails
import cn.quavero.XGWangYi.mvp.callback.coin.DetailsCallback
import cn.quavero.XGWangYi.presenter.remote.IntegralDetailPresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ExpenditureDetailFragment : BaseFragment(), DetailsCallback {

    /**
     * Backing list handed to ExpenditureAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private var dataList: MutableList<ExpenditureDetailsItem>? = null
    private var presenter: IntegralDetailPresenter? = null
    private var adapter: ExpenditureAdapter? = null
    /**
     * 1-based page number of the next or latest request; it is raised before each load-more and
     * lowered again on failure.
     */
    private var page = 1
    /**
     * The ViewModel is scoped to the host activity, so sibling fragments share the same helpName
     * and contactWay; the cast throws if the host is not CoinDetailActivity.
     */
    private val coinViewModel: CoinViewModel by lazy {
        ViewModelProviders.of(activity as CoinDetailActivity).get(CoinViewModel::class.java)
    }

    /**
     * Stops both the refresh and load-more spinners and clears any no-more-data state, on success
     * and on error alike; view?. makes it a no-op once the view is gone.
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
        DebugLog.logInfo("getData()+  page  $page")
        val currentUser = UserSession.getInstance().getCurrentUser(activity)
        // The reply arrives later through onDetailsLoaded or error; nothing happens if initList
        // has not yet created the presenter.
        presenter?.fetchIntegralDetail(
            currentUser.userId,
            currentUser.loginToken,
            page,
            10,
            2
        )

    }

    /**
     * Must run after onCreateView, because it looks up rv_details in the inflated view; it also
     * starts the first fetch with page still at 1.
     */
    fun initList() {
        presenter = IntegralDetailPresenter()
        presenter!!.setView(this)
        dataList = ArrayList()
        adapter = ExpenditureAdapter(dataList, activity!!)
        view?.findViewById<RecyclerView>(R.id.rv_details)?.layoutManager =
            LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_details)?.adapter = adapter
        getData()
    }

    fun initRefresh() {
        // Pull-to-refresh is turned off, so only onLoadMore can start a new request after the
        // first one.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page number is advanced before the request. onDetailsLoaded corrects it
                    // when it passes totalPages, and error takes it back.
                    page++
                    DebugLog.logInfo("  currentPage $page")
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                }
            })
    }

    override fun error(err: Throwable?) {
        // Undoes the increment from onLoadMore so the same page is asked for next time; page never
        // drops below 1.
        if (page > 1) page--
        finishRefresh()
        CommonUtils.showRequestError(activity, err)
    }


    override fun showProgress() {
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initList comes first so the presenter exists before any load-more listener can call
        // getData.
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
        // Detaches the presenter so a late reply does not reach a fragment whose view is gone.
        presenter?.detachView()
    }

    override fun onDetailsLoaded(
        resultCode: Int,
        result: ExpenditureDetails?,
        income: IncomeDetails?,
        helpName: String?,
        contactWay: String?
    ) {
        finishRefresh()
        DebugLog.logInfo(" getIntegralDetailResult   $resultCode , ")
        // Any other result code only stops the spinners; the list and ViewModel stay as they were.
        if (resultCode == 1) {
            coinViewModel.helpName.value = helpName
            coinViewModel.contactWay.value = contactWay
            result?.let {
                DebugLog.logInfo(" totalPage " + it.TotalPages + "   " + it.TotalItems)
                // A first-page reply replaces the list rather than appending to it.
                if (it.CurrentPage == 1) {
                    dataList?.clear()
                }
                // Clamps after overshooting, e.g. page 4 with TotalPages 3 becomes 3, and
                // TotalPages 0 becomes 1, so the next load-more asks for the page after the last
                // real one.
                if (page > it.TotalPages) {
                    page = if (it.TotalPages != 0) it.TotalPages else 1
                } else {
                    it.CurrentPage
                }
                if (!it.Items.isNullOrEmpty())
                    dataList?.addAll(it.Items!!)
            }
            DebugLog.logInfo("  dataList empty " + dataList!!.isEmpty())
            // Runs even when result is null, so an empty list still shows the no_record message in
            // ll_empty.
            if (dataList!!.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_details).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_empty).text = getString(R.string.no_record)
                requireView().findViewById<TextView>(R.id.tv_empty).setTextColor(
                    resources.getColor(R.color.color_gray)
                )
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_details).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.ll_empty).visibility = View.GONE
            }
            adapter?.notifyDataSetChanged()
        }
    }
}
