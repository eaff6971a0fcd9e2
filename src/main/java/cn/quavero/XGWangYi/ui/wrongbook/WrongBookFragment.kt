/*
 * Shows one subject's wrong-question list as a pull-to-refresh, load-more list. Rows are requested
 * from WrongBookPresenter in pages of 10. List responses come back through onNotificationCleared
 * and are merged into wrongBookItems, the list the adapter renders; delete results come back
 * through onNotificationRead. Tapping a row opens a detail screen or a print preview, chosen by
 * the row type. Totals and deletions are pushed to a WrongBookViewModel shared with the host
 * activity. initViews must run before bindListeners, and both need the view, so they are called
 * from onViewCreated.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.wrongBook.DataUpdate
import cn.quavero.XGWangYi.entity.wrongBook.Items
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.callback.NotificationListener
import cn.quavero.XGWangYi.presenter.WrongBookPresenter
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.ApiUrls
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.SessionStore
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.LoadingDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class WrongBookFragment : BaseFragment(), NotificationListener {

    /**
     * Created and attached in initViews, then detached in onDestroyView, so requests are only made
     * while the view exists.
     */
    private var presenter: WrongBookPresenter? = null
    /**
     * One parameter object reused for both list and delete requests: each request overwrites
     * datatype and the fields it needs, and stale fields from the other kind stay set.
     */
    private var inputParameter: HttpParameterData.InputParameter? = null
    /**
     * Holds the same wrongBookItems list instance, so changes to that list followed by a notify
     * call are what the screen shows.
     */
    private var adapter: WrongBookContentAdapter? = null
    private var wrongBookItems: MutableList<Items>? = null
    /**
     * Parsed from the "content" argument in initViews; many methods dereference it with !!, so
     * they must not run before initViews.
     */
    var wrongBookNav: WrongBookNav? = null
        private set

    private var loadingDialog: LoadingDialog? = null
    /**
     * Last row tapped; onActivityResult adds the returned print count to this row.
     */
    private var selectedPosition = 0
    /**
     * Current filter, reset to all-"all" values by initViews and by reloadWithFilter when given
     * null.
     */
    private var collectTypeParam: CollectTypeParam? = null
    /**
     * 1-based page sent with the next list request; onLoadMore derives it from the row count
     * rather than incrementing it.
     */
    private var currentPage = 1
    /**
     * True only while a load-more request is pending, so error knows whether to roll currentPage
     * back.
     */
    private var loadingMore = false

    /**
     * Scoped to the host activity so other fragments of the same WrongBookActivity see the same
     * updateData; the cast fails if the host is another activity, and it is resolved on first use.
     */
    private val wrongBookViewModel by lazy {
        ViewModelProviders.of(activity as WrongBookActivity).get(WrongBookViewModel::class.java)
    }

    /**
     * Builds a confirm dialog for deleting the row at position; the position is captured when the
     * dialog opens and sent with the request, so the result can be matched back to that row.
     */
    @SuppressLint("InflateParams")
    private fun showDeleteDialog(position: Int) {
        //自己指定对话框的布局样式
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_wrong_book, null)

        val alertDialog = DialogFactory.createCenteredDialogWithMargin(activity, view, true, 50)

        alertDialog.show()

        val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

        tvDelete.setOnClickListener {
            alertDialog.dismiss()
            // Reuses the shared inputParameter, so any list filters left on it travel with the
            // delete request too.
            inputParameter?.datatype = "DelExamination"
            inputParameter?.userId = UserSession.getInstance().getCurrentUser(activity).userId
            inputParameter?.examinationId = wrongBookItems!![position].examinationId
            DebugLog.logInfo(" ID " + wrongBookItems!![position].examinationId)
            presenter?.requestWrongBookAt(inputParameter!!, position)
        }

        tvCancel.setOnClickListener {
            alertDialog.dismiss()
        }


    }

    /**
     * Swaps between the empty hint and the list. A null wrongBookItems counts as non-empty, since
     * null == 0 is false, so the list stays visible.
     */
    private fun updateEmptyView() {
        if (wrongBookItems?.size == 0) {
            view!!.findViewById<LinearLayout>(R.id.ll_wrong_book_null_hint).visibility = View.VISIBLE
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_wrong_book_null_hint).visibility = View.GONE
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
        }

    }

    /**
     * Any failed request lands here: the spinner and refresh indicators are cleared and the error
     * is shown.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
        DebugLog.logInfo("  throw  $throwable")
        CommonUtils.showRequestError(activity, throwable)
        // A failed load-more puts the page back (3 becomes 2); page 1 is never decremented.
        if (loadingMore && currentPage > 1) {
            currentPage--
        }
        loadingMore = false
        refreshComplete()
    }

    /**
     * Safe to call when nothing is showing; onDestroyView relies on that.
     */
    override fun hideProgress() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Merges a page of rows into the list; the refresh indicators are always reset, even on
     * failure codes.
     */
    override fun onNotificationCleared(result: HttpReturnData.DecryptionData) {
        refreshComplete()
        loadingMore = false
        if (result.code == 1) {

            if (result.wrongBookData != null) {
                DebugLog.logInfo("  data  " + result.wrongBookData.toJson())

                SessionStore.getInstance().onSessionExpired(result.wrongBookData.toJson())
                // A first page replaces everything, so a refresh or a new filter does not append
                // to old rows.
                if (result.wrongBookData.currentPage == 1) {
                    if (wrongBookItems != null) {
                        wrongBookItems!!.clear()
                    }
                    adapter?.notifyDataSetChanged()
                }
                // Clamps the page to the server's last page, e.g. totalPages 2 with currentPage 3
                // sets it to 2; a negative totalPages is ignored.
                if (result.wrongBookData.totalPages < currentPage && result.wrongBookData.totalPages >= 0) {
                    currentPage = result.wrongBookData.totalPages
                }
                // Sends the subject and the total item count to the shared ViewModel on every
                // successful page, first or later.
                wrongBookViewModel.updateData.value = DataUpdate(DataUpdate.TYPE_REFRESH, wrongBookNav!!.subject, result.wrongBookData.totalItems)
                // An empty or missing items list adds nothing, and the adapter is not notified.
                if (result.wrongBookData.items != null && result.wrongBookData.items.isNotEmpty()) {
                    for (item in result.wrongBookData.items) {
                        DebugLog.logInfo("  examType  " + item.examinationId)
                        // Type 2 rows get photoSearchResponse parsed from dataContent only when it
                        // has text, so blank content leaves it null.
                        if (item.examinationType == 2) {// 搜索题
                            if (item.dataContent != null && item.dataContent.isNotBlank()) {
                                item.photoSearchResponse = JsonUtils.jsonStrToObject(item.dataContent, PhotoSearchResponse::class.java) as PhotoSearchResponse
                            }
                        }
                        // Type 4 parses dataContent without a blank check.
                        if (item.examinationType == 4) {// 习题
                            item.questionResponse = JsonUtils.jsonStrToObject(item.dataContent, QuestionResponse::class.java) as QuestionResponse
                        }
                    }
                    // Rows of this page already shown are skipped.
                    val shown = ((wrongBookItems?.size ?: 0) - (currentPage - 1) * 10).coerceIn(0, result.wrongBookData.items.size)
                    // Example: with 23 rows shown, page 3 returns 10 rows; 23 − 2·10 = 3 are
                    // already shown, so 7 are added. On a refresh the list was just cleared, so 0
                    // − 0 = 0 and all rows are added.
                    wrongBookItems?.addAll(result.wrongBookData.items.drop(shown))
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // Runs on every response, including failure codes, so the empty hint tracks the list as it
        // now is.
        updateEmptyView()
    }

    /**
     * Request code 33 is what both the detail screen and the print preview are started with; their
     * "updatePrintCount" extra, default 0, is added to the row last tapped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 33 && data != null) {
            val updatePrintCount = data.getIntExtra("updatePrintCount", 0)
            // Guards against the tapped row having been removed or the list reloaded to fewer
            // rows.
            if (wrongBookItems!!.size > selectedPosition) {
                wrongBookItems!![selectedPosition].printCount = wrongBookItems!![selectedPosition].printCount + updatePrintCount
                adapter!!.notifyDataSetChanged()
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Stored in contentView as well as returned, for the base class.
        contentView = inflater.inflate(R.layout.fragment_wrong_book, container, false)
        return contentView

    }

    /**
     * Detaches the presenter after the view is gone, so later responses are not delivered to a
     * fragment without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindListeners()

        // Needs wrongBookNav, which is set inside initViews, so the order of these calls matters.
        PropertiesUtil.saveProperty(mContext, "WrongBookSubject", "WrongBookSubject", "WrongBookSubject" + wrongBookNav!!.subject)
    }

    /**
     * Does nothing before initViews creates the dialog or while it is already showing.
     */
    override fun showProgress() {
        if (loadingDialog != null && !loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    /**
     * Skipped when the fragment is no longer added, because the view lookups would fail.
     */
    private fun refreshComplete() {
        if (isAdded) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        }
    }

    /**
     * Resets the filter, page and list, wires the list and presenter, then parses the subject and
     * requests page 1.
     */
    protected fun initViews() {

        DebugLog.logInfo("init   ")
        collectTypeParam = CollectTypeParam(getString(R.string.all), getString(R.string.all), getString(R.string.all), getString(R.string.all), getString(R.string.all), "0")
        currentPage = 1

        loadingDialog = LoadingDialog(activity)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)//是否启用下拉刷新功能
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)//是否启用上拉加载功能
        // A new list each time; the adapter below is built around this instance.
        wrongBookItems = arrayListOf()
        // With no activity the adapter stays null, and every adapter call elsewhere uses ?. except
        // onActivityResult.
        adapter = if (activity != null) {
            WrongBookContentAdapter(activity!!, wrongBookItems)
        } else {
            null
        }
        view!!.findViewById<RecyclerView>(R.id.rv_content).setLayoutManager(LinearLayoutManager(activity))
        view!!.findViewById<RecyclerView>(R.id.rv_content).adapter = adapter

        inputParameter = HttpParameterData.InputParameter()
        presenter = WrongBookPresenter()
        presenter!!.attachView(this)

        // The "content" argument must hold WrongBookNav JSON; the cast throws if parsing yields
        // null.
        wrongBookNav = JsonUtils.jsonStrToObject(arguments?.getString("content"), WrongBookNav::class.java) as WrongBookNav
        wrongBookNav?.let {
            requestWrongBookList(it.subject, collectTypeParam!!)
        }
    }

    /**
     * Row taps and pull gestures are wired here; this needs the adapter created in initViews.
     */
    protected fun bindListeners() {
        adapter?.setOnChildItemClickListener(object : WrongBookContentAdapter.OnChildItemClickListener {
            override fun onChildItemClick(view: View, position: Int, type: Int) {
                DebugLog.logInfo("  ------  setOnChildItemClickListener ")

                // Recorded before branching, so onActivityResult can later update this row.
                selectedPosition = position
                if (view.id == R.id.layout_delete) {
                    PropertiesUtil.saveProperty(mContext, "Notes42", "CheckDelete", "删除错题本按钮")

                    showDeleteDialog(position)

                } else if (view.id == R.id.layout_content) {
                    // Built fresh on every tap and passed on as JSON; this request is handed to
                    // the next screen, not sent from here.
                    val studyPrintParameter = HttpParameterData.InputParameter()
                    studyPrintParameter.datatype = "addprint"
                    studyPrintParameter.moduleId = 6
                    studyPrintParameter.userId = UserSession.getInstance().getCurrentUser(activity).userId
                    studyPrintParameter.examinationId = wrongBookItems!![position].examinationId
                    studyPrintParameter.printSource = "1"


                    DebugLog.logInfo("type $type")

                    // The type comes from the adapter; a type outside 1–7 does nothing.
                    when (type) {
                        1, 2, 4 -> {
                            val repairIntent = Intent(activity, WrongBookTopicDetailActivity::class.java)
                            repairIntent.putExtra("content", wrongBookItems!![position].toJson())
                            repairIntent.putExtra("topic_data_type", type)
                            repairIntent.putExtra("fromActivity", WrongBookFragment::class.java.simpleName)
                            repairIntent.putExtra("studyPrint", studyPrintParameter.toJson())
                            startActivityForResult(repairIntent, 33)
                            DebugLog.logInfo(" wrongCode  id   ${wrongBookItems!![selectedPosition].wrongCodeId}  ${wrongBookItems!![selectedPosition].wrongCodeUrl}")

                        }
                        // Builds the image address from the API host and the row's titleImage, and
                        // only when CommonUtils reports the service is available.
                        3, 5 -> {
                            if (CommonUtils.isServiceAvailable(activity)) {
                                val content = ApiUrls.host("https://storage.example/images/") + wrongBookItems!![position].titleImage
                                loadImage(content, studyPrintParameter)
                            }
                        }
                        // Started without a request code, so no print count comes back from this
                        // screen.
                        6 -> {
                            val mathView = Intent(activity, UnstructuredTopicDetailActivity::class.java)
                            mathView.putExtra("content", wrongBookItems!![position].dataContent)
                            mathView.putExtra("studyPrint", studyPrintParameter.toJson())
                            startActivity(mathView)
                        }
                        // Uses titleImage directly as the address, with no availability check.
                        7 -> {

                            loadImage(wrongBookItems!![position].titleImage, studyPrintParameter)
                        }

                    }


                }
            }
        })

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Example: 23 rows give page 23/10 + 1 = 3. After one of 20 rows is deleted, 19 rows
            // give page 2, and the merge step then keeps only the 1 unseen row of it.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                /// 加载更多
                // The page holding the next unseen row, counted from the rows shown, so rows
                // deleted here do not shift a row past the page asked for.
                currentPage = (wrongBookItems?.size ?: 0) / 10 + 1
                loadingMore = true
                requestWrongBookList(wrongBookNav!!.subject, collectTypeParam!!)
            }

            // Resets to page 1; the response clears the list before adding rows.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新
                currentPage = 1
                loadingMore = false
                requestWrongBookList(wrongBookNav!!.subject, collectTypeParam!!)
            }
        })
    }

    /**
     * Downloads the image as a bitmap, writes it to a fixed "printImage" file, then opens the
     * print preview on it.
     */
    private fun loadImage(content: String, studyPrintParameter: HttpParameterData.InputParameter) {
        val requestBuilder: RequestBuilder<Bitmap> = Glide.with(mContext).asBitmap()
        requestBuilder.load(content)
        requestBuilder.into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Each load writes to the same path, so a later image replaces the earlier one.
                val path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "printImage"
                BitmapUtils.saveJpegPath(resource, path)
                val intent = Intent(activity, PreviewActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("image_path", path)
                intent.putExtra("studyPrint", studyPrintParameter.toJson())
                // Request code 33 routes the returned print count through onActivityResult.
                startActivityForResult(intent, 33)
            }

            // A failed download only shows a toast; no preview is opened.
            override fun onLoadFailed(placeholderDrawable: Drawable?) {
                super.onLoadFailed(placeholderDrawable)
                showErrorToast(R.string.str_script_process_fail)
            }
        })
    }

    /**
     * Copies the subject, every filter field, the page and a page size of 10 onto the shared
     * inputParameter, then sends it. The page size must stay 10 to match the /10 and *10
     * arithmetic in onLoadMore and onNotificationCleared.
     */
    fun requestWrongBookList(subject: String, mCollectTypeParam: CollectTypeParam) {
        DebugLog.logInfo("requestWrongBookListBySubject   " + mCollectTypeParam.toJson())
        inputParameter?.datatype = "GetExaminationList"
        inputParameter?.userId = UserSession.getInstance().getCurrentUser(activity).userId
        inputParameter?.subject = subject
        inputParameter?.timeRange = mCollectTypeParam.time
        inputParameter?.masteryDegree = mCollectTypeParam.masteryDegree
        inputParameter?.diffName = mCollectTypeParam.diffName
        inputParameter?.wrongCause = mCollectTypeParam.wrongCause
        inputParameter?.knowledge = mCollectTypeParam.knowledge
        inputParameter?.examSource = mCollectTypeParam.examSource
        inputParameter?.remark = mCollectTypeParam.remark
        inputParameter?.platform = CommonUtils.getPlatformName(mContext)
        inputParameter?.page = currentPage
        inputParameter?.pageSize = 10
        presenter?.requestWrongBook(inputParameter!!)
        DebugLog.logDebug(" requestWrongBookList  " + subject + "\n -----json data--------- \n" + inputParameter?.toJson())

    }

    /**
     * Handles the result of a delete sent with a row position. A code of 1 removes that row; any
     * other code only refreshes the empty view and shows the server's message.
     */
    override fun onNotificationRead(data: HttpReturnData.DecryptionData?, position: Int) {
        if (data != null) {
            if (data.code == 1) {
                // Skips removal if the list has since shrunk below that position, for example
                // after a refresh.
                if (position < wrongBookItems!!.size) {
                    val item = wrongBookItems!![position]
                    // Only type 2 rows with a parsed photoSearchResponse report their questionId
                    // to the ViewModel; all other rows report −1.
                    if (item.examinationType == 2 && item.photoSearchResponse != null) {
                        wrongBookViewModel.updateData.value = DataUpdate(DataUpdate.TYPE_DELETE, wrongBookNav!!.subject, item.photoSearchResponse.questionId)
                    } else {
                        wrongBookViewModel.updateData.value = DataUpdate(DataUpdate.TYPE_DELETE, wrongBookNav!!.subject, -1)
                    }
                    // A local broadcast carrying the examination id, sent before the row is
                    // removed, while the position still points at it.
                    val intent = Intent("com.quavero.study.delete_wrong_book")
                    intent.putExtra("examId", wrongBookItems!![position].examinationId)
                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
                    // Removing the row is what lets onLoadMore recompute the next page from the
                    // smaller count.
                    wrongBookItems!!.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                }
            }
            updateEmptyView()
            showToast(data.result)
        }
    }

    /**
     * Applies a new filter from outside the fragment; null means all-"all" values. It restarts at
     * page 1, so the response replaces the list.
     */
    fun reloadWithFilter(filter: CollectTypeParam?) {
        currentPage = 1
        loadingMore = false
        collectTypeParam = filter ?: CollectTypeParam(
                getString(R.string.all),
                getString(R.string.all),
                getString(R.string.all),
                getString(R.string.all),
                getString(R.string.all),
                "0"
        )
        requestWrongBookList(wrongBookNav!!.subject, collectTypeParam!!)
    }

    /**
     * Responses delivered here are ignored.
     */
    override fun onNotificationMuted(result: HttpReturnData.DecryptionData) {
    }


}
