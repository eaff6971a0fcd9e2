/*
 * Shows a paged list of questions similar to the one whose quesId arrives in the intent, and lets
 * the user act on each row: open its detail, add it to the wrong-question book, link or unlink it
 * to the current wrong-code id, or tick up to five rows for the paper editor. init reads the
 * extras, builds the presenters and adapter, and calls loadSimilarData. Each page that arrives in
 * onQuestionListLoaded is appended and then sent to fetchExamPriNum; onDecryptionFetched merges
 * the returned per-question counts and flags into questionList and re-sorts it. Adding to the book
 * goes through CollectClassificationActivity (request 48) and then addToWrongBook, which prepares
 * and uploads the image off the main thread before submitting. selectedIndex is shared state:
 * adapter callbacks set it, and the later results read it.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.SimilarQuestionAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.callback.DecryptionFetchListener
import cn.quavero.XGWangYi.callback.SearchListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList
import cn.quavero.XGWangYi.mvp.callback.device.ReturnDataCallback
import cn.quavero.XGWangYi.mvp.callback.xuekewang.QuestionListCallback
import cn.quavero.XGWangYi.presenter.CollectionPresenter
import cn.quavero.XGWangYi.presenter.ListRequestPresenter
import cn.quavero.XGWangYi.presenter.examination.ExamAnswerPresenter
import cn.quavero.XGWangYi.presenter.xuekewang.SimilarQuestionPresenter
import cn.quavero.XGWangYi.ui.editor.VoicePaperEditActivity
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.LoadingDialog

import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class SimilarActivity : BaseActivity(), QuestionListCallback, DecryptionFetchListener,
    SearchListener, ReturnDataCallback {

    /**
     * The adapter holds this same list, so every append, field change or sort here must be
     * followed by a notify call for the rows to redraw. Pages are added to the end and never
     * cleared.
     */
    private val questionList = mutableListOf<QuestionResponse>()
    private var similarPresenter: SimilarQuestionPresenter? = null
    private var examPriNumPresenter: CollectionPresenter? = null
    /**
     * Page number, counted from 1. Load-more raises it, and error() lowers it again when the
     * load-more request fails.
     */
    private var pageIndex = 1
    /**
     * True only while a load-more request is in flight; error() checks it to decide whether to
     * roll back pageIndex.
     */
    private var loadingMore = false
    /**
     * A single instance is reused and overwritten for every AddExamination request.
     */
    private var inputParameter: HttpParameterData.InputParameter? = null

    private var addPresenter: ListRequestPresenter? = null
    private var progressDialog: LoadingDialog? = null
    /**
     * Position of the row last acted on. onSearchResult, onActivityResult and addToWrongBook use
     * it to find the row their result belongs to.
     */
    private var selectedIndex = 0

    /**
     * Compared with checkBoxType when a page arrives, to decide whether rows show a check box.
     */
    private var type: Int = 0
    /**
     * Number of ticked rows, kept between 0 and 5 by onCheckClick.
     */
    private var checkedCount = 0
    private var examinationId: String? = null

    /**
     * Bitmap handed over by the adapter in onAddToWrongClick. It is kept until addToWrongBook
     * crops and uploads it once the classification screen returns.
     */
    private var bitmap: Bitmap? = null
    /**
     * Read from the "id" extra and sent with both the GetExamPriNum and the relation requests.
     */
    private var wrongCodeId: String? = null
    private var relationPresenter: ExamAnswerPresenter? = null

    private var adapter: SimilarQuestionAdapter? = null
    /**
     * Runs on the main dispatcher; addToWrongBook moves its work to IO. onDestroy cancels the
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    var quesId: Long = 0
        private set
    private var answerShow: Int = 1

    /**
     * Checks for null and for a dialog already showing, so repeated calls do not stack or re-show
     * it.
     */
    override fun showProgress() {
            if (progressDialog != null && !progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
    }

    override fun hideProgress() {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_similar)
        ButterKnife.bind(this)
        init()
        setListener()
        reLayout()
    }

    /**
     * Cancelling the scope stops a pending addToWrongBook coroutine. Each presenter is then
     * detached from this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        scope.cancel()
        addPresenter?.detachView()
        examPriNumPresenter?.detachView()
        relationPresenter?.detachView()
        similarPresenter?.detachView()
    }

    /**
     * Sets the default title; onQuestionListLoaded replaces it with a count once rows exist.
     */
    override fun reLayout() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.similar_question)
    }

    override fun findViewById() {
        findViewById<ImageView>(R.id.iv_left)
            .setOnClickListener { finish() }
    }

    /**
     * Must run after init. adapter is null until init creates it, and the safe call would then
     * skip registering the row callbacks without any error.
     */
    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        adapter?.setOnClick(object : SimilarQuestionAdapter.OnSimilarQuestionListener {
            // Acts only on rows not yet collected (isCollect == 0). It keeps the bitmap and opens
            // the classification screen; the result comes back under request code 48.
            override fun onAddToWrongClick(bitmap: Bitmap, position: Int) {
                selectedIndex = position
                if (questionList[position].isCollect == 0) {
                    this@SimilarActivity.bitmap = bitmap
                    val intent = Intent(this@SimilarActivity, CollectClassificationActivity::class.java)
                    intent.putExtra("id", questionList[position].subjectId)
                    intent.putExtra("examinationId", questionList[position].examinationId)
                    startActivityForResult(intent, 48)
                }
            }

            override fun onRelationClick(position: Int) {
                val item = questionList[position]

                // A linked row (isRelation 1) sends relation type 1 to unlink it; any other value
                // sends 0 to link it.
                if (item.isRelation==1){
                    //待取消关联
                    sendRelationRequest(1, item.examinationId)
                }else{
                    sendRelationRequest(0, item.examinationId)
                }


            }

            override fun onDetailClick(position: Int) {
                // The bounds check ignores stale positions. The addprint parameters are serialized
                // here and passed as the "studyPrint" extra, and the detail result returns under
                // request code 33.
                if (position < questionList.size) {
                    selectedIndex = position
                    val studyPrint = HttpParameterData.InputParameter()
                    studyPrint.datatype = "addprint"
                    studyPrint.moduleId = 6
                    val userInfo = UserSession.getInstance().getCurrentUser(this@SimilarActivity)
                    studyPrint.userId = userInfo.userId
                    studyPrint.examinationId = questionList[position].examinationId

                    val studyPrintJson = studyPrint.toJson()
                    val intent = Intent(this@SimilarActivity, TopicDetailActivity::class.java)
                    intent.putExtra("content", questionList[position].toJson())
                    intent.putExtra("topic_data_type", 4)
                    intent.putExtra("fromActivity", SimilarActivity::class.java.simpleName)
                    intent.putExtra("ANSWER_SHOW", answerShow)
                    intent.putExtra("studyPrint", studyPrintJson)
                    startActivityForResult(intent, 33)
                }
            }

            override fun onCheckClick(position: Int) {
                // Toggles the row but caps ticks at five. With five rows ticked, ticking a sixth
                // shows a toast and changes nothing. Unticking always decrements the count.
                val isCheck = !questionList[position].isCheck
                if (isCheck) {
                    if (checkedCount >= 5) {
                        showLongToast(R.string.max_five)
                        return
                    }
                    checkedCount += 1
                } else {
                    checkedCount -= 1
                }
                questionList[position].isCheck = isCheck
                adapter!!.notifyItemChanged(position)
            }
        })

        // Pull-to-refresh is disabled in init, so only load-more matters here: it asks for the
        // next page of the same quesId.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // 不处理下拉刷新
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageIndex += 1
                    loadingMore = true
                    loadSimilarData(quesId)
                }
            })
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // Joins the ticked rows' examination ids. For ticked ids a and b the builder holds
            // "a,b,", and the trailing comma is then removed to give "a,b". With nothing ticked,
            // an empty string is sent.
            val examinationIds = StringBuilder()
            for (i in questionList.indices) {
                val item = questionList[i]
                if (item.isCheck) {
                    examinationIds.append(item.examinationId).append(",")
                }
            }
            val intentVP1 = Intent(this@SimilarActivity, VoicePaperEditActivity::class.java)
            intentVP1.putExtra("examinationId", examinationId)
            val temp = examinationIds.toString()
            if (!TextUtils.isEmpty(temp) && temp.endsWith(",")) {
                examinationIds.deleteCharAt(examinationIds.length - 1)
            }
            intentVP1.putExtra("similar_examination_id", examinationIds.toString())
            intentVP1.putExtra("type",1)
            startActivity(intentVP1)
        }

        // tv_action is the retry button that error() shows. It restarts at page 1 but does not
        // clear questionList.
        findViewById<TextView>(R.id.tv_action).setOnClickListener {
            pageIndex = 1
            loadSimilarData(quesId)

        }
    }

    override fun init() {
        // Missing extras fall back to type 0 and answerShow 1.
        type = intent.getIntExtra("type", 0)
        answerShow = intent.getIntExtra("ANSWER_SHOW", 1)
        intent.getStringExtra("fromActivity")
        progressDialog = LoadingDialog(this@SimilarActivity)

        addPresenter = ListRequestPresenter()
        addPresenter?.setView(this)

        relationPresenter = ExamAnswerPresenter()
        relationPresenter?.attachView(this)

        inputParameter = HttpParameterData.InputParameter()
        // Refresh is turned off and auto load-more is turned on, so the list only grows by paging.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableAutoLoadMore(true)

        similarPresenter = SimilarQuestionPresenter().apply { attachView(this@SimilarActivity) }
        examPriNumPresenter = CollectionPresenter().apply { attachView(this@SimilarActivity) }

        // The adapter is created before loadSimilarData runs, because onQuestionListLoaded
        // dereferences it with !!.
        adapter = SimilarQuestionAdapter(questionList, this, type)
        findViewById<RecyclerView>(R.id.rv_similar).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }

        // A missing extra gives quesId 0, and that value is still requested.
        quesId = intent.getLongExtra("quesId", 0)
        examinationId = intent.getStringExtra("examinationId")
        wrongCodeId = intent.getStringExtra("id")

        loadSimilarData(quesId)
    }

    /**
     * resetNoMoreData lets the footer trigger load-more again after any earlier no-more-data
     * state.
     */
    private fun stopRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()

    }
    /**
     * Only the page just received is serialized to JSON, together with wrongCodeId. The progress
     * dialog stays up until onDecryptionFetched or error hides it.
     */
    private fun fetchExamPriNum(data: List<QuestionResponse>){
        showProgress()
        val dataContent = Gson().toJson(data)

        val examPriNum = HttpParameterData.InputParameter()
        examPriNum.datatype = "GetExamPriNum"
        val userInfo = UserSession.getInstance().getCurrentUser(this@SimilarActivity)
        examPriNum.userId = userInfo.userId
        examPriNum.dataContent = dataContent
        examPriNum.wrongCodeId=wrongCodeId
        DebugLog.logDebug("-----GetExamPriNum----" + examPriNum.toJson())

        examPriNumPresenter?.fetchDataList(examPriNum)
    }

    /**
     * Orders rows newest first by relationTimeStamp, because o2 and o1 are swapped. For stamps 5,
     * 9 and 1 the order becomes 9, 5, 1.
     */
    private class RelationTimeComparator : Comparator<QuestionResponse> {
        override fun compare(o1: QuestionResponse, o2: QuestionResponse): Int {
            return compareValues(o2.relationTimeStamp, o1.relationTimeStamp)

        }
    }
    /**
     * Clears the load-more flag and closes the footer before anything else, so a null or failed
     * result does not leave the footer spinning.
     */
    override fun onQuestionListLoaded(result: ResultBuilderList<QuestionResponse>?) {
        loadingMore = false
        stopRefreshing()
        result?.let {
            // Only code 1200 adds rows; any other code skips straight to the count and toast
            // check.
            if (it.code == 1200) {
                val data = it.data

                if (data != null && data.isNotEmpty()) {
                    for (i in data.indices) {
                        val item = data[i]
                        // Every item in the page gets the same check-box flag, true only when type
                        // equals checkBoxType.
                        if (type == checkBoxType) {
                            item.isShowCheckBox = true
                        } else {
                            item.isShowCheckBox = false
                        }
                    }

                    // The page is appended, so earlier pages stay. Counts for these rows are then
                    // requested, and the rows show without counts until that reply merges them.
                    questionList.addAll(data)

                    fetchExamPriNum(data)
                    adapter!!.notifyDataSetChanged()
                }
            }
            // An empty list shows a toast. Otherwise the title shows the total; with 12 rows it
            // reads the about string, then 12, then the unit string.
            if (questionList.size == 0) {
                showShortToast(R.string.no_similar_topic)
            } else {
                findViewById<TextView>(R.id.tv_title).text = (resources.getString( R.string.about)+ questionList.size+ resources.getString(R.string.similar_question_unit))
            }
        }
        // The content view is shown and the empty layout hidden even when result is null.
        findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_similar).visibility = View.VISIBLE
    }

    override fun onDecryptionFetched(decryption: HttpReturnData.DecryptionData?) {
        hideProgress()
        // Only code 1 is processed; any other reply leaves the rows unchanged.
        if (decryption == null || decryption.code != 1) return
        DebugLog.logInfo(" getSimilarDataResult " + decryption.toJson())

        val examPriNum = decryption.examPriNum
        if (examPriNum != null && examPriNum.isNotEmpty()) {
            // Each examPriNum entry is matched to rows by comparing questionId as a Long with
            // quesId. Every matching row receives the counts, the flags and the examinationId.
            for (i in examPriNum.indices) {
                val numData = examPriNum[i]
                for (j in questionList.indices) {
                    val item = questionList[j]
                    if (numData.questionId.toLong() == item.quesId) {
                        item.printCount = numData.printCount
                        item.wrongCount = numData.wrongCount
                        item.examinationId = numData.examinationId
                        item.isCollect = numData.isCollect
                        item.isRelation = numData.isRelation
                        item.relationTimeStamp = numData.relationTimeStamp
                        item.isNewPic = numData.isNewPic
                    }
                }
            }
        }


        // The sort covers the whole list, earlier pages included, so rows can change position
        // after each page.
        if(questionList.size>1){
            questionList.sortWith(RelationTimeComparator())
        }

        adapter?.notifyDataSetChanged()
    }

    override fun onSearchResult(decryptionData: HttpReturnData.DecryptionData?) {
        hideProgress()
        decryptionData?.let {
            // On code 1 the selected row becomes collected and its wrongCount goes up by 1, for
            // example from 2 to 3. Any other code shows the server's result text.
            if (it.code == 1) {
                UserSession.getInstance().updateToasterPrintCount(1)

                if (selectedIndex < questionList.size) {
                    questionList[selectedIndex].isCollect = 1
                    val item = questionList[selectedIndex]
                    item.wrongCount = questionList[selectedIndex].wrongCount + 1
                    adapter?.notifyItemChanged(selectedIndex)
                }
                CommonUtils.showToastResId(this, R.string.add_wrong_book_success)
            } else {
                CommonUtils.showToast(this, it.result)
            }
        }

    }

    override fun error(throwable: Throwable) {
        // Rolls back only a failed load-more. If page 3 fails, pageIndex returns to 2, so the next
        // load-more asks for page 3 again.
        if (loadingMore) {
            loadingMore = false
            pageIndex -= 1
        }
        stopRefreshing()

        CommonUtils.showRequestError(this, throwable)
        hideProgress()

        // The network-error empty state and retry button appear only when no rows have loaded.
        // With rows already shown, only the error message appears.
        if (questionList.size == 0) {
            findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_similar).visibility = View.GONE
            findViewById<TextView>(R.id.tv_empty).setText(R.string.connect_web_fail)
            findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_net_error)
            findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE

        }

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Result from the detail screen. A missing isAddQuestionBook extra reads as 0, which
            // marks the selected row as not collected.
            requestCode == 33 -> {
                if (data != null) {
                    val isAddQuestionBook = data.getIntExtra("isAddQuestionBook", 0)
                    if (selectedIndex < questionList.size) {
                        questionList[selectedIndex].isCollect = isAddQuestionBook
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            // The classification screen returns its choices as JSON in "content". The progress
            // dialog is shown before the upload starts.
            requestCode == 48 -> {
                DebugLog.logInfo(" RQ_COLLECT_TYPE   >>>>>>>> ")

                data?.run {
                    val collectTypeParam = JsonUtils.jsonStrToObject(getStringExtra("content"), CollectTypeParam::class.java) as CollectTypeParam
                    showProgress()
                    addToWrongBook(collectTypeParam)
                }
            }
        }
    }

    /**
     * 加入错题本：需要时裁剪、压缩并上传题目图片，然后提交
     */
    private fun addToWrongBook(param: CollectTypeParam): Job {
        // Everything runs on IO. When the selected row's isNewPic is true, the image steps are
        // skipped and the request is sent with an empty picName.
        return scope.launch {
            withContext(Dispatchers.IO) {
                var pciName = ""
                var lubanCompressFile: File? = null
                if (!questionList[selectedIndex].isNewPic) {
                    val source = bitmap
                    val file: File?
                    if (source != null) {

                        // For a 1000-pixel-wide bitmap baseHeight is 600.0. A 1000x1500 source is
                        // therefore passed to BitmapUtils.cropBitmap with 0 and 600, and a
                        // 1000x500 source is kept as it is.
                        val baseHeight = source.width * 0.6
                        var cropBitmap: Bitmap? = source

                        if (source.height > baseHeight) {
                            //高度超过宽度的0.6倍时裁剪

                            cropBitmap =
                                BitmapUtils.cropBitmap(source, 0, baseHeight.toInt())
                        }

                        // The crop is written at JPEG quality 100 to a fixed name under filesDir,
                        // which each upload overwrites. The bitmap is recycled once it has been
                        // written.
                        file = File(filesDir, "picCrop.jpg")
                        try {
                            val out = FileOutputStream(file)
                            cropBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            cropBitmap?.recycle()
                            out.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {
                        file = null
                    }

                    // With no bitmap there is no file, so the coroutine ends without sending any
                    // request.
                    if (file == null) {
                        hideProgress()
                        return@withContext
                    }

                    // The key is built from the current year-month, the user id, a random UUID
                    // and the R.string.jpg suffix, so each upload gets its own key.
                    var cropImageKey=  DateUtils.dateFormatYYYYMM(System.currentTimeMillis())
                    cropImageKey=  "${cropImageKey}_${UserSession.getInstance().getCurrentUser(mContext).userId}_${UUID.randomUUID()}${resources.getString(R.string.jpg)}"

                    DebugLog.logInfo("imageKey: $cropImageKey")

                    var imagePath: String

                    //执行开始时间
                    val sTime = System.currentTimeMillis()

                    // The crop is compressed with Luban. After an IOException imagePath becomes
                    // empty, and the uncompressed crop is uploaded instead.
                    try {
                        lubanCompressFile =
                            Luban.with(mContext)
                                .ignoreBy(100)
                                .setFocusAlpha(true)
                                .get(file.absolutePath)
                        if (lubanCompressFile != null) {
                            DebugLog.logInfo(
                                "执行时间 " + (System.currentTimeMillis() - sTime)
                                        + "    soize after" + lubanCompressFile.length()
                            )
                            imagePath = lubanCompressFile.absolutePath
                        } else {
                            throw NullPointerException()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        imagePath = ""
                    }

                    if (TextUtils.isEmpty(imagePath)) {
                        imagePath = file.absolutePath
                    }

                    // picName is set only when the upload succeeds. If it fails, the request is
                    // still sent, with picName left empty.
                    if (AzureUploader.uploadImage(imagePath, cropImageKey)) {
                        pciName = cropImageKey
                    }

                    // The compressed copy is deleted after the upload; the crop file in filesDir
                    // is kept.
                    if (lubanCompressFile != null && lubanCompressFile.exists()) {
                        try {
                            lubanCompressFile.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DebugLog.logInfo(" e $e")
                        }
                    }
                }

                // Fills the shared inputParameter. subjectId is fixed at 0, the examination id
                // comes from the selected row, and the remaining fields come from the
                // classification choices.
                inputParameter!!.datatype = "AddExamination"
                val userInfo = UserSession.getInstance().getCurrentUser(this@SimilarActivity)
                inputParameter!!.userId = userInfo.userId
                inputParameter!!.picName = pciName

                inputParameter!!.subjectId = 0
                inputParameter!!.examinationId = questionList[selectedIndex].examinationId
                inputParameter!!.isNoWant = false

                inputParameter!!.masteryDegree = param.masteryDegree
                inputParameter!!.diffName = param.diffName
                inputParameter!!.wrongCause = param.wrongCause
                inputParameter!!.knowledge = param.knowledge
                inputParameter!!.examSource = param.examSource
                inputParameter!!.remark = param.remark

                inputParameter!!.IP = IpUtils.getIp(this@SimilarActivity)
                inputParameter!!.machineCode = CommonUtils.getDeviceId(this@SimilarActivity)
                inputParameter!!.platform = CommonUtils.getPlatformName(this@SimilarActivity)
                inputParameter!!.versionCode = CommonUtils.getVersionCode(this@SimilarActivity)

                addPresenter?.requestList(inputParameter!!)
            }
        }
    }

    /**
     * 获取相似题
     *
     * @param quesId 请求数据
     */
    private fun loadSimilarData(quesId: Long) {
        // A fresh timestamp and nonce are generated on every call. The same values are signed and
        // also passed to the presenter, so the signature matches the request it accompanies.
        val timestamp = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val params = buildRequestParams(quesId, pageIndex, pageSize, nonce, timestamp)
        val signature = CommonUtils.signParams(params)

        similarPresenter?.requestSimilarQuestions(
            signature, nonce, timestamp, quesId, pageIndex, pageSize
        )
    }

    /**
     * 构建签名参数
     */
    private fun buildRequestParams(
        quesId: Long, pageIndex: Int, pageSize: Int,
        nonce: String, timestamp: Long
    ) = hashMapOf<String, Any>(
        "quesId" to quesId,
        "timestamp" to timestamp,
        "nonce" to nonce,
        "pageIndex" to pageIndex,
        "pageSize" to pageSize
    )

    /**
     *  关联错题id  0 关联错题ID表示需要关联，再次请求和当前错题ID相同的1表示取消关联
     */
    private fun sendRelationRequest(relationWrongCodeId: Int, examinationId: String?) {
        // relationWrongCodeId becomes relationType, 0 to link or 1 to unlink. The login token is
        // sent along with the user id.
        val userInfo = UserSession.getInstance().getCurrentUser(this@SimilarActivity)

            val relation = HttpParameterData.InputParameter()
            relation.datatype = "RelationWrongCodeExam"
            relation.userId = userInfo.userId
            relation.token = userInfo.loginToken
            relation.examinationId = examinationId
            relation.wrongCodeId = wrongCodeId
            relation.relationType = relationWrongCodeId

            relationPresenter?.submitExamAnswer(relation)
        DebugLog.logInfo("  wrongCodeID  "
                + wrongCodeId + "  " + examinationId
        )

    }

    override fun onDataReturned(code: Int, result: String, examinationID: String, relationFlag: Int) {
        hideProgress()
        // On code 1 only the first row whose examinationId matches is updated. Flag 1 clears
        // isRelation; any other flag sets it and saves a property. Code -2 shows a fixed
        // unsupported message, and other codes show the server's text.
        if (code == 1) {

            for (i in questionList.indices) {
                val item = questionList[i]
                if (item.examinationId == examinationID) {
                    DebugLog.logInfo("enter   >>>>>>>  " + examinationID + "  re  " + relationFlag)

                    if (relationFlag == 1) {
                        item.isRelation = 0
                    } else {
                        item.isRelation = 1
                        //关联同类提示
                        PropertiesUtil.saveProperty(
                            this,
                            "错题本同类题关联错题",
                            "",""
                        )
                    }
                    adapter?.notifyItemChanged(i)
                    break
                }
            }

        } else if (code == -2) {
            showShortToast(R.string.not_support_wrong_qr_code)
        } else {
            showShortToast(result)
        }
    }

    /**
     * pageSize is the page length used for signing and requesting. checkBoxType is the type value
     * that turns check boxes on.
     */
    companion object {
        private var pageSize = 10
        var checkBoxType = 1
            private set
    }
}
