/*
 * Lets the user choose how a single question is printed: which content (stem only, analysis with
 * knowledge points, or both), the orientation, and the landscape paper length. It then opens a
 * preview or a crop screen. In init, the question JSON from SessionStore is parsed according to
 * topicDataType into up to three HTML variants, and one of them is shown in the WebView for
 * portrait printing. For landscape, TopicSearchPresenter is asked for server-rendered images;
 * their URLs come back through onWrongBookLoaded into the RecyclerView. PrintHandler downloads
 * those images on a worker thread, while PrintHelper captures the WebView in portrait. Settings
 * are stored per user through PreferenceStore.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionCollect
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.entity.wrongBook.ResponseData
import cn.quavero.XGWangYi.entity.wrongBook.TopicParams
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter
import cn.quavero.XGWangYi.mvp.callback.xuekewang.WrongBookCallback
import cn.quavero.XGWangYi.presenter.xuekewang.TopicSearchPresenter
import cn.quavero.XGWangYi.ui.imageCrop.ImageActivity
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.SessionStore
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.PrintHelper
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.XGWangYi.view.PaperSizeSetDialog
import cn.quavero.XGWangYi.view.SelectTextView
import cn.quavero.XGWangYi.view.ToolButton3

import com.bumptech.glide.Glide
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ExecutionException

/**
 * 打印设置
 */
class PrintContentActivity : BaseActivity(), WrongBookCallback {

    /**
     * Created in init; showProgress dereferences it with !!, so it must not be called before init.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Attached in init and detached in onDestroy; its results arrive through the WrongBookCallback
     * methods onWrongBookLoaded and error.
     */
    private var printPresenter: TopicSearchPresenter? = null
    /**
     * Per-user print settings. loadTopicParams guarantees it is non-null once init has run, which
     * the many !! uses below rely on.
     */
    private var topicParams: TopicParams? = null

    /**
     * Worker thread whose looper runs PrintHandler, so Glide's blocking get() never runs on the
     * main thread; onDestroy quits it.
     */
    private var mHandlerThread: HandlerThread? = null
    private var workHandler: Handler? = null

    /**
     * At most one of these four is set, chosen by topicDataType in init; requestPrintData decides
     * what to request by checking which one is non-null.
     */
    private var questionCollect: QuestionCollect? = null
    private var photoSearchResponse: PhotoSearchResponse? = null
    private var questionResponse: QuestionResponse? = null
    private var questionInfoResponse: QuestionInfoResponse? = null

    /**
     * The three HTML variants (whole, stem only, analysis) that loadHtml chooses between; for
     * topicDataType 1 only allHtml is filled.
     */
    private var topicHtml: String? = null
    private var otherHtml: String? = null
    private var allHtml: String? = null

    /**
     * Kept so onDestroy can cancel a capture that is still running.
     */
    private var printJob: PrintHelper? = null
    /**
     * Optional extra that is forwarded to PreviewActivity and ImageActivity only when it is
     * non-empty.
     */
    private var studyPrint: String? = null
    /**
     * Read from the intent with -1 as the default; init parses the JSON for values 1, 2, 4, 7 and
     * 8, and any other value leaves every response and HTML field null.
     */
    private var topicDataType: Int = 0
    /**
     * Holds one of PRINT_TYPE_ALL, PRINT_TYPE_TOPIC or PRINT_TYPE_OTHER; it is derived from
     * topicParams in init and changed only by the confirm button of the print-type dialog.
     */
    private var printType: Int = 0

    /**
     * Filled from PreviewActivity's result (request code 33) and returned to the caller by
     * setResultAndFinish.
     */
    private var updatedPrintCount: Int = 0
    private var fromActivity: String? = null
    /**
     * When 0, loadHtml always shows the stem-only HTML, and for QuestionResponse data the
     * landscape request sends 0 for both answer and knowpoint.
     */
    private var answerShow: Int = 1

    private var landscapeAdapter: LandscapeTopicAdapter? = null
    /**
     * Also read from the worker thread by PrintHandler; init hands this same list instance to the
     * adapter, and onWrongBookLoaded only mutates it in place, so the adapter sees each change.
     */
    private var landscapeUrls: MutableList<String> = mutableListOf()

    /**
     * Created on the main thread, so the worker thread can post UI work through it, such as hiding
     * the progress dialog.
     */
    private val mainHandler = Handler()
    private var needsLandscapeLoad = true  // 是否需要重新加载横向数据

    /**
     * topicParams.fontsize is an index into this table, not a size; for example, index 4 sends 8.
     * Any index outside 0..11 throws in sendQuestionRequest and buildSignature.
     */
    private val fontSizes = intArrayOf(2, 3, 5, 7, 8, 10, 12, 13, 14, 15, 16, 18)

    // 打印类型
    object PRINT_TYPES {
        val ALL = PRINT_TYPE_ALL  // 打印全部
        val TOPIC = PRINT_TYPE_TOPIC  // 打印题干
        val OTHER = PRINT_TYPE_OTHER  // 打印解析+考点
    }

    /**
     * Left empty; views are looked up with the generic findViewById at each use instead.
     */
    override fun findViewById() {}

