/*
 * Shows a set of photo-search results as swipeable pages and lets the user print one, open similar
 * questions, change text size, and add the current question to the wrong-question book or remove
 * it. onCreate reads the results from SessionStore's search JSON and finishes if there are none.
 * init then builds one fragment, one page-index chip and one collected flag per result, all kept
 * in step by index, and currentIndex follows the ViewPager for every per-result action. Adding
 * goes through CollectClassificationActivity and then updateCollectType, while the "not mine" path
 * uploads the original photo under a chosen subject. Closing ends in finishWithResult, which tells
 * the caller whether to refresh.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.callback.NotificationListener
import cn.quavero.XGWangYi.callback.SearchListener
import cn.quavero.XGWangYi.callback.UnstructuredListListener
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PhotoSearchCallback
import cn.quavero.XGWangYi.entity.AddResult
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter
import cn.quavero.XGWangYi.entity.HttpReturnData.DecryptionData
import cn.quavero.XGWangYi.entity.PageIndex
import cn.quavero.XGWangYi.entity.UnstructuredList
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.wrongBook.TopicParams
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList
import cn.quavero.XGWangYi.presenter.DataListPresenter
import cn.quavero.XGWangYi.presenter.ListRequestPresenter
import cn.quavero.XGWangYi.presenter.WrongBookPresenter
import cn.quavero.XGWangYi.presenter.xuekewang.PhotoSearchPresenter
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.SessionStore
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.FontSizePopupWindow
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.XGWangYi.view.WrongBookGuideDialog
import cn.quavero.XGWangYi.view.WrongBookNavDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * Acts as the view for four presenters created in init. Each callback override below handles the
 * reply to a request started from this screen.
 */
class PhotoSearchResultShowActivity : BaseActivity(), SearchListener, PhotoSearchCallback, UnstructuredListListener, NotificationListener {

    /**
     * Filled in onCreate from SessionStore's search JSON. The screen finishes before init
     * if that JSON is blank or parses to no data, so later code can assume it is non-null.
     */
    private var results: List<PhotoSearchResponse>? = null
    /**
     * Index of the shown result, shared by results, fragments, pageIndexes and collectedFlags. It
     * starts at 0 to match the first page and is changed only by onPageSelected.
     */
    private var currentIndex = 0
    private var topicAdapter: PageIndexAdapter? = null
    /**
     * One chip per result, labelled "1", "2" and so on. Only the chip at currentIndex is checked.
     */
    private var pageIndexes: MutableList<PageIndex>? = null
    private var fragments: MutableList<PhotoSearchResultShowFragment>? = null
    private var topicParams: TopicParams? = null
    private var addExamPresenter: ListRequestPresenter? = null
    /**
     * Reused by every updateCollectType call, so fields set by an earlier add stay set until they
     * are overwritten.
     */
    private var inputParameter: InputParameter? = null
    private val REQUEST_AGAIN = 35
    private val REQUEST_ADD_WRONG_BOOK = 48
    private val REQUEST_GUIDE = 46
    private var jsonContent: String? = null
    private var resultList: MutableList<PhotoSearchResponse>? = null
    private var progressDialog: LoadingDialog? = null
    /**
     * Per result, whether it was added to the wrong-question book during this screen's life. All
     * start false. A successful add sets the flag true and a successful removal sets it false, and
     * the add button's look is rebuilt from it on each page change.
     */
    private var collectedFlags: MutableList<Boolean>? = null
    /**
     * Sent back as "is_need_update" when the user leaves with back. It becomes true after a normal
     * add succeeds or after "again" is pressed.
     */
    private var needUpdate = false
    private var navList: List<WrongBookNav>? = null
    /**
     * Both add paths send AddExamination through addExamPresenter. This flag is set just before
     * the request so that onSearchResult knows which buttons to update.
     */
    private var addFromNotMine = false
    private var photoPresenter: PhotoSearchPresenter? = null
    private var unstructuredPresenter: DataListPresenter? = null
    /**
     * Subject picked in the "not mine" dialog, where -1 means none. uploadTopicFile reads it later
     * to pick navList's subjectId.
     */
    private var navIndex = 0
    private var deletePresenter: WrongBookPresenter? = null

    /**
     * 字体大小数组
     */
    private val fontSizes = intArrayOf(90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200)

    /**
     * 字体大小索引，对应字体数组的索引
     */
    private var fontSizeIndex = 1

