/*
 * Shows a paged list of recommended wrong-question items for the subject named in the launching
 * intent, and lets the user add an item to the wrong book or open its details. init builds the
 * presenters, adapter and request parameters, then loadData asks for the first page; each page
 * arrives in onDecryptionCompleted, which parses every item's JSON and appends it to the list the
 * adapter shows. Scrolling to the bottom asks for the page after currentPage. Adding an item opens
 * a classification screen, whose result leads addToWrongBook to upload the held bitmap off the
 * main thread and send an AddExamination request, answered in onSearchResult. clickedPosition ties
 * each tap to the result handler that runs later.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.wrongBook.Items
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.callback.DecryptionCompleteListener
import cn.quavero.XGWangYi.callback.SearchListener
import cn.quavero.XGWangYi.presenter.ExaRecommendPresenter
import cn.quavero.XGWangYi.presenter.ListRequestPresenter
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.view.LoadingDialog

import kotlinx.android.synthetic.main.activty_more_recommend.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MoreRecommendWrongBookActivity : BaseActivity(), DecryptionCompleteListener, SearchListener {
    /**
     * Subject name read from the "text_content_key" extra. It is used as the screen title and as
     * the subject of every page request, and stays null if the extra is absent.
     */
    private var textContent: String? = null

    /**
     * 推荐的 页码
     */
    private var currentPage = 1

    /**
     * Fetches recommendation pages; results come back through onDecryptionCompleted.
     */
    private var presenter: ExaRecommendPresenter? = null
    private var adapter: WrongBookAdapter? = null
    /**
     * The same list instance is handed to the adapter, so appending to it and then calling
     * notifyDataSetChanged is how new rows appear. Positions from the adapter index straight into
     * it.
     */
    private var itemList: MutableList<Items>? = null
    /**
     * A single request object reused for every page request; only its page field changes between
     * calls.
     */
    private var inputParameter: HttpParameterData.InputParameter? = null
    private var progressDialog:LoadingDialog? = null
    /**
     * Sends the AddExamination request built in addToWrongBook.
     */
    private var recommendPresenter: ListRequestPresenter? = null
    /**
     * Set by both item click handlers and read later by onActivityResult and onSearchResult. A
     * second tap before the first result arrives moves the update to the newer row.
     */
    private var clickedPosition = 0
    /**
     * 点击加入错题本时暂存的图片
     */
    private var pendingBitmap: Bitmap? = null
    /**
     * Created on first use by addToWrongBook; coroutines launched on it start on the main thread.
     */
    private val mScope by lazy { MainScope() }

    /**
     * Both refresh indicators are finished first, whether or not data came back, so a failed or
     * empty page does not leave the footer spinning.
     */
    override fun onDecryptionCompleted(data: HttpReturnData.DecryptionData?) {
        refreshLayout.finishRefresh()
        refreshLayout.closeHeaderOrFooter()
        if (data?.wrongBookData != null) {
            val exaList = data.wrongBookData
            DebugLog.logInfo("result " + exaList.toJson())
            val totalPages = exaList.totalPages
            // The page is pulled back to the server's last page when it ran past it, so the next
            // load-more asks for the page after that one. For example,
            // currentPage 4 with totalPages 3 becomes 3. A negative totalPages leaves the page as
            // it is.
            if (this.currentPage > totalPages && totalPages >= 0) {
                this.currentPage = totalPages
            }
            val items = exaList.items
            //错题推荐数据不为空
            if (items != null && items.size > 0) {
                for (i in items.indices) {
                    val item = items[i]
                    // Type 2 is parsed into photoSearchResponse and type 4 into questionResponse;
                    // other types keep only dataContent. onAddClick later reads subjectId from
                    // whichever one was set.
                    if (item.examinationType == 2) {
                        //搜题
                        item.photoSearchResponse = JsonUtils.jsonStrToObject(item.dataContent, PhotoSearchResponse::class.java) as PhotoSearchResponse
                    }
                    if (item.examinationType == 4) {
                        item.questionResponse = JsonUtils.jsonStrToObject(item.dataContent, QuestionResponse::class.java) as QuestionResponse
                    }
                }

                // exaList.items is the same list checked above as items, so only non-empty pages
                // are appended.
                itemList?.addAll(exaList.items)
                adapter?.notifyDataSetChanged()
                // The counter takes the page that was actually requested, e.g. a load-more that
                // sent page 3 makes it 3. Since this runs only for non-empty pages, an empty reply
                // leaves the counter and the next load-more asks for the same page again.
                inputParameter?.page?.let { this.currentPage = it }
            }
        }
        // The empty placeholder is shown whenever the adapter has no rows, including after a page
        // that brought nothing.
        if (adapter?.data != null && adapter?.data!!.size > 0) {
            layout_empty.visibility = View.GONE
        } else {
            layout_empty.visibility = View.VISIBLE
        }

    }

    /**
     * The loading dialog is dismissed before the failure is shown, so an add that fails does not
     * leave it on screen.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
        CommonUtils.showRequestError(this, throwable)
    }

    /**
     * The isShowing check makes repeated calls harmless, e.g. from both error and onDestroy.
     */
    override fun hideProgress() {
        progressDialog?.run {
            if (isShowing) dismiss()
        }
    }
    /**
     * Order matters: textContent is read before initParameters because it becomes the request
     * subject, and the adapter exists before setListener, which attaches its click listener.
     * loadData runs last, once everything it uses is set.
     */
    override fun init() {
        progressDialog= LoadingDialog(this)
        recommendPresenter = ListRequestPresenter()
        recommendPresenter!!.setView(this)
        // With pull-down refresh off, only load-more triggers requests, which is why onRefresh is
        // left empty.
        refreshLayout.setEnableRefresh(false)//是否启用下拉刷新功能
        refreshLayout.setEnableAutoLoadMore(true)//是否启用上拉加载功能
        textContent = intent.getStringExtra("text_content_key")
        presenter = ExaRecommendPresenter()
        presenter?.attachView(this)
        itemList = ArrayList()
        adapter = WrongBookAdapter(this, itemList)
        rv_content.layoutManager = LinearLayoutManager(this)
        rv_content.adapter = adapter
        initParameters()
        loadData()
    }

    /**
     * A code of 1 means the add succeeded: the row is marked collected, its wrongCount grows by
     * one (2 becomes 3) and the session print count is updated. Any other code shows the server's
     * result text; a null reply only closes the dialog.
     */
    override fun onSearchResult(data: HttpReturnData.DecryptionData?) {
        hideProgress()
        if (data != null) {
            if (data.code == 1) {
                UserSession.getInstance().updateToasterPrintCount(1)
                itemList!![clickedPosition].isCollct = 1
                //最新的 错题次数 = 以前的错题次数 + 1
                itemList!![clickedPosition].wrongCount = itemList!![clickedPosition].wrongCount + 1
                adapter?.notifyDataSetChanged()
                CommonUtils.showToastResId(this@MoreRecommendWrongBookActivity, R.string.add_wrong_book_success)
            } else {
                CommonUtils.showToast(this, data.result)
            }
        }
    }

    /**
     * Only RESULT_OK with data is handled. Code 48 carries the classification as a JSON
     * CollectTypeParam in "content"; every other code is treated as a return from the detail
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 48) {
                val param = JsonUtils.jsonStrToObject(
                        data.getStringExtra("content"), CollectTypeParam::class.java
                ) as CollectTypeParam
                showProgress()
                addToWrongBook(
                        pendingBitmap,
                        clickedPosition,
                        param
                )

            } else {
                // The detail screen reports collect state (0 when the extra is missing) and extra
                // prints. Prints are added, e.g. printCount 5 with updatePrintCount 2 becomes 7.
                val isCollect = data.getIntExtra("isAddQuestionBook", 0)
                DebugLog.logInfo("isCollect " + isCollect)
                itemList!![clickedPosition].isCollct = isCollect
                adapter?.notifyDataSetChanged()
                val updatePrintCount = data.getIntExtra("updatePrintCount", 0)
                itemList!![clickedPosition].printCount = itemList!![clickedPosition].printCount + updatePrintCount
                adapter?.notifyDataSetChanged()
                DebugLog.logInfo("  More recommend onActivityResult >>>  " + updatePrintCount)
            }

        }
    }

    /**
     * setContentView must precede init, since init touches the synthetic views; reLayout comes
     * last because it shows textContent, which init reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_more_recommend)
        init()
        setListener()
        reLayout()
    }

    /**
     * Dismisses the loading dialog so it is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    override fun reLayout() {
        tv_title.text = textContent
    }

    override fun setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // The next page is requested without advancing the counter. onDecryptionCompleted
                // advances it only once that page returns items.
                this@MoreRecommendWrongBookActivity.inputParameter?.page = this@MoreRecommendWrongBookActivity.currentPage + 1
                // inputParameter is set by initParameters during init, before any load-more can
                // fire.
                this@MoreRecommendWrongBookActivity.presenter?.fetchExaRecommendMore(this@MoreRecommendWrongBookActivity.inputParameter!!)
            }

            override fun onRefresh(refreshlayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {

            }
        })
        iv_left.setOnClickListener { finish() }
        adapter?.setOnClick(object : WrongBookAdapter.ItemClickListener {
            override fun onAddClick(bitmap: Bitmap?, pos: Int) {
                clickedPosition = pos
                // Only rows not yet collected (isCollct 0) open the classification screen; taps on
                // collected rows do nothing.
                if (itemList!![pos].isCollct == 0) {
                    // Held until the request-48 result arrives, where it is passed to
                    // addToWrongBook.
                    pendingBitmap = bitmap
                    val intent = Intent(
                        this@MoreRecommendWrongBookActivity,
                        CollectClassificationActivity::class.java
                    )
                    // If neither parsed response is set, no "id" extra is sent.
                    if (itemList!![pos].photoSearchResponse != null) {
                        intent.putExtra("id", itemList!![pos].photoSearchResponse.subjectId)
                    } else if (itemList!![pos].questionResponse != null) {
                        intent.putExtra("id", itemList!![pos].questionResponse.subjectId)
                    }
                    intent.putExtra("examinationId", itemList!![pos].examinationId)
                    startActivityForResult(intent, 48)
                    PropertiesUtil.saveProperty(mContext, "SubjectRecommendation4", "CheckCollectNotes", "错题推荐更多加入错题本")
                }
            }

            // Nothing is sent here: an "addprint" parameter for module 6 is built and handed to
            // the detail screen as "studyPrint" JSON.
            override fun onPositionClick(pos: Int) {
                val param = HttpParameterData.InputParameter()
                param.datatype = "addprint"
                param.moduleId = 6
                val user = UserSession.getInstance().getCurrentUser(this@MoreRecommendWrongBookActivity)
                param.userId = user.userId
                param.examinationId = itemList!![pos].examinationId

                clickedPosition = pos
                val intent = Intent(
                    this@MoreRecommendWrongBookActivity,
                    TopicDetailActivity::class.java
                )
                DebugLog.logInfo("  type  " + itemList!![pos].examinationType)
                // The whole item is serialised with its type so the detail screen can parse
                // dataContent the right way.
                intent.putExtra("content", itemList!![pos].toJson())
                intent.putExtra(
                    "topic_data_type",
                    itemList!![pos].examinationType
                )
                intent.putExtra("studyPrint", param.toJson())
                startActivityForResult(intent, 33)
            }

        })
    }

    override fun showProgress() {
        progressDialog?.run {
            if (!isShowing) show()
        }
    }

    /**
     * Needs textContent already read; page is left unset here and filled by loadData or load-more.
     * pageSize comes from the companion (10).
     */
    private fun initParameters() {
        inputParameter = HttpParameterData.InputParameter()
        inputParameter?.datatype = "GetExaRecommendMore"
        inputParameter?.userId = UserSession.getInstance().getCurrentUser(this).userId
        inputParameter?.subject = textContent
        inputParameter?.pageSize = pageSize
    }

    /**
     * Requests page currentPage, which is 1 on first load.
     */
    private fun loadData() {
        inputParameter?.page = currentPage
        DebugLog.logDebug("GetExaRecommendMore: ${inputParameter?.toJson()}")
        presenter?.fetchExaRecommendMore(inputParameter!!)
    }

    /**
     * The body runs on the IO dispatcher, so the upload and the requestList call happen off the
     * main thread. The returned Job is not kept; the reply arrives through onSearchResult.
     */
    private fun addToWrongBook(
            bitmap: Bitmap?,
            pos: Int,
            collectTypeParam: CollectTypeParam
    ): Job = mScope.launch {
        withContext(Dispatchers.IO) {
            itemList?.let {
                var picName = ""
                // The bitmap is written, compressed and uploaded only when there is one and the
                // item is not a new picture. Otherwise picName stays empty and the request goes
                // out without an image.
                if (!it[pos].isNewPic && bitmap != null) {
                    // A fixed name in filesDir, so each add overwrites the previous pic.jpg.
                    val fNameRgb = File(filesDir, "pic.jpg")
                    try {
                        val fileOutputStream = FileOutputStream(fNameRgb)
                        // It is recycled straight after writing, so the same pendingBitmap cannot
                        // be used for a second add.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        bitmap.recycle()
                        fileOutputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // imageKey is the formatted current time, an underscore, the user id and the
                    // jpg string resource.
                    val name = DateUtils.formatMillis(System.currentTimeMillis())
                    val user =
                            UserSession.getInstance().getCurrentUser(mContext)
                    val imageKey = name + "_" + user.userId + resources.getString(R.string.jpg)
                    DebugLog.logInfo("imageKey: $imageKey")
                    var file: File? = null
                    var filePath = try {
                        val timeMillis = System.currentTimeMillis()
                        // ignoreBy(100) leaves files under 100 KB uncompressed. An IOException
                        // here makes filePath empty, and the check below falls back to the
                        // uncompressed pic.jpg.
                        file = top.zibin.luban.Luban.with(mContext)
                                .ignoreBy(100)
                                .setFocusAlpha(true)
                                .get(fNameRgb.absolutePath)
                        DebugLog.logInfo("执行时间 ${System.currentTimeMillis() - timeMillis}    soize after${file!!.length()}")
                        file.absolutePath
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ""
                    }

                    //上传图片
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = fNameRgb.absolutePath
                    }
                    // picName becomes the key only when the upload reports success; otherwise the
                    // request is sent without an image.
                    picName = if (AzureUploader.uploadImage(filePath, imageKey)) {
                        imageKey
                    } else {
                        ""
                    }
                    // Deletes the file Luban returned once the upload has finished with it.
                    if (file != null && file.exists()) {
                        try {
                            file.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DebugLog.logInfo(" e $e")
                        }
                    }
                }

                val parameter = HttpParameterData.InputParameter()
                parameter.datatype = "AddExamination"
                val user = UserSession.getInstance().getCurrentUser(this@MoreRecommendWrongBookActivity)
                parameter.userId = user.userId
                parameter.picName = picName
                val dataContent = it[pos].dataContent
                // Wraps a single JSON value as an array, e.g. {"a":1} becomes [{"a":1}], while
                // content already starting with "[" is sent as is.
                parameter.dataContent =
                        if (!dataContent.startsWith("[")) "[$dataContent]" else dataContent
                // A null or empty examinationId is sent as an empty string.
                if (!TextUtils.isEmpty(it[pos].examinationId)) {
                    parameter.examinationId = it[pos].examinationId
                } else {
                    parameter.examinationId = ""
                }
                parameter.isNoWant = false
                parameter.masteryDegree = collectTypeParam.masteryDegree
                parameter.diffName = collectTypeParam.diffName
                parameter.wrongCause = collectTypeParam.wrongCause
                parameter.knowledge = collectTypeParam.knowledge
                parameter.examSource = collectTypeParam.examSource
                parameter.remark = collectTypeParam.remark
                // Device details sent along with each add request.
                parameter.IP = IpUtils.getIpAddress(this@MoreRecommendWrongBookActivity)
                parameter.machineCode = CommonUtils.getDeviceId(this@MoreRecommendWrongBookActivity)
                parameter.platform = CommonUtils.getPlatformName(this@MoreRecommendWrongBookActivity)
                parameter.versionCode = CommonUtils.getVersionCode(this@MoreRecommendWrongBookActivity)
                recommendPresenter?.requestList(parameter)
            }
        }
    }

    // 视图通过 Kotlin synthetic 属性获取，这里无需处理
    override fun findViewById() {}

    companion object {
        /**
         * Page size for every recommendation request, shared across instances through the
         * companion.
         */
        private var pageSize = 10
    }

}