    /**
     * Switches the screen to the landscape image list, whatever the response holds. The list is
     * cleared first, so a null or empty response leaves no stale images. needsLandscapeLoad
     * becomes false even for a failed code, which means a later landscape tap only shows whatever
     * arrived.
     */
    override fun onWrongBookLoaded(data: ResponseData?) {
        landscapeUrls.clear()
        findViewById<ViewGroup>(R.id.rv_landscape).visibility = View.VISIBLE
        findViewById<WebView>(R.id.wv_content).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
        hideProgress()
        needsLandscapeLoad = false  // 数据加载完成，后续切换不再需要重新加载
        if (data != null) {
            if (!data.data.isNullOrEmpty()) {
                landscapeUrls.addAll(data.data)
                landscapeAdapter?.notifyDataSetChanged()
            }
            // A code other than 1 shows the toast even when URLs were added above.
            if (data.code != 1) {
                showLongToast(R.string.no_landscape_topic)
            }
        }
    }

    /**
     * Only hides the dialog. needsLandscapeLoad keeps its value, so if it was true, the next
     * landscape tap requests the data again.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
    }

    override fun hideProgress() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun showProgress() {
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    /**
     * Order matters here: the dialog and the worker handler are created before anything can send
     * MSG_BUILD, and loadTopicParams runs before topicParams is dereferenced. The print-type and
     * orientation UI are set before loadHtml finally loads the WebView.
     */
    override fun init() {
        DebugLog.logInfo(" init  >>>>>>> ")
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setCancelable(false)
        mHandlerThread = HandlerThread("work")
        mHandlerThread?.start()
        workHandler = PrintHandler(mHandlerThread!!.looper, this)
        
        loadTopicParams()
        // 根据参数设置打印类型
        // 注意：打印解析的时候 一定携带了 考点
        if (topicParams!!.answer == 1 && topicParams!!.stem == 1 && topicParams!!.knowpoint == 1) {
            // Only 1/1/1 gives ALL and only stem=1, answer=0, knowpoint=0 gives TOPIC; any other
            // mix, for example stem=0 with answer=1 and knowpoint=1, falls to OTHER.
            printType = PRINT_TYPE_ALL
            findViewById<ToolButton3>(R.id.tb_print_type).setText(R.string.print_all)
        } else if (topicParams!!.stem == 1 && topicParams!!.answer == 0 && topicParams!!.knowpoint == 0) {
            printType = PRINT_TYPE_TOPIC
            findViewById<ToolButton3>(R.id.tb_print_type).setText(R.string.print_topic)
        } else {
            printType = PRINT_TYPE_OTHER
            findViewById<ToolButton3>(R.id.tb_print_type).setText(R.string.print_other)
        }
        
        // The label is width divided by 10 with integer division, so a width of 155 displays as 15
        // followed by the unit string.
        findViewById<ToolButton3>(R.id.tb_length).setText("${topicParams!!.width / 10}${getString(R.string.unit_cm)}")

        // A fresh list is created before the adapter so that the adapter and the field share one
        // instance.
        landscapeUrls = mutableListOf()
        landscapeAdapter = LandscapeTopicAdapter(this, landscapeUrls)
        findViewById<RecyclerView>(R.id.rv_landscape).layoutManager =
            CustomLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_landscape).adapter = landscapeAdapter
        printPresenter = TopicSearchPresenter()
        printPresenter!!.attachView(this)
        val httpData = SessionStore.getInstance()
        val questionJson = httpData.questionJson
        studyPrint = intent.getStringExtra("studyPrint")
        topicDataType = intent.getIntExtra("topic_data_type", -1)
        fromActivity = intent.getStringExtra("fromActivity")
        answerShow = intent.getIntExtra("ANSWER_SHOW", 1)
        intent.getStringExtra("url")
        
        DebugLog.logInfo("type $topicDataType")

        // Without question data there is nothing to print. The activity finishes here, after the
        // worker thread and the dialog already exist; onDestroy still cleans them up.
        if (TextUtils.isEmpty(questionJson)) {
            finish()
            return
        }