    /**
     * Jobs start on the main thread and switch to Dispatchers.IO for file and upload work, so view
     * access stays on the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * 移出错题本 回调
     */
    override fun onNotificationRead(result: DecryptionData, readCount: Int) {
        // Reply to the DelExamination request from the add/remove toggle. Code 1 clears the flag
        // and resets the button for the page shown when the reply arrives, not necessarily the
        // page that sent it.
        if (result.code == 1) {
            showShortToast(R.string.has_been_removed)
            collectedFlags!![currentIndex] = false
            findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.add_to_wrong_book)
            findViewById<TextView>(R.id.tv_add_wrong_book).setTextColor(resources.getColor(R.color.mainTextBlack))
            findViewById<ImageView>(R.id.iv_add_wrong_book).setImageResource(R.mipmap.ico_wrong_book)
        } else {
            // On failure, shows the server's own message text.
            showShortToast(result.result)
        }
    }

    override fun onNotificationMuted(result: DecryptionData) {

    }

    override fun onNotificationCleared(result: DecryptionData) {

    }

    /**
     * Shared error path for the presenters. It hides the loading dialog so it does not stay up
     * after a failed request.
     */
    override fun error(throwable: Throwable) {
        CommonUtils.showRequestError(this, throwable)
        hideProgress()
    }

    override fun hideProgress() {
        // progressDialog stays null until init runs, so both progress methods do nothing before
        // then.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun showProgress() {
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }
    }

    /**
     * Order matters: loadTopicParams must run before fontsize is read, because topicParams!!
     * depends on it. A saved fontsize of 3, for example, gives fontSizes[3] = 120 for every
     * fragment.
     */
    override fun init() {
        deletePresenter = WrongBookPresenter()
        deletePresenter!!.setView(this)
        navList = CommonUtils.loadSubjectNavs(this)
        progressDialog = LoadingDialog(this)
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)
        unstructuredPresenter = DataListPresenter()
        unstructuredPresenter?.attachView(this)
        addExamPresenter = ListRequestPresenter()
        addExamPresenter?.setView(this)
        photoPresenter = PhotoSearchPresenter()
        photoPresenter?.attachView(this)
        inputParameter = InputParameter()

        loadTopicParams()
        fontSizeIndex = topicParams!!.fontsize
        resultList = ArrayList()
        resultList?.addAll(results!!)
        pageIndexes = ArrayList()
        fragments = ArrayList()
        collectedFlags = ArrayList()
        // Builds the parallel lists in one pass so that index i means the same result in each.
        // Each fragment gets its result's JSON, the current text size, data type 2 and this
        // class's name.
        var i = 0
        val size = results!!.size
        while (i < size) {
            val fragment = PhotoSearchResultShowFragment()
            val bundle = Bundle()
            bundle.putString("content", results!![i].toJson())
            bundle.putInt("text_size", fontSizes[fontSizeIndex])
            bundle.putInt("topic_data_type", 2)
            bundle.putString("fromActivity", PhotoSearchResultShowActivity::class.java.simpleName)
            fragment.arguments = bundle
            fragments?.add(fragment)
            // The label is 1-based while the index is 0-based. Only the first chip starts checked,
            // which matches currentIndex = 0.
            val pageIndex = PageIndex("" + (i + 1), i == 0)
            pageIndexes?.add(pageIndex)
            collectedFlags?.add(false)
            i++
        }
        // wv_temp holds the current result's HTML. updateCollectType later captures it as the
        // bitmap that gets uploaded, so it must always match currentIndex.
        findViewById<WebView>(R.id.wv_temp).apply {
            loadDataWithBaseURL(null, results!![currentIndex].content, "text/html", "utf-8", null)
        }
        val fragmentManager = supportFragmentManager
        findViewById<ViewPager>(R.id.vp_search_result).apply {
            adapter = PhotoPagerAdapter(fragmentManager, fragments!!)
            // Keeps up to five pages on each side of the current one alive while swiping.
            offscreenPageLimit = 5
        }
        initTopicRecycler()
        // With a single result the chip strip serves no purpose, so it is hidden and the title is
        // shown instead.
        if (results!!.size == 1) {
            findViewById<RecyclerView>(R.id.rv_total).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        }
    }

    /**
     * Only results that carry data are handled, so a child that finishes without an Intent causes
     * nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                // REQUEST_AGAIN comes back from SimilarActivity and UnstructuredTopicShowActivity.
                // A true "value" broadcasts the photo-again action and closes this screen with a
                // refresh.
                REQUEST_AGAIN -> if (data.getBooleanExtra("value", false)) {
                    val localIntent = Intent("com.quavero.study.ACTION_PHOTO_AGAIN")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
                    finishWithResult(true)
                }
                REQUEST_ADD_WRONG_BOOK -> {
                    showProgress()
                    // The classification screen returns its choices as JSON under "content". The
                    // progress dialog is shown here and is hidden only when the AddExamination
                    // reply or an error arrives.
                    val param: CollectTypeParam = JsonUtils.jsonStrToObject(data.getStringExtra("content"), CollectTypeParam::class.java) as CollectTypeParam
                    updateCollectType(param)
                }
                REQUEST_GUIDE -> {
                    // The guide can ask for other topics to be loaded, which starts the same
                    // unstructured search that tv_other does.
                    val isLoadData: Boolean = data.getBooleanExtra("refresh_data", false)
                    DebugLog.logInfo(" isLoadData ${isLoadData}")
                    if (isLoadData) {
                        uploadTopicImage()
                    }
                }
            }
        }

    }

    /**
     * reLayout runs before the data checks, so the layout is set up even when the screen finishes
     * right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_search_result)
        ButterKnife.bind(this)
        reLayout()

        // The search results arrive through SessionStore's search JSON, not through the
        // Intent.
        val jsonStore = SessionStore.getInstance()
        jsonContent = jsonStore.getSearchJson()
        if (jsonContent.isNullOrBlank()) {
            finish()
            return
        }
        // The TypeToken keeps the generic type so that Gson builds PhotoSearchResponse items and
        // not plain maps. Only the data list is kept.
        val object_type = object : TypeToken<ResultBuilderList<PhotoSearchResponse>>() {}.type
        results = Gson().fromJson<ResultBuilderList<PhotoSearchResponse>>(jsonContent, object_type)?.data
        // A parse that yields no data list closes the screen before any presenter or view state is
        // built.
        if (results == null) {
            finish()
            return
        }
        init()
        setListener()
        val userSession = UserSession.getInstance()
        val user: User = userSession.getCurrentUser(this)
        //接入引导页
        if (PreferenceStore.isFirstFlag(this, user.userId)) {
            showGuideDialog()
        }
    }

    /**
     * Each presenter is detached or released. The ?. calls cover the case where onCreate finished
     * before init created them.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        addExamPresenter?.let {
            it.detachView()
        }
        photoPresenter?.let {
            it.detachView()
        }
        unstructuredPresenter?.let {
            it.release()
        }
        deletePresenter?.let {
            it.detachView()
        }
    }

    /**
     * The Back key ends the screen here with needUpdate as the result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Acting only on ACTION_DOWN ends the screen once per press and returns needUpdate, like
        // the back icon does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finishWithResult(needUpdate)
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the per-user params on every resume. fontSizeIndex is not refreshed here; only
        // topicParams is replaced.
        loadTopicParams()
    }

    override fun reLayout() {
        findViewById<ImageView>(R.id.iv_print).setImageResource(R.drawable.button_preview_selector)
    }

    /**
     * Empty because views are looked up with findViewById at each use.
     */
    override fun findViewById() {

    }

    /**
     * Must run after init, because topicAdapter is created in initTopicRecycler. Before that, the
     * ?. call would skip the chip click listener.
     */
    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finishWithResult(needUpdate)
        }
        // Broadcasts the photo-again action and closes with a refresh, the same as the
        // REQUEST_AGAIN result path.
        findViewById<LinearLayout>(R.id.ll_again).setOnClickListener {
            PropertiesUtil.saveProperty(mContext, "搜题结果_再拍一题", "", "")
            val localIntent = Intent("com.quavero.study.ACTION_PHOTO_AGAIN")
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
            needUpdate = true
            finishWithResult(true)
        }
        findViewById<LinearLayout>(R.id.ll_add_size).setOnClickListener {
            MobclickAgent.onEvent(mContext, "searchResult_fontSize")
            // The pressed background set here is reset to white by the popup's dismiss listener in
            // showFontSizeDialog.
            findViewById<LinearLayout>(R.id.ll_add_size).setBackgroundColor(resources.getColor(R.color.mainItemPress))
            showFontSizeDialog()
        }
        findViewById<TextView>(R.id.tv_other).setOnClickListener {
            MobclickAgent.onEvent(mContext, "searchResult_otherSubject")
            uploadTopicImage()
        }
        // Opens similar questions for the current result for viewing only. It is started without a
        // result request.
        findViewById<LinearLayout>(R.id.ll_similar).setOnClickListener {
            MobclickAgent.onEvent(mContext, "searchResult_sameSubject")
            val intent = Intent(this, SimilarActivity::class.java)
            intent.putExtra("quesId", results!![currentIndex].questionId)
            intent.putExtra("ANSWER_SHOW", 0)
            intent.putExtra("fromActivity", PhotoSearchResultShowActivity::class.java.simpleName)
            startActivity(intent)
        }
        // The current result's JSON is handed over through SessionStore's question JSON, with the
        // same text size and data type that the fragments use.
        findViewById<android.widget.ImageView>(R.id.iv_print).setOnClickListener(View.OnClickListener {
            // The current result's JSON is handed to the print screen through SessionStore's
            // question JSON. The text size and data type match those given to the fragments.
            if (!results!!.isNullOrEmpty()) {
                val intent = Intent(this, PrintContentActivity::class.java)
                val jsonStore = SessionStore.getInstance()
                jsonStore.setQuestionJson(results!![currentIndex].toJson())
                intent.putExtra("text_size", fontSizes[fontSizeIndex])
                intent.putExtra("from_activity", PhotoSearchResultShowActivity::class.java.simpleName)
                intent.putExtra("topic_data_type", 2)
                startActivity(intent)
            }
        })
        // Opens SimilarActivity in checkbox mode for the current result, and waits for
        // REQUEST_AGAIN in case the user asks for a new photo there.
        findViewById<ImageView>(R.id.iv_wrong_book).setOnClickListener {
            val intent = Intent(this, SimilarActivity::class.java)
            intent.putExtra("quesId", results!![currentIndex].questionId)
            intent.putExtra("examinationId", results!![currentIndex].examinationId)
            intent.putExtra("type", SimilarActivity.checkBoxType)
            intent.putExtra("fromActivity", PhotoSearchResultShowActivity::class.java.simpleName)
            startActivityForResult(intent, REQUEST_AGAIN)
            DebugLog.logInfo("  quesId  ${results!![currentIndex].questionId}  examination ${results!![currentIndex].examinationId}")
            PropertiesUtil.saveProperty(
                    this@PhotoSearchResultShowActivity,
                    "AnswersSearching18",
                    "ClickOtherAnswersCollectNotes",
                    "其他试题加入错题本的次数（当前试题）"
            )
        }
        findViewById<LinearLayout>(R.id.ll_add_to_wrong_book).setOnClickListener {
            // Acts as a toggle. An uncollected result starts the add flow; a collected one sends
            // DelExamination for its examinationId, and the reply arrives in onNotificationRead.
            // The local inputParameter shadows the field.
            if (!collectedFlags!![currentIndex]) {
                addFromNotMine = false
                addToWrongBook()
                PropertiesUtil.saveProperty(this@PhotoSearchResultShowActivity, "搜题结果_加入错题本", "", "")

            } else {
                val inputParameter = InputParameter()
                inputParameter.datatype = "DelExamination"
                val userSession = UserSession.getInstance()
                val user: User = userSession.getCurrentUser(this)
                inputParameter.userId = user.userId
                inputParameter.examinationId = results!![currentIndex].examinationId
                deletePresenter?.requestWrongBookAt(inputParameter, 0)
            }
        }
        findViewById<LinearLayout>(R.id.ll_not_mine).setOnClickListener {
            MobclickAgent.onEvent(mContext, "searchResult_unwantedSubject")
            showNotMineChooser()
        }
        // Keeps currentIndex, the chip checks, the add button's look and wv_temp in step with the
        // page that is shown.
        findViewById<ViewPager>(R.id.vp_search_result).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentIndex = position
                for (i in 0 until pageIndexes!!.size) {
                    pageIndexes!![i].setCheck(i == position)
                }
                // The button's look comes from collectedFlags, so a page added earlier shows as
                // already added when the user swipes back to it.
                if (collectedFlags!![position]) {
                    findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.already_add_wrong_book)
                    findViewById<TextView>(R.id.tv_add_wrong_book).setTextColor(resources.getColor(R.color.len_uncheck))
                    findViewById<ImageView>(R.id.iv_add_wrong_book).setImageResource(R.mipmap.ico_wrong_book_disable)
                } else {
                    findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.add_to_wrong_book)
                    findViewById<TextView>(R.id.tv_add_wrong_book).setTextColor(resources.getColor(R.color.mainTextBlack))
                    findViewById<ImageView>(R.id.iv_add_wrong_book).setImageResource(R.mipmap.ico_wrong_book)
                }
                topicAdapter?.notifyDataSetChanged()
                val view: WebView = findViewById(R.id.wv_temp)
                view.loadDataWithBaseURL(null, results!![currentIndex].content, "text/html", "utf-8", null)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // A chip tap jumps the pager without animation and updates the checks directly.
        topicAdapter?.setOnItemChildClickListener { adapter, view, position ->
            findViewById<ViewPager>(R.id.vp_search_result).setCurrentItem(position, false)
            for (i in 0 until pageIndexes!!.size) {
                pageIndexes!![i].setCheck(i == position)
            }
            topicAdapter?.notifyDataSetChanged()
        }
    }

    override fun onPhotoSearchLoaded(mResultBuilderList: ResultBuilderList<PhotoSearchResponse>, path: String) {
    }

    /**
     * Reply to AddExamination from either add path. Success on the "not mine" path disables that
     * button. Success on the normal path marks the current result as collected, sets needUpdate
     * and calls updateToasterPrintCount(1). Any other code shows the server message.
     */
    override fun onSearchResult(data: DecryptionData?) {
        hideProgress()
        if (data != null) when {
            data.code == 1 -> {
                CommonUtils.showToastResId(this, R.string.add_wrong_book_success)
                if (addFromNotMine) {
                    findViewById<LinearLayout>(R.id.ll_not_mine).isEnabled = false
                    findViewById<ImageView>(R.id.iv_not_me_wont)
                            .setImageResource(R.mipmap.ico_cross_disable)
                    findViewById<TextView>(R.id.tv_not_me_wont).setTextColor(resources.getColor(R.color.len_uncheck))
                } else {
                    needUpdate = true
                    findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.already_add_wrong_book)
                    findViewById<TextView>(R.id.tv_add_wrong_book)
                            .setTextColor(resources.getColor(R.color.len_uncheck))
                    findViewById<ImageView>(R.id.iv_add_wrong_book)
                            .setImageResource(R.mipmap.ico_wrong_book_disable)
                    collectedFlags!![currentIndex] = true
                    UserSession.getInstance().updateToasterPrintCount(1)
                }
            }
            else -> {
                CommonUtils.showToast(this, data.result)
            }
        }
    }

    /**
     * Code 1 with at least one item goes on to the AddUnStructure request. An empty, null or
     * failed list shows the "no other topic" toast.
     */
    override fun onUnstructuredLoaded(mUnstructuredList: UnstructuredList) {
        hideProgress()
        if (mUnstructuredList.code == 1) {
            if (mUnstructuredList.data != null && mUnstructuredList.data.size > 0) {
                addUnstructuredTopics(mUnstructuredList)
            } else {
                showShortToast(R.string.not_have_other_topic)
            }
        } else {
            showShortToast(R.string.not_have_other_topic)
        }
    }

    /**
     * Copies each server-assigned examinationId onto the topic with the same id. For example,
     * topic id 7 takes the examinationId of the AddResult with id 7, and unmatched topics keep
     * their own. The updated list is then shown in UnstructuredTopicShowActivity.
     */
    override fun onUnstructuredResult(mDecryptionData: DecryptionData, mUnstructuredList: UnstructuredList) {
        hideProgress()
        if (mDecryptionData.code == 1) {
            val topics = mUnstructuredList.data
            val adds = mDecryptionData.data as List<AddResult>
            for (i in topics.indices) {
                val topic = topics[i]
                val id = topic.id
                for (j in adds.indices) {
                    if (id == adds[j].id) {
                        topic.examinationId = adds[j].examinationId
                    }
                }
            }
            val intent = Intent(this@PhotoSearchResultShowActivity, UnstructuredTopicShowActivity::class.java)
            intent.putExtra("content", mUnstructuredList.toJson())
            startActivityForResult(intent, REQUEST_AGAIN)
        }
    }

    /**
     * The popup is dropped from layout_btn and then moved up by that bar's height plus the
     * divider's height plus 60dp. With 150px, 2px and 180px, the y offset is -332, which places
     * the popup above the bar.
     */
    private fun showFontSizeDialog() {
        val fontSizeDialog = FontSizePopupWindow(this, DensityUtils.dpToPx(60), fontSizeIndex)
        fontSizeDialog.showAsDropDown(findViewById<LinearLayout>(R.id.layout_btn), 0, -(findViewById<LinearLayout>(R.id.layout_btn)!!.height + findViewById<View>(R.id.view_line)!!.height + DensityUtils.dpToPx(60)))
        fontSizeDialog.setOnDataChangeListener(object : FontSizePopupWindow.OnFontSizeChangeListener {
            override fun onFontSizeChanged(index: Int) {
                // A change applies at once to every fragment and is saved in the user's
                // TopicParams, so init and print pick it up next time.
                fontSizeIndex = index
                topicParams?.fontsize = fontSizeIndex
                updateFontSizeInFragments()
                val sessionStore = UserSession.getInstance()
                val user: User = sessionStore.getCurrentUser(this@PhotoSearchResultShowActivity)
                PreferenceStore.saveTopicParams(this@PhotoSearchResultShowActivity, user.userId, topicParams!!)
            }
        })
        fontSizeDialog.setOnDismissListener {
            findViewById<LinearLayout>(R.id.ll_add_size).setBackgroundColor(resources.getColor(R.color.white))
        }
    }

    private fun showNotMineChooser() {
        // Reset to -1 on each open, so the add button stays disabled until a subject is tapped in
        // this dialog.
        navIndex = -1
        val dialog = WrongBookNavDialog(this, navList, R.string.no_me_wont_search_result)
        dialog.show()
        dialog.setListener(object : WrongBookNavDialog.OnWrongBookActionListener {
            override fun onItemClick(position: Int) {
                navIndex = position
                if (navIndex != -1) dialog.enableAddButton()
                // Keeps exactly one subject checked, the one tapped.
                for (i in navList!!.indices) {
                    navList!![i].setCheck(position == i)
                }
                dialog.refreshList()
            }

            override fun onButtonClick(v: View) {
                dialog.dismiss()
                when (v.id) {
                    R.id.tv_add_wrong -> {
                        PropertiesUtil.saveProperty(this@PhotoSearchResultShowActivity, "不是我要的题_加入错题本", "", "")
                        addFromNotMine = true
                        showProgress()
                        // Uploads the photo saved as pic.jpg in filesDir, under the chosen
                        // subject, with isNoWant set.
                        val topicImageFile = File(this@PhotoSearchResultShowActivity.filesDir, "pic.jpg")
                        uploadTopicFile(topicImageFile)
                    }
                    R.id.tv_again -> {
                        PropertiesUtil.saveProperty(mContext, "不是我要的题_再拍一题", "", "")
                        val localIntent = Intent("com.quavero.study.ACTION_PHOTO_AGAIN")
                        LocalBroadcastManager.getInstance(this@PhotoSearchResultShowActivity).sendBroadcast(localIntent)
                        finishWithResult(true)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Horizontal strip of page chips backed by pageIndexes, so notifyDataSetChanged is enough to
     * redraw the checks.
     */
    private fun initTopicRecycler() {
        topicAdapter = PageIndexAdapter(this, pageIndexes)
        findViewById<RecyclerView>(R.id.rv_total).apply {
            layoutManager = LinearLayoutManager(this@PhotoSearchResultShowActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = topicAdapter
        }
    }

    /**
     * Falls back to a default TopicParams when nothing is saved for the user, so topicParams is
     * non-null after this call.
     */
    private fun loadTopicParams() {
        val userSession = UserSession.getInstance()
        val user: User = userSession.getCurrentUser(this)
        topicParams = PreferenceStore.getTopicParams(this, user.userId)
        if (topicParams == null) {
            topicParams = TopicParams()
        }
    }

    /**
     * Sends the photo from the "image_path" extra for an unstructured search. Each call gets a
     * fresh UUID nonce and the current time, and both are signed.
     */
    private fun uploadTopicImage() {
        val path: String? = intent.getStringExtra("image_path")
        val topicImage = File(path)
        val timestamp = System.currentTimeMillis()
        val nonce: String = UUID.randomUUID().toString()
        val signature = CommonUtils.signParams(buildSignParams(nonce, timestamp))
        photoPresenter?.requestUnstructuredPhotoSearch(topicImage, nonce, timestamp, signature)
    }

    /**
     * Pushes the current size to every fragment in the list, not only the visible one.
     */
    private fun updateFontSizeInFragments() {
        for (i in fragments!!.indices) {
            fragments!![i].setTextSize(fontSizes[fontSizeIndex])
        }
    }

    private fun showGuideDialog() {
        val intent = Intent(this, WrongBookGuideDialog::class.java)
        // Gives the guide the number of results, or 0 if there are none.
        intent.putExtra("size", results?.size ?: 0)
        startActivityForResult(intent, REQUEST_GUIDE)
    }

    /**
     * Sends the whole found list as JSON in dataContent, with the user's id and login token. The
     * list itself is passed along so that onUnstructuredResult can match ids.
     */
    private fun addUnstructuredTopics(mUnstructuredList: UnstructuredList) {
        val content = Gson().toJson(mUnstructuredList.data)
        val inputParameter = InputParameter()
        inputParameter.datatype = "AddUnStructure"
        val userSession = UserSession.getInstance()
        val user: User = userSession.getCurrentUser(this)
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.dataContent = content
        unstructuredPresenter?.requestData(inputParameter, mUnstructuredList)
    }

    /**
     * The subject comes from the first result for every page, while the examinationId comes from
     * the page that is shown.
     */
    private fun addToWrongBook() {
        PropertiesUtil.saveProperty(mContext, "搜题结果【加入错题本】", "搜题结果【加入错题本】", "拍照搜题-》搜题结果-》加入错题本")
        val intent = Intent(this, CollectClassificationActivity::class.java)
        intent.putExtra("id", results!![0].subjectId)
        intent.putExtra("examinationId", results!![currentIndex].examinationId)
        startActivityForResult(intent, REQUEST_ADD_WRONG_BOOK)
    }

    /**
     * Runs on IO. The photo is compressed with Luban, and if that throws IOException the original
     * file is uploaded instead. A failed upload clears imageKey, yet AddExamination is still sent
     * with an empty picName. The compressed copy is deleted afterwards.
     */
    private fun uploadTopicFile(topicFile: File): Job {
        return coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val dateString = DateUtils.formatMillis(System.currentTimeMillis())
                val user = UserSession.getInstance().getCurrentUser(mContext)
                // The key is the formatted current time, "_", the user id and the jpg string
                // resource joined together, for example a time string + "_" + "42" + the suffix.
                var imageKey = dateString + "_" + user.userId + resources.getString(R.string.jpg)
                DebugLog.logInfo("imageKey: $imageKey")
                var result: String
                var uri: File? = null
                try {
                    val time = System.currentTimeMillis()
                    uri = Luban.with(mContext).ignoreBy(100).setFocusAlpha(true)
                            .get(topicFile.absolutePath)
                    DebugLog.logInfo("执行时间 " + (System.currentTimeMillis() - time) + " " +
                            "   soize after" + uri!!.length())
                    result = uri.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()
                    result = ""
                }
                // An empty result means compression failed, so the original file is used.
                val uploadFile = if (TextUtils.isEmpty(result)) topicFile.absolutePath else result
                if (!AzureUploader.uploadImage(uploadFile, imageKey)) {
                    imageKey = ""
                }
                // Only Luban's output is deleted. The source photo is left in place.
                if (uri != null) {
                    if (uri!!.exists()) {
                        try {
                            uri!!.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DebugLog.logInfo(" e $e")
                        }
                    }
                }
                // A fresh parameter object is used here, with no examinationId and isNoWant true,
                // unlike the shared field used by updateCollectType.
                val inputParameter = InputParameter()
                inputParameter.datatype = "AddExamination"
                val userSession = UserSession.getInstance()
                val user1: User = userSession.getCurrentUser(this@PhotoSearchResultShowActivity)
                inputParameter.userId = user1.userId
                inputParameter.picName = imageKey
                inputParameter.dataContent = ""
                inputParameter.subjectId = navList!![navIndex].subjectId
                inputParameter.isNoWant = true
                inputParameter.IP = IpUtils.getIpAddress(this@PhotoSearchResultShowActivity)
                inputParameter.machineCode = CommonUtils.getDeviceId(this@PhotoSearchResultShowActivity)
                inputParameter.platform = CommonUtils.getPlatformName(this@PhotoSearchResultShowActivity)
                inputParameter.versionCode = CommonUtils.getVersionCode(this@PhotoSearchResultShowActivity)
                addExamPresenter?.requestList(inputParameter)
            }
        }

    }

    /**
     * The WebView is captured on the main thread before the switch to IO, because views must be
     * touched on the main thread. The reply comes back through onSearchResult.
     */
    private fun updateCollectType(param: CollectTypeParam): Job {
        return coroutineScope.launch {
            var bitmap = BitmapUtils.captureWebView(findViewById<WebView>(R.id.wv_temp)!!)
            withContext(Dispatchers.IO) {
                var imageKey = ""
                // If the capture gives no bitmap, the saved photo pic.jpg is decoded as RGB_565
                // instead.
                if (bitmap == null) {
                    val temp = File(filesDir, "pic.jpg")
                    bitmap = BitmapUtils.decodeFileRgb565(temp.absolutePath)
                    DebugLog.logDebug("bitmap == null ")
                }
                // Limits the picture height to 0.6 times its width. A 1000 x 2400 bitmap is
                // cropped to height 600, while a 1000 x 500 bitmap is kept as it is.
                val h: Double = (bitmap!!.width * 0.6)
                if (bitmap!!.height > h) {
                    bitmap = BitmapUtils.cropBitmap(bitmap!!, 0, h.toInt())
                }
                // Writes the bitmap as JPEG at quality 100 to picCrop.jpg and recycles it. That
                // file is then the input for compression and the fallback upload.
                val temp = File(filesDir, "picCrop.jpg")
                try {
                    val fos = FileOutputStream(temp)
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    bitmap!!.recycle()
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val dateString = DateUtils.formatMillis(System.currentTimeMillis())
                val user = UserSession.getInstance().getCurrentUser(mContext)
                imageKey = dateString + "_" + user.userId + resources.getString(R.string.jpg)
                DebugLog.logInfo("imageKey: $imageKey")
                var result: String
                var uri: File? = null
                try {
                    val time = System.currentTimeMillis()

                    uri = Luban.with(mContext).ignoreBy(100).setFocusAlpha(true)
                            .get(temp.absolutePath)
                    DebugLog.logInfo("执行时间 " + (System.currentTimeMillis() - time) + " " +
                            "   soize after" + uri!!.length())
                    result = uri.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()
                    result = ""
                }
                val uploadFile = if (TextUtils.isEmpty(result)) temp.absolutePath else result
                // A failed upload leaves imageKey empty, and the request is still sent.
                if (!AzureUploader.uploadImage(uploadFile, imageKey)) {
                    imageKey = ""
                }
                if (uri != null) {
                    if (uri!!.exists()) {
                        try {
                            uri!!.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            DebugLog.logInfo(" e $e")
                        }
                    }
                }
                PropertiesUtil.saveProperty(mContext, "AnswersSearching2", "CheckCollectNotes", "加入错题本")

                // Fills the shared field. examinationId is read from currentIndex at this point,
                // after the upload, so it reflects the page shown at that moment.
                inputParameter!!.datatype = "AddExamination"
                val userSession = UserSession.getInstance()
                val user1 = userSession.getCurrentUser(this@PhotoSearchResultShowActivity)
                inputParameter!!.userId = user1.userId
                inputParameter!!.picName = imageKey
                inputParameter!!.examinationId = results!![currentIndex].examinationId
                inputParameter!!.isNoWant = false
                inputParameter!!.masteryDegree = param.masteryDegree
                inputParameter!!.diffName = param.diffName
                inputParameter!!.wrongCause = param.wrongCause
                inputParameter!!.knowledge = param.knowledge
                inputParameter!!.examSource = param.examSource
                inputParameter!!.remark = param.remark
                inputParameter!!.IP = IpUtils.getIpAddress(this@PhotoSearchResultShowActivity)
                inputParameter!!.machineCode = CommonUtils.getDeviceId(this@PhotoSearchResultShowActivity)
                inputParameter!!.platform = CommonUtils.getPlatformName(this@PhotoSearchResultShowActivity)
                inputParameter!!.versionCode = CommonUtils.getVersionCode(this@PhotoSearchResultShowActivity)
                addExamPresenter?.requestList(inputParameter!!)
                DebugLog.logDebug("----------json  AddExamination----------- \n" + inputParameter?.toJson())
            }
        }
    }

    /**
     * Only timestamp and nonce go into the signed map.
     */
    private fun buildSignParams(nonce: String, timestamp: Long): Map<String, Any?> {
        val params: MutableMap<String, Any?> = HashMap()
        params["timestamp"] = timestamp
        params["nonce"] = nonce
        return params
    }

    /**
     * Every exit from this screen passes through here, so the caller always gets RESULT_OK with
     * "is_need_update".
     */
    private fun finishWithResult(needUpdate: Boolean) {
        val intent = Intent()
        intent.putExtra("is_need_update", needUpdate)
        setResult(RESULT_OK, intent)
        finish()
    }
}
