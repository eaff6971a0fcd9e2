/*
 * Loads the whole daily English list in a single request and shows it, with paging turned off.
 * initViews sets up the list, the adapter and the presenter and fills in fixed request parameters.
 * It then calls requestData. The presenter's reply arrives in onFirstDecryption and replaces the
 * list, or arrives in error. Tapping an item stores its text in UserSession and starts the print
 * screen. Remembering selectedIndex lets onActivityResult add the returned print count to that
 * item.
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
import cn.quavero.XGWangYi.adapter.daily.DailyEnglishAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.DecryptionBatchListener
import cn.quavero.XGWangYi.entity.DailyEnglish
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.presenter.DailyWordPresenter
import cn.quavero.XGWangYi.ui.studyprint.StudyPrintWrapActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.view.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

class DailyEnglishFragment : BaseFragment(), DecryptionBatchListener {
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    private var items: MutableList<DailyEnglish>? = null
    private var adapter: DailyEnglishAdapter? = null
    private var presenter: DailyWordPresenter? = null
    private var inputParameter: HttpParameterData.InputParameter? = null
    /**
     * The position of the last tapped item; onActivityResult uses it for request 28.
     */
    private var selectedIndex = 0


    private fun openDetail(i: Int) {
        selectedIndex = i
        // The item's content and note are written into the shared UserSession.customPicPath as
        // "\n" + content + "\n\n" + note before the print screen starts.
        UserSession.customPicPath = "\n" + items!![i].content + "\n\n" + items!![i].note
        StudyPrintWrapActivity.start(
            context,
            items!![i].getDailyEnglishId(),
            105
        )
        // Both events are logged on every tap, whether it was on the row or on a child view.
        MobclickAgent.onEvent(mContext, "dailyEnglish_listClick")
        MobclickAgent.onEvent(mContext, "dailyEnglish_listPrint")

    }

    override fun onFirstDecryption(data: HttpReturnData.DecryptionData?) {
        hideProgress()
        // Any reply hides the error panel; a null reply fails the code check and leaves the list
        // as it is.
        view?.findViewById<View>(R.id.ll_net_error)?.visibility = View.INVISIBLE
        if (data?.code == 1) {
            items?.clear()
            // The whole list is replaced rather than appended to, since only one request is ever
            // made per load.
            items?.addAll(data!!.dailyEnglishList)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onMiddleDecryption(result: HttpReturnData.DecryptionData) {

    }

    override fun onLastDecryption(result: HttpReturnData.DecryptionData) {

    }

    /**
     * 初始化视图

     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must come first, because onViewsReady attaches listeners to the adapter it
        // creates.
        initViews()
        onViewsReady()
    }


    fun initViews() {
        val dialog = LoadingDialog(activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(
            false
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableAutoLoadMore(
            true
        )
        // Turning load more off overrides the auto load more setting above, so the list never
        // pages.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        items = ArrayList()
        adapter = activity?.let { DailyEnglishAdapter(it, items) }
        requireView().findViewById<RecyclerView>(R.id.rv_wrong_book)!!.layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_wrong_book)!!.adapter = adapter
        presenter = DailyWordPresenter()
        presenter?.attachView(this)
        // No page or page size is set, and requestData sends this same object again on retry.
        inputParameter = HttpParameterData.InputParameter()
        inputParameter?.datatype = "GetDailyEnglishList"
        inputParameter?.userId = UserSession.getInstance().getCurrentUser(mContext).userId
        requestData()
    }

    fun requestData() {
        presenter?.getDailyEnglish(inputParameter)
    }

    override fun error(throwable: Throwable) {
        hideProgress()
        // As in the Chinese list, the panel is shown only for a network failure with nothing
        // loaded yet; every error is still reported.
        if (CommonUtils.isNetworkFailure(activity, throwable)) {
            if (items!!.size > 0) {
                requireView().findViewById<View>(R.id.ll_net_error)!!.visibility =View.GONE
            } else {
                requireView().findViewById<View>(R.id.ll_net_error)!!.visibility =View.VISIBLE
            }
        }
        CommonUtils.showRequestError(activity, throwable)
    }


    fun onViewsReady() {
        adapter?.setOnItemChildClickListener { baseQuickAdapter, _, i ->
            openDetail(i)
        }
        adapter?.setOnItemClickListener { baseQuickAdapter, _, i ->
            openDetail(i)
        }
        requireView().findViewById<TextView>(R.id.btn_retry)?.setOnClickListener {
            if (CommonUtils.isNetworkAvailable(requireActivity())) {
                // A successful retry replaces the list through onFirstDecryption.
                requestData()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            28 -> {
                if (data != null) {
                    val updatePrintCount = data.getIntExtra("updatePrintCount", 0)
                    // Adds updatePrintCount (0 when it is absent) to the item tapped last; the
                    // other items stay unchanged.
                    items!![selectedIndex].printCount =
                        items!![selectedIndex].printCount + updatePrintCount
                    adapter?.notifyDataSetChanged()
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
}