        when (topicDataType) {
            1 -> {
                // This data type cannot get landscape images, so a saved landscape orientation is
                // switched to portrait in memory only; it is not saved.
                if (topicParams!!.orientation == 0) {
                    topicParams!!.orientation = 1
                }
                questionCollect = JsonUtils.jsonStrToObject(questionJson, QuestionCollect::class.java) as QuestionCollect
                allHtml = questionCollect!!.answer_html_content
                // Inline styles are injected into the raw answer HTML so that the result line
                // prints black, bold and at 18px.
                allHtml = allHtml
                    ?.replace(
                        "class=\"questionResult\"",
                        "class=\"questionResult\" style=\"color:#000;font-size:18px !important;font-weight:bold !important;\""
                    )
                allHtml = allHtml
                    ?.replace(
                        "class=\"Green_block clearfix\"",
                        "class=\"Green_block clearfix\" style=\"color:#000;\""
                    )
                // The bare Green_block class is also given clearfix and black text; the
                // exact-quote match means the Green_block clearfix form handled just above is not
                // matched again.
                allHtml = allHtml
                    ?.replace(
                        "class=\"Green_block\"",
                        "class=\"Green_block clearfix\" style=\"color:#000; \""
                    )
                // Only allHtml exists for this type, so the content-type choice is hidden.
                findViewById<LinearLayout>(R.id.tb_print_type).visibility = View.GONE
            }

            2 -> {
                if (TextUtils.isEmpty(questionJson)) {
                    PropertiesUtil.saveProperty(
                        this, "PhotoSearchResponse", "PhotoSearchResponse_data", " json$questionJson"
                    )
                } else {
                    photoSearchResponse = JsonUtils.jsonStrToObject(questionJson, PhotoSearchResponse::class.java)
                }
                if (photoSearchResponse != null) {
                    val data = QuestionHtmlBuilder.buildPhotoSearchHtml(this, photoSearchResponse!!, true)
                    // The builder returns the variants in the order whole, stem only, analysis;
                    // the same order is unpacked for types 4, 7 and 8.
                    allHtml = data[0]
                    topicHtml = data[1]
                    otherHtml = data[2]
                }
                findViewById<LinearLayout>(R.id.tb_print_type).visibility = View.GONE
            }

            4 -> {
                questionResponse = JsonUtils.jsonStrToObject(questionJson, QuestionResponse::class.java) as QuestionResponse
                val data = QuestionHtmlBuilder.buildQuestionHtml(this, questionResponse!!, true)
                allHtml = data[0]
                topicHtml = data[1]
                otherHtml = data[2]
                // The null-safe String?.equals returns false when fromActivity is absent, so only
                // answerShow can hide the button in that case.
                if (fromActivity.equals(WrongBookFragment::class.java.simpleName) || answerShow == 0) {
                    // 从错题本进入，或者关闭了解析时，隐藏打印内容设置
                    findViewById<LinearLayout>(R.id.tb_print_type).visibility = View.GONE
                }
            }

            // Types 7 and 8 are parsed the same way, and the print-type button stays visible for
            // them.
            7, 8 -> {
                questionInfoResponse = JsonUtils.jsonStrToObject(questionJson, QuestionInfoResponse::class.java)
                val data = QuestionHtmlBuilder.buildQuestionInfoHtml(this, questionInfoResponse!!, true)
                allHtml = data[0]
                topicHtml = data[1]
                otherHtml = data[2]
                DebugLog.logInfo("  quesId  ${questionInfoResponse!!.quesId}  ori id  ${questionInfoResponse!!.originalQuesId}")
            }
        }

        // 初始化时根据方向设置按钮状态
        if (topicParams!!.orientation == 0) {
            // 横向设置
            findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE
            // In landscape the length button is active and the image list replaces the WebView;
            // images are requested at once instead of waiting for a tap.
            findViewById<LinearLayout>(R.id.tb_length).isEnabled = true
            findViewById<ToolButton3>(R.id.tb_length).setImageResource(R.mipmap.ico_length)
            val lenCheck = resources.getColor(R.color.mainTextBlack)
            findViewById<ToolButton3>(R.id.tb_length).setTextColor(lenCheck)
            findViewById<WebView>(R.id.wv_content).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            findViewById<ViewGroup>(R.id.rv_landscape).visibility = View.VISIBLE
            DebugLog.logInfo("type $topicDataType")
            requestPrintData()
            if (topicDataType == 1) {
                showShortToast(R.string.older_versions_not_support)
                // 横向的时候，更改按钮颜色，提示用户
                findViewById<LinearLayout>(R.id.tb_length).isEnabled = false
                findViewById<ToolButton3>(R.id.tb_landscape).deselect()
            } else {
                findViewById<ToolButton3>(R.id.tb_landscape).select()
            }
        } else {
            // 竖向设置
            findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
            // In portrait the paper length does not apply, so its button is disabled and shown
            // greyed.
            findViewById<LinearLayout>(R.id.tb_length).isEnabled = false
            findViewById<ToolButton3>(R.id.tb_length).setImageResource(R.mipmap.ico_length_uncheck)
            val lenUncheck = resources.getColor(R.color.len_uncheck)
            findViewById<ToolButton3>(R.id.tb_length).setTextColor(lenUncheck)
            findViewById<WebView>(R.id.wv_content).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.rv_landscape).visibility = View.GONE
            findViewById<ToolButton3>(R.id.tb_vertical).select()
        }

        val mWebSettings = findViewById<WebView>(R.id.wv_content).settings
        findViewById<WebView>(R.id.wv_content).settings.domStorageEnabled = true
        mWebSettings.javaScriptEnabled = true
        mWebSettings.saveFormData = false
        mWebSettings.useWideViewPort = false
        // The intent's text_size extra is used as a percentage zoom, with 100 meaning unscaled.
        mWebSettings.textZoom = intent.getIntExtra("text_size", 100)
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        findViewById<WebView>(R.id.wv_content).scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        
        // 禁用 WebView 的长按事件
        findViewById<WebView>(R.id.wv_content).isLongClickable = false
        // Returning true consumes the long press, so no text selection or context menu appears.
        findViewById<WebView>(R.id.wv_content).setOnLongClickListener { true }
        
        findViewById<WebView>(R.id.wv_content).webViewClient = object : WebViewClient() {
            // 内容是否刷新完成
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // The height is reset to WRAP_CONTENT after each load so the view grows to the
                // whole document, which the full-page capture in generatePrintContent depends on.
                val param = findViewById<WebView>(R.id.wv_content).layoutParams
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.layoutParams = param
                // For the old data type, helper scripts are injected after the page loads and then
                // hideAnswer() is called on the page.
                if (topicDataType == 1) {
                    val jss = QuestionHtmlBuilder.getClassJs + QuestionHtmlBuilder.hideAnswerJs + QuestionHtmlBuilder.hideTopicJs
                    view.loadUrl(jss)
                    view.loadUrl("javascript:hideAnswer();")
                }
            }
        }
        // This is called last, after the client is set, so onPageFinished runs for this first
        // load.
        loadHtml()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 33 is the request code both preview paths use when they start PreviewActivity.
        if (requestCode == 33 && data != null) {
            updatedPrintCount = data.getIntExtra("updatePrintCount", 0)
            DebugLog.logInfo("count  >>>>  $updatedPrintCount")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enableSlowWholeDocumentDraw must run before any WebView is created, so it comes before
        // setContentView; it allows drawing the whole document rather than only the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }
        setContentView(R.layout.activity_print_content)
        // Software rendering, together with the whole-document drawing, lets the WebView be drawn
        // in full for capture.
        findViewById<WebView>(R.id.wv_content).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // reLayout must run before init: it gives tb_print_type a default label, which init then
        // replaces with the stored print type.
        reLayout()
        setListener()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        printPresenter?.detachView()
        printJob?.cancel()
        // quitSafely stops the worker looper once messages that are already due have run;
        // PrintHandler holds only a weak reference to the activity.
        mHandlerThread?.quitSafely()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes through setResultAndFinish so the caller always receives
        // updatedPrintCount.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun reLayout() {
        val textColor = resources.getColor(R.color.white)
        val pressColor = resources.getColor(R.color.mainItemPress)
        findViewById<ToolButton3>(R.id.tb_length).setup(
            R.mipmap.ico_length,
            R.string.paper_length,
            textColor,
            pressColor,
            false
        )
        findViewById<ToolButton3>(R.id.tb_landscape).setup(
            R.mipmap.ico_landspace,
            R.string.landscape,
            textColor,
            pressColor,
            false
        )
        findViewById<ToolButton3>(R.id.tb_vertical).setup(
            R.mipmap.ico_vertical,
            R.string.vertical,
            textColor,
            pressColor,
            false
        )
        findViewById<ToolButton3>(R.id.tb_print_type).setup(
            R.mipmap.icon_print_type,
            R.string.print_all,
            textColor,
            pressColor,
            false
        )
        findViewById<TextView>(R.id.tv_title).setText(R.string.print_content_set)
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.button_preview_selector)
        findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
    }

    override fun setListener() {
        // Crop button. The mode is taken from which view is visible, not from
        // topicParams.orientation. In landscape, arg1=1 tells PrintHandler to merge the images and
        // crop them; in portrait, action 1 does the same through the WebView capture.
        findViewById<ImageView>(R.id.iv_right1).setOnClickListener {
            // umeng
            MobclickAgent.onEvent(mContext, "printSubSet_cutBlank")

            if (findViewById<ViewGroup>(R.id.rv_landscape).visibility == View.VISIBLE) {
                // 横向
                if (workHandler != null) {
                    val message = workHandler!!.obtainMessage(MSG_BUILD, 1, -1)
                    message?.sendToTarget()
                }
            } else {
                // 竖向
                generatePrintContent(1)
            }
        }

        findViewById<ToolButton3>(R.id.tb_length)?.setOnClickListener {
            // umeng
            MobclickAgent.onEvent(mContext, "searchResult_transverseSize")

            DebugLog.logInfo("  横向长度 ")

            //横向长度
            findViewById<ToolButton3>(R.id.tb_length).select()
            findViewById<ToolButton3>(R.id.tb_landscape).deselect()
            findViewById<ToolButton3>(R.id.tb_vertical).deselect()
            findViewById<ToolButton3>(R.id.tb_print_type).deselect()

            showPaperSizeDialog()
        }

        // The landscape choice is saved before the branches below run. With cached data, the list
        // is simply shown again. Type 1 data puts the buttons back to portrait. Otherwise a new
        // request is sent, and onWrongBookLoaded switches the views once it answers.
        findViewById<ToolButton3>(R.id.tb_landscape)?.setOnClickListener {
            findViewById<ImageView>(R.id.iv_right1).visibility = View.GONE

            DebugLog.logInfo("  横向 ，，，，， ")
            // umeng
            MobclickAgent.onEvent(mContext, "printSubSet_transverse")

            findViewById<ToolButton3>(R.id.tb_length).deselect()
            findViewById<ToolButton3>(R.id.tb_landscape).select()
            findViewById<ToolButton3>(R.id.tb_vertical).deselect()
            findViewById<ToolButton3>(R.id.tb_print_type).deselect()

            topicParams?.orientation = 0

            saveTopicParams()


            // 只有在需要重新加载时才重新请求横向数据
            if (!needsLandscapeLoad) {
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                findViewById<WebView>(R.id.wv_content).visibility = View.GONE
                findViewById<ViewGroup>(R.id.rv_landscape).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tb_length).isEnabled = true
            } else if (topicDataType == 1) {
                findViewById<ToolButton3>(R.id.tb_landscape).deselect()
                findViewById<ToolButton3>(R.id.tb_vertical).select()
                showShortToast(R.string.older_versions_not_support)
                findViewById<LinearLayout>(R.id.tb_length).isEnabled = false
            } else {
                requestPrintData()
                findViewById<LinearLayout>(R.id.tb_length).isEnabled = true
            }

            findViewById<ToolButton3>(R.id.tb_length).setImageResource(R.mipmap.ico_length)
            val lenCheck = ContextCompat.getColor(this@PrintContentActivity, R.color.mainTextBlack)
            findViewById<ToolButton3>(R.id.tb_length).setTextColor(lenCheck)
        }

        findViewById<ToolButton3>(R.id.tb_vertical).setOnClickListener {
            // umeng
            MobclickAgent.onEvent(mContext, "printSubSet_vrtical")
            findViewById<ImageView>(R.id.iv_right1).visibility = View.VISIBLE
            // This acts only when portrait is not already checked, so repeated taps do not save
            // again. The WebView keeps whatever loadHtml loaded last.
            if (!findViewById<ToolButton3>(R.id.tb_vertical).isChecked) {
                findViewById<ToolButton3>(R.id.tb_length).deselect()
                findViewById<ToolButton3>(R.id.tb_landscape).deselect()
                findViewById<ToolButton3>(R.id.tb_vertical).select()
                findViewById<ToolButton3>(R.id.tb_print_type).deselect()
                topicParams?.orientation = 1
                findViewById<ViewGroup>(R.id.rv_landscape).visibility = View.GONE
                findViewById<WebView>(R.id.wv_content).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tb_length).isEnabled = false
                findViewById<ToolButton3>(R.id.tb_length)
                    .setImageResource(R.mipmap.ico_length_uncheck)
                val lenUncheck =
                    ContextCompat.getColor(this@PrintContentActivity, R.color.len_uncheck)
                findViewById<ToolButton3>(R.id.tb_length)
                    .setTextColor(lenUncheck)
                saveTopicParams()
            }
        }

        // The dialog opens before the toolbar selection changes, and all of these button changes
        // happen at once.
        findViewById<ToolButton3>(R.id.tb_print_type).setOnClickListener {
            // umeng
            MobclickAgent.onEvent(mContext, "printSubSet_printAll")
            showPrintTypeDialog()
            findViewById<ToolButton3>(R.id.tb_length).deselect()
            findViewById<ToolButton3>(R.id.tb_landscape).deselect()
            findViewById<ToolButton3>(R.id.tb_vertical).deselect()
            findViewById<ToolButton3>(R.id.tb_print_type).select()
        }

        findViewById<ImageView>(R.id.iv_left).setOnClickListener { setResultAndFinish() }

        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            DebugLog.logInfo(" iv_right ")
            // Preview button. In landscape it does nothing until at least one image URL has
            // arrived; arg1=0 tells PrintHandler to open the preview.
            if (findViewById<ViewGroup>(R.id.rv_landscape).visibility == View.VISIBLE) {
                DebugLog.logInfo(" iv_right ${landscapeUrls.size}")
                if (landscapeUrls.size > 0) {
                    DebugLog.logInfo(" 横向打印")
                    showProgress()
                    // 横向
                    if (workHandler != null) {
                        val message = workHandler!!.obtainMessage(MSG_BUILD, 0, -1)
                        message?.sendToTarget()
                    }
                }
            } else {
                DebugLog.logInfo("竖向打印  >>>>>")
                generatePrintContent(0)
            }
        }
    }

    /**
     * A nested, non-inner class with a weak reference, so messages waiting on the worker looper do
     * not keep a destroyed activity alive; handleMessage runs on the worker thread.
     */
    private class PrintHandler(looper: Looper, activity: PrintContentActivity) : Handler(looper) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_BUILD) {
                val activity = activityRef.get() ?: return

                val draftPaths = mutableListOf<String>()
                val bitmaLisrt = mutableListOf<Bitmap?>()
                val size = activity.landscapeUrls.size
                // Each URL is loaded synchronously. A failed download is skipped, so file names
                // can have gaps: if URL 1 fails, the files are hori_0 and hori_2. A bitmap whose
                // save fails is still merged for cropping but is left out of the preview paths.
                for (i in 0 until size) {
                    val url = activity.landscapeUrls[i]
                    DebugLog.logInfo(" url $url")
                    try {
                        val bitmap = Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .submit()
                            .get()
                        DebugLog.logInfo("bitmap $bitmap  ${bitmap.height}   ${bitmap.width}")
                        bitmaLisrt.add(bitmap)
                        if (FileUtils.saveBitmapWithName(bitmap, "hori_$i")) {
                            draftPaths.add(FileUtils.getStorageDir(StoragePaths.horizontalDir) + "hori_$i")
                        }
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                // The dialog belongs to the main thread, so hiding it is posted there rather than
                // done here.
                activity.mainHandler.post { activity.hideProgress() }
                if (msg.arg1 == 0) {
                    val mTemporaryPrint = TemporaryPrint()
                    mTemporaryPrint.picturesPath = draftPaths
                    val intent = Intent(activity, PreviewActivity::class.java)
                    // Preview type 12 receives the saved landscape image paths packed in a
                    // TemporaryPrint as JSON.
                    intent.putExtra("type", 12)
                    intent.putExtra("value", mTemporaryPrint.toJson())
                    if (!TextUtils.isEmpty(activity.studyPrint)) {
                        intent.putExtra("studyPrint", activity.studyPrint)
                    }
                    activity.startActivityForResult(intent, 33)
                } else {

                    // 裁剪 合成图片保存在  FileUtils.getStorageDir(StoragePaths.printImageDir) + "printImage"
                    BitmapUtils.mergeAndSavePrintImage(bitmaLisrt)
                    activity.startCropActivity(
                        FileUtils.getStorageDir(StoragePaths.printImageDir) + "printImage"
                    )
                }
            }
        }
    }

    /**
     * Every exit path sends updatedPrintCount back with RESULT_OK.
     */
    private fun setResultAndFinish() {
        val data = Intent()
        data.putExtra("updatePrintCount", updatedPrintCount)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Captures the WebView in full through PrintHelper, and onPrinted receives the saved page
     * images. Action 0 opens preview type 5 with those images. Action 1 decodes them as RGB565,
     * merges them into one file in the emptied crop directory and opens the crop screen.
     */
    private fun generatePrintContent(action: Int) {
        showProgress()
        // 竖向
        val builder = PrintHelper.PrintBuilder(this)
        builder.setWebView(findViewById<WebView>(R.id.wv_content))
        builder.setCaptureFullPage(true)
        builder.setSaveImages(true)
        builder.setCallback(object : PrintCallbackAdapter() {
            override fun onPrinted(mTemporaryPrint: TemporaryPrint, isTextImg: Boolean) {
                hideProgress()
                if (action == 0) {
                    val intent = Intent(this@PrintContentActivity, PreviewActivity::class.java)
                    intent.putExtra("type", 5)
                    intent.putExtra("value", mTemporaryPrint.toJson())
                    intent.putExtra("textImage", true)
                    if (!TextUtils.isEmpty(studyPrint)) {
                        intent.putExtra("studyPrint", studyPrint)
                    }
                    startActivityForResult(intent, 33)
                } else {
                    DebugLog.logInfo(" 裁剪  start ${mTemporaryPrint.picturesPath.size}")
                    val bitmaLisrt = mutableListOf<Bitmap?>()
                    val picSize = mTemporaryPrint.picturesPath.size
                    for (i in 0 until picSize) {
                        val itemP = mTemporaryPrint.picturesPath[i]
                        val bitmap = BitmapUtils.decodeFileRgb565(itemP)
                        bitmaLisrt.add(bitmap)
                    }
                    DebugLog.logInfo("bitmaLisrt size " + bitmaLisrt.size)

                    // 清空裁剪目录后，合成图片保存在裁剪目录下
                    val fl = File(FileUtils.getStorageDir(StoragePaths.cropDir))
                    if (fl.exists() && fl.isDirectory) {
                        val list = fl.listFiles()
                        for (fil in list) {
                            fil.delete()
                        }
                    }
                    // The merged file is named with the current time in milliseconds, so each crop
                    // gets a new file name in the emptied directory.
                    val imagePath = FileUtils.getStorageDir(StoragePaths.cropDir) + System.currentTimeMillis()
                    BitmapUtils.mergeBitmapsToPath(bitmaLisrt, imagePath)
                    startCropActivity(imagePath)
                }
            }
        })
        // The job is kept in a field before start so onDestroy can cancel it.
        printJob = builder.build()
        printJob?.start()
    }

    /**
     * Settings are stored per user ID; with nothing stored, a default TopicParams is used in
     * memory until the next save.
     */
    private fun loadTopicParams() {
        val user = UserSession.getInstance().getCurrentUser(this)
        topicParams = PreferenceStore.getTopicParams(this, user.getUserId())
        if (topicParams == null) {
            topicParams = TopicParams()
        }
    }

    /**
     * Only one response field is set, so each call sends at most one request, and type 1 data
     * sends none. Photo-search data always asks for answer and knowpoint 0, and so does wrong-book
     * entry or analysis turned off; other data uses the saved settings.
     */
    private fun requestPrintData() {
        if (photoSearchResponse != null) {
            sendQuestionRequest(photoSearchResponse!!.originalId, 0, 0)
        }

        if (questionResponse != null) {
            // 从错题本进入，或者关闭了解析
            if (fromActivity.equals(WrongBookFragment::class.java.simpleName) || answerShow == 0) {
                sendQuestionRequest(questionResponse!!.originalQuesId, 0, 0)
            } else {
                sendQuestionRequest(
                    questionResponse!!.originalQuesId, topicParams!!.answer, topicParams!!.knowpoint
                )
            }
        }

        if (questionInfoResponse != null) {
            sendQuestionRequest(
                questionInfoResponse!!.originalQuesId, topicParams!!.answer, topicParams!!.knowpoint
            )
        }
    }

    /**
     * Order of precedence: type 1 always shows allHtml; answerShow 0 always shows the stem-only
     * HTML; otherwise printType chooses the variant.
     */
    private fun loadHtml() {
        DebugLog.logInfo(" loadHtml  --------   $topicDataType")
        if (topicDataType == 1) {
            findViewById<WebView>(R.id.wv_content).loadDataWithBaseURL(null, allHtml, "text/html", "utf-8", null)
        } else if (answerShow == 0) {
            findViewById<WebView>(R.id.wv_content).loadDataWithBaseURL(null, topicHtml, "text/html", "utf-8", null)
        } else {
            if (printType == PRINT_TYPE_ALL) {
                DebugLog.logInfo(" htmlAll ")
                findViewById<WebView>(R.id.wv_content).loadDataWithBaseURL(null, allHtml, "text/html", "utf-8", null)
            } else if (printType == PRINT_TYPE_TOPIC) {
                findViewById<WebView>(R.id.wv_content).loadDataWithBaseURL(null, topicHtml, "text/html", "utf-8", null)
            } else {
                findViewById<WebView>(R.id.wv_content).loadDataWithBaseURL(null, otherHtml, "text/html", "utf-8", null)
            }
        }
    }

    private fun saveTopicParams() {
        val user = UserSession.getInstance().getCurrentUser(this)
        PreferenceStore.saveTopicParams(this, user.getUserId(), topicParams!!)
    }

    /**
     * 显示打印类型
     */
    private fun showPrintTypeDialog() {
        var stem = topicParams!!.stem
        var answer = topicParams!!.answer
        var knowpoint = topicParams!!.knowpoint
        val printQRCode = topicParams!!.isPrintQRCode
        // This local shadows the field. It tracks the last option tapped in this dialog, so
        // switching back and forth sets needsLandscapeLoad each time the option changes.
        var printType = printType
        val view = layoutInflater.inflate(R.layout.dialog_print_type, null)
        val dialog = DialogFactory.createCenteredDialogWithMargin(this, view, false, 90)
        val cbQRCode = view.findViewById<CheckBox>(R.id.cb_qrcode)
        val llQRCode = view.findViewById<LinearLayout>(R.id.ll_qrcode)
        val tvPrint = view.findViewById<TextView>(R.id.tv_is_print)
        // The QR-code row and its hint are hidden, and its checkbox listener only records a
        // counter through PropertiesUtil.
        llQRCode.visibility = View.GONE//隐藏掉错题码
        tvPrint.visibility = View.GONE
        cbQRCode.setOnCheckedChangeListener { _, _ ->
            PropertiesUtil.saveProperty(
                this@PrintContentActivity,
                "错题码_勾选打印错题码",
                "错题码_勾选打印错题码",
                "统计错题本打印内容设置中勾选打印错题码的点击次数"
            )
        }
        val tv_print_topic = view.findViewById<SelectTextView>(R.id.tv_print_topic)
        val tv_print_other = view.findViewById<SelectTextView>(R.id.tv_print_other)
        val tv_print_all = view.findViewById<SelectTextView>(R.id.tv_print_all)
        tv_print_topic.setOnClickListener {
            tv_print_topic.setSelect(true)
            tv_print_other.setSelect(false)
            tv_print_all.setSelect(false)

            // 选择变化了，重新加载横向数据
            if (printType != PRINT_TYPES.TOPIC) {
                needsLandscapeLoad = true
            }

            printType = PRINT_TYPES.TOPIC
            stem = 1
            answer = 0
            knowpoint = 0
        }
        tv_print_other.setOnClickListener {

            tv_print_topic.setSelect(false)
            tv_print_other.setSelect(true)
            tv_print_all.setSelect(false)

            // 选择变化了，重新加载横向数据
            if (printType != PRINT_TYPES.OTHER) {
                needsLandscapeLoad = true
            }

            printType = PRINT_TYPES.OTHER
            // "Other" means analysis with knowledge points and no stem, which matches the OTHER
            // case derived in init.
            answer = 1
            stem = 0
            knowpoint = 1
        }
        tv_print_all.setOnClickListener {

            tv_print_topic.setSelect(false)
            tv_print_other.setSelect(false)
            tv_print_all.setSelect(true)

            // 选择变化了，重新加载横向数据
            if (printType != PRINT_TYPES.ALL) {
                needsLandscapeLoad = true
            }

            printType = PRINT_TYPES.ALL
            answer = 1
            stem = 1
            knowpoint = 1
        }
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        // The field is updated first so the label branches below read the new value. Settings are
        // written before requestPrintData and loadHtml run, so both use the new content choice.
        tvConfirm.setOnClickListener {
            this@PrintContentActivity.printType = printType

            if (this@PrintContentActivity.printType == PRINT_TYPES.ALL) {
                findViewById<ToolButton3>(R.id.tb_print_type).setText(R.string.print_all)
            } else if (this@PrintContentActivity.printType == PRINT_TYPES.TOPIC) {
                findViewById<ToolButton3>(R.id.tb_print_type).setText(R.string.print_topic)
            } else if (this@PrintContentActivity.printType == PRINT_TYPES.OTHER) {
                findViewById<ToolButton3>(R.id.tb_print_type).setText(R.string.print_other)
            }

            topicParams!!.stem = stem
            topicParams!!.answer = answer
            topicParams!!.knowpoint = knowpoint
            topicParams?.isPrintQRCode = false//去掉错题码
            // Landscape data is requested again only when landscape is the saved orientation; in
            // portrait, needsLandscapeLoad stays set until landscape is chosen.
            if (topicParams!!.orientation == 0) {
                requestPrintData()
            }
            loadHtml()
            saveTopicParams()
            dialog.dismiss()
        }
        tvCancel.setOnClickListener { dialog.dismiss() }

        cbQRCode.isChecked = false//去掉错题码
        if (printType == PRINT_TYPES.ALL) {
            tv_print_all.setSelect(true)
        } else if (printType == PRINT_TYPES.TOPIC) {
            tv_print_topic.setSelect(true)
        } else if (printType == PRINT_TYPES.OTHER) {
            tv_print_other.setSelect(true)
        }
        dialog.show()
    }

    /**
     * The image path goes in the corp_image extra; the screen is started without a result, so no
     * print count comes back from it.
     */
    private fun startCropActivity(imagePath: String) {
        val intent = Intent(this, ImageActivity::class.java)
        intent.putExtra("corp_image", imagePath)
        DebugLog.logInfo(" startToCropActivity  $studyPrint ")
        if (!TextUtils.isEmpty(studyPrint)) {
            intent.putExtra("studyPrint", studyPrint)
        }
        startActivity(intent)
        PropertiesUtil.saveProperty(this, "错题裁剪", "", "")
    }

    /**
     * 弹出纸张的选择框
     */
    private fun showPaperSizeDialog() {
        val width = (topicParams!!.width - 50) / 10
        val dialog = PaperSizeSetDialog(this, width)
        dialog.setPaperSizeListener(object : PaperSizeSetDialog.PaperSizeListener {
            override fun onSizeSelected(progress: Int) {
                val width = 10 * progress + 50
                if (width == topicParams!!.width) return
                topicParams!!.width = width
                findViewById<ToolButton3>(R.id.tb_length).setText("${topicParams!!.width / 10}${getString(R.string.unit_cm)}")

                PropertiesUtil.saveProperty(
                    mContext,
                    "AnswersSearchingPrint",
                    "AnswersSearchingPrint",
                    "点击横向长度设置为" + topicParams!!.width / 10 + "cm"
                )
                saveTopicParams()
                requestPrintData()
                if (topicDataType == 1) {
                    showShortToast(R.string.older_versions_not_support)
                }
                DebugLog.logInfo("progress $progress")
            }
        })
        dialog.show()
    }

    /**
     * 发送请求打印请求
     */
    private fun sendQuestionRequest(originalQuesId: Long, answer: Int, knowpoint: Int) {
        DebugLog.logInfo(" params ${topicParams!!.toJson()}")
        // A fresh nonce and a millisecond timestamp are made for each request. The same values go
        // both into the signature and into the request, so the two argument lists must stay in
        // step.
        val nonce = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        val sign = buildSignature(
            originalQuesId.toString(),
            nonce,
            timestamp,
            answer,
            knowpoint
        )
        if (printPresenter != null) {
            // 576 is sent as pixheight and topicParams.width as pixwidth, matching the keys signed
            // in buildSignature; stem always comes from the saved settings, unlike answer and
            // knowpoint.
            printPresenter!!.requestHorizontalPrinting(
                originalQuesId.toString(),
                fontSizes[topicParams!!.fontsize],
                topicParams!!.stem,
                answer,
                knowpoint,
                576,
                topicParams!!.width,
                nonce,
                timestamp,
                sign
            )
        }
    }

    /**
     * 生成签名
     */
    private fun buildSignature(
        originalquesid: String,
        nonce: String,
        timestamp: Long,
        answer: Int,
        knowpoint: Int
    ): String {
        val params: MutableMap<String, Any?> = HashMap()
        params["originalquesid"] = originalquesid
        params["fontsize"] = fontSizes[topicParams!!.fontsize]
        params["stem"] = topicParams!!.stem
        params["answer"] = answer
        params["knowpoint"] = knowpoint
        params["pixheight"] = 576
        params["pixwidth"] = topicParams!!.width
        params["nonce"] = nonce
        params["timestamp"] = timestamp
        return CommonUtils.signParams(params)
    }

    companion object {
        /**
         * This is the only message code that PrintHandler handles; arg1 then chooses preview (0)
         * or crop (1).
         */
        private val MSG_BUILD = 0

        // 打印类型常量
        private const val PRINT_TYPE_ALL = 0
        private const val PRINT_TYPE_TOPIC = 1
        private const val PRINT_TYPE_OTHER = 2
    }

}
