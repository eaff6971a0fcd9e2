/*
 * Shows a list of recognized topics, passed in as JSON, one page per topic, and lets the user add
 * the shown topic to the wrong book. Each topic gets a WrongBookDetailFragment in a ViewPager,
 * plus a horizontal strip of page numbers. The off-screen WebView wv_temp always holds the HTML of
 * the current topic. To add a topic, the code captures that WebView, crops it, writes it to JPEG,
 * compresses it with Luban and uploads it through AzureUploader. It then sends an "AddExamination"
 * request through ListRequestPresenter, and the reply comes back to onSearchResult. The "not mine"
 * dialog follows the same upload path with the saved photo pic.jpg instead. currentIndex,
 * addedFlags and isNotMine are the state these paths share.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.PageIndex
import cn.quavero.XGWangYi.entity.UnstructuredList
import cn.quavero.XGWangYi.entity.UnstructuredTopic
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav
import cn.quavero.XGWangYi.callback.SearchListener
import cn.quavero.XGWangYi.presenter.ListRequestPresenter
import cn.quavero.XGWangYi.ui.editor.VoicePaperEditActivity
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.QuestionHtmlBuilder
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.XGWangYi.view.WrongBookNavDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

/**
 * Implements SearchListener, so the presenter delivers replies through onSearchResult and error,
 * and drives the loading dialog through showProgress and hideProgress.
 */
class UnstructuredTopicShowActivity : BaseActivity(), SearchListener {

    companion object {

        /**
         * When the "type" extra equals this value, reLayout hides layout_btn and view_line, and
         * iv_wrong_book opens WrongBookActivity. Any other value, including the default 0, makes
         * iv_wrong_book open VoicePaperEditActivity instead.
         */
        val typeWrongBook = 1

    }

    /**
     * Adapter for the page-number strip over pageIndexes, created in initRecyclerView. It stays
     * null when init stops early because the JSON parsed to null.
     */
    private var adapter: PageIndexAdapter? = null
    private var pageIndexes: MutableList<PageIndex>? = null
    /**
     * Holds one fragment per topic, in the same order as topicList. The pager adapter reads from
     * it by position, and the print button reads from it by currentIndex.
     */
    var fragments: MutableList<WrongBookDetailFragment>? = null
        private set

    /**
     * Index of the topic now shown. Only onPageSelected changes it. Adding, printing and
     * onSearchResult all act on this index.
     */
    private var currentIndex: Int = 0
    private var topicList: List<UnstructuredTopic>? = null
    private var presenter: ListRequestPresenter? = null

    /**
     * Runs parallel to topicList: entry i turns true only after the server confirms the add for
     * topic i. It sets the add button's look on page change and makes startAddWrongBook skip the
     * upload.
     */
    private var addedFlags: MutableList<Boolean>? = null
    /**
     * Set to false by the normal add path and to true by the "not mine" path before their
     * requests, so onSearchResult knows which controls to disable.
     */
    private var isNotMine: Boolean = false
    private var progressDialog: LoadingDialog? = null
    private var type: Int = 0

    /**
     * Coroutines from this scope start on the main thread, so view access there is allowed before
     * they switch to Dispatchers.IO.
     */
    private val scope by lazy { MainScope() }

    /**
     * Steps run in order: parse the "content" extra, set up the presenter and dialog, build the
     * strip, then one fragment per topic. A null parse finishes with no result set. An empty topic
     * list finishes with value=false through setResultAndFinish.
     */
    override fun init() {
        val inputContent = intent.getStringExtra("content")
        type = intent.getIntExtra("type", 0)
        val token: TypeToken<UnstructuredList> = object : TypeToken<UnstructuredList>() {}
        // Gson returns null here when the extra is absent, which the next check handles.
        val unstructuredList = Gson().fromJson<UnstructuredList>(inputContent, token.type)

        if (unstructuredList == null) {
            finish()
            return
        }

        presenter = ListRequestPresenter()
        presenter?.setView(this)
        progressDialog = LoadingDialog(this)

        pageIndexes = ArrayList()
        fragments = ArrayList()
        initRecyclerView()
        topicList = unstructuredList.data
        addedFlags = ArrayList()
        if (topicList.isNullOrEmpty()) {
            setResultAndFinish(false)
            return
        }
        // Example: three topics give fragments with index 0, 1 and 2, page labels "1", "2" and "3"
        // with only the first checked, and addedFlags [false, false, false].
        for (i in topicList!!.indices) {
            val fragment = WrongBookDetailFragment()
            val bundle = Bundle()
            // Each fragment receives its own topic serialized back to JSON, plus its position.
            bundle.putString("content", topicList!![i].toJson())
            bundle.putInt("index", i)
            fragment.arguments = bundle
            fragments?.add(fragment)
            pageIndexes?.add(PageIndex((i + 1).toString(), i == 0))
            addedFlags?.add(false)
        }
        // The strip's list was filled after the adapter was created, so it is told to redraw here.
        adapter?.notifyDataSetChanged()
        // Renders the first topic into wv_temp; currentIndex is still 0 at this point. This
        // WebView is what startAddWrongBook captures.
        val content = topicList!![currentIndex]
        val webView: WebView = findViewById<View>(R.id.wv_temp) as WebView
        val html = QuestionHtmlBuilder.buildUnstructuredHtml(content)
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        // This local pager adapter shadows the field named adapter. The field keeps the
        // PageIndexAdapter used by the number strip.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments!!.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments!![position]
            }
        }

        (findViewById<View>(R.id.vp_search_result) as ViewPager).adapter = adapter
        (findViewById<View>(R.id.vp_search_result) as ViewPager).offscreenPageLimit = 5
        (findViewById<View>(R.id.vp_search_result) as ViewPager).currentItem = 0
        // With a single topic, a title replaces the number strip. With two or more, the strip is
        // shown and the title hidden.
        if (unstructuredList.data.size == 1) {
            (findViewById<View>(R.id.tv_title) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.other_topic)
            (findViewById<View>(R.id.rv_total) as RecyclerView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.tv_title) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.rv_total) as RecyclerView).visibility = View.VISIBLE
        }
    }

    /**
     * Runs last in onCreate and only changes visibility and icons. The branch depends on the type
     * read in init.
     */
    override fun reLayout() {
        (findViewById<View>(R.id.ll_add_size) as LinearLayout).visibility = View.GONE
        (findViewById<View>(R.id.ll_similar) as LinearLayout).visibility = View.GONE
        (findViewById<View>(R.id.iv_print) as ImageView).setImageResource(R.drawable.button_preview_selector)
        if (type == typeWrongBook) {
            (findViewById<View>(R.id.iv_wrong_book) as ImageView).setImageResource(R.mipmap.ico_wrong_book)
            (findViewById<View>(R.id.layout_btn) as LinearLayout).visibility = View.GONE
            findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.iv_wrong_book) as ImageView).setImageResource(R.mipmap.ico_topic_qrcode)
            (findViewById<View>(R.id.layout_btn) as LinearLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }
        (findViewById<View>(R.id.tv_other) as TextView).visibility = View.GONE // 不展示查看解析
    }

    /**
     * Left empty; each view is looked up with findViewById at the point of use.
     */
    override fun findViewById() {

    }

    override fun setListener() {
        (findViewById<View>(R.id.vp_search_result) as ViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Re-renders wv_temp for the new page, so a later capture matches what the user sees.
            // It then moves the strip's check and restores the add button's look from addedFlags.
            override fun onPageSelected(position: Int) {
                val content = topicList!![position]
                val webView: WebView = findViewById<View>(R.id.wv_temp) as WebView
                val html = QuestionHtmlBuilder.buildUnstructuredHtml(content)
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                currentIndex = position
                updatePageChecks(position)
                if (addedFlags!![position]) {
                    (findViewById<View>(R.id.tv_add_wrong_book) as TextView).setText(R.string.already_add_wrong_book)
                    (findViewById<View>(R.id.tv_add_wrong_book) as TextView).setTextColor(resources.getColor(R.color.len_uncheck))
                    (findViewById<View>(R.id.iv_add_wrong_book) as ImageView).setImageResource(R.mipmap.ico_wrong_book_disable)
                } else {
                    (findViewById<View>(R.id.tv_add_wrong_book) as TextView).setText(R.string.add_to_wrong_book)
                    (findViewById<View>(R.id.tv_add_wrong_book) as TextView).setTextColor(resources.getColor(R.color.mainTextBlack))
                    (findViewById<View>(R.id.iv_add_wrong_book) as ImageView).setImageResource(R.mipmap.ico_wrong_book)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The field is null only when init stopped before initRecyclerView. In that case no strip
        // taps are wired.
        if (adapter != null) {
            // Tapping a number jumps to that page without animation and moves the strip's check at
            // once.
            adapter!!.setOnItemChildClickListener { adapter, view, position ->
                (findViewById<View>(R.id.vp_search_result) as ViewPager).setCurrentItem(position, false)

                updatePageChecks(position)
            }
        }

        (findViewById<View>(R.id.iv_print) as ImageView).setOnClickListener { fragments!!.get(currentIndex).printTopic() }

        (findViewById<View>(R.id.iv_wrong_book) as ImageView).setOnClickListener {
            // Wrong-book mode opens the wrong book with request code 35. Otherwise the editor
            // opens with type 1 and the current topic's examinationId.
            if (type == typeWrongBook) {
                val intent = Intent(this@UnstructuredTopicShowActivity, WrongBookActivity::class.java)
                startActivityForResult(intent, 35)
            } else {
                val intent = Intent(this@UnstructuredTopicShowActivity, VoicePaperEditActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("examinationId", topicList!![currentIndex].examinationId)
                startActivity(intent)

            }
        }

        (findViewById<View>(R.id.ll_add_to_wrong_book) as LinearLayout).setOnClickListener {
            // The dialog is shown before the work starts for a topic not yet added, and is hidden
            // by whichever path finishes it.
            if (!addedFlags!![currentIndex]) showProgress()
            // Runs even for a topic already added. The coroutine then only captures the WebView
            // and skips the upload work.
            startAddWrongBook()
        }

        (findViewById<View>(R.id.ll_not_mine) as LinearLayout).setOnClickListener { showNavDialog() }
        (findViewById<View>(R.id.ll_again) as LinearLayout).setOnClickListener { setResultAndFinish(true) }//其他题目
        (findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener { this@UnstructuredTopicShowActivity.finish() }

    }

    /**
     * 加入错题本
     */
    private fun startAddWrongBook() = scope.launch {
        // The WebView is captured while still on the main thread, before the switch to IO below.
        val webView = findViewById<View>(R.id.wv_temp) as WebView
        var mBitmap: Bitmap? = BitmapUtils.captureWebView(webView)

        withContext(Dispatchers.IO) {
            // The upload steps run only for a topic not yet confirmed. This matches the check that
            // decided whether the dialog was shown.
            if (!addedFlags!![currentIndex]) {
                isNotMine = false

                // If the capture gave no bitmap, the photo saved as pic.jpg in filesDir is decoded
                // in its place.
                if (mBitmap == null) {
                    val topicFile = File(filesDir, "pic.jpg")
                    mBitmap = BitmapUtils.decodeFileRgb565(topicFile.absolutePath)
                    DebugLog.logDebug("bitmap == null ")
                }

                // Bitmaps taller than 0.6 × width go to cropBitmap with 0 and that limit. Example:
                // 1000×1500 gives a limit of 600 and is cropped, while 1000×500 is kept as is.
                val height = mBitmap!!.width * 0.6
                if (mBitmap!!.height > height) {
                    mBitmap = BitmapUtils.cropBitmap(mBitmap!!, 0, height.toInt())
                }
                // picCrop.jpg in filesDir is overwritten on every add.
                val file = File(filesDir, "picCrop.jpg")
                try {
                    val out = FileOutputStream(file)
                    // Saved as JPEG at quality 100, then recycled, so the bitmap must not be used
                    // after this block.
                    mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    mBitmap!!.recycle()
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // The upload key is built as formatted date + "_" + userId + the R.string.jpg
                // suffix. The same key is later sent as picName so the server can find the upload.
                val date = DateUtils.formatMillis(java.lang.System.currentTimeMillis())
                val user = UserSession.getInstance().getCurrentUser(mContext)
                val imageKey = date + "_" + user.userId + resources.getString(R.string.jpg)//图片文件名
                DebugLog.logInfo("imageKey: " + imageKey)

                var afterCompressFile: File? = null
                var afterCompressPath: String = ""

                try {
                    val start = System.currentTimeMillis()

                    // Luban skips compressing files under 100 KB, which ignoreBy(100) sets.
                    val compressor = Luban.with(mContext)
                    compressor.ignoreBy(100)
                    compressor.setFocusAlpha(true)

                    afterCompressFile = compressor.get(file.absolutePath)
                    DebugLog.logInfo("执行时间 " + (System.currentTimeMillis() - start) + "    soize after" + afterCompressFile!!.length())
                    afterCompressPath = afterCompressFile.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // If compression threw, the uncompressed picCrop.jpg is uploaded instead.
                if (TextUtils.isEmpty(afterCompressPath)) {
                    afterCompressPath = file.absolutePath
                }

                // The upload runs on the IO thread. On success the request goes to the presenter
                // and the dialog stays up until onSearchResult or error. On failure only the
                // dialog is hidden.
                val uploadSuccess = AzureUploader.uploadImage(afterCompressPath, imageKey)
                if (uploadSuccess) {

                    val parameter = HttpParameterData.InputParameter()
                    parameter.datatype = "AddExamination"
                    val us = UserSession.getInstance()
                    val currentUser = us.getCurrentUser(this@UnstructuredTopicShowActivity)
                    parameter.userId = currentUser.userId
                    parameter.picName = imageKey
                    // No content text is sent; the topic is identified by examinationId and the
                    // uploaded picName.
                    parameter.dataContent = ""
                    DebugLog.logInfo("content  " + parameter.dataContent + "  " + topicList!![currentIndex].examinationId)
                    parameter.examinationId = topicList!![currentIndex].examinationId
                    parameter.IP = IpUtils.getIpAddress(this@UnstructuredTopicShowActivity)
                    parameter.machineCode = CommonUtils.getDeviceId(this@UnstructuredTopicShowActivity)
                    parameter.platform = CommonUtils.getPlatformName(this@UnstructuredTopicShowActivity)
                    parameter.versionCode = CommonUtils.getVersionCode(this@UnstructuredTopicShowActivity)
                    presenter?.requestList(parameter)
                } else {
                    hideProgress()
                }

                // Only Luban's output is deleted; picCrop.jpg stays in filesDir.
                if (afterCompressFile != null && afterCompressFile.exists()) {
                    try {
                        afterCompressFile.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DebugLog.logInfo(" e $e")
                    }

                }

                // Records that the add action was used, whatever the upload outcome.
                PropertiesUtil.saveProperty(mContext, "AnswersSearching2", "CheckCollectNotes", "加入错题本")
            }
        }
    }

    // 加入错题本,展示弹窗
    private var navList: List<WrongBookNav>? = null
    /**
     * A value of -1 means no subject has been picked yet; each dialog opening resets it.
     */
    private var selectedNavIndex: Int = 0
    /**
     * Reloads the subject list each time and shows it in a dialog. Its retake button finishes with
     * value=true, and its add button uploads pic.jpg under the chosen subject.
     */
    private fun showNavDialog() {
        navList = CommonUtils.loadSubjectNavs(this)
        selectedNavIndex = -1

        val customDialog = WrongBookNavDialog(this, navList, R.string.no_me_wont_search_result)
        customDialog.show()
        customDialog.setListener(object : WrongBookNavDialog.OnWrongBookActionListener {

            override fun onItemClick(position: Int) {
                //导航栏
                selectedNavIndex = position
                // The add button is enabled only after a real item is picked.
                if (selectedNavIndex != -1) {
                    customDialog.enableAddButton()
                }
                // Exactly one nav item stays checked: the clicked one.
                for (i in navList!!.indices) navList!![i].setCheck(position == i)
                customDialog.refreshList()

                DebugLog.logInfo("id " + navList!![position].subjectId)

            }

            override fun onButtonClick(view: View) {

                // Dismissed first for both buttons, so the upload runs with the dialog already
                // closed.
                customDialog.dismiss()
                when (view.id) {
                //重新拍摄
                    R.id.tv_again -> {
                        PropertiesUtil.saveProperty(mContext, "AnswersSearching3", "ClickNextQuestion", "再拍一题")
                        setResultAndFinish(true)
                    }
                //不是我要搜
                    R.id.tv_add_wrong -> {
                        //没有拍到原题
                        isNotMine = true
                        // This path always uploads the saved photo, not the rendered topic. It
                        // also skips the addedFlags check and sends subjectId with isNoWant
                        // instead of an examinationId.
                        showProgress()
                        val topicFile = File(filesDir, "pic.jpg")
                        // Decoded on the main thread before the coroutine starts; the crop and
                        // upload below then mirror startAddWrongBook.
                        var mBitmap = BitmapUtils.decodeFileRgb565(topicFile.absolutePath)

                        scope.launch {
                            withContext(Dispatchers.IO) {
                                val height = mBitmap!!.width * 0.6
                                if (mBitmap!!.height > height) {
                                    mBitmap = BitmapUtils.cropBitmap(mBitmap!!, 0, height.toInt())
                                }
                                val file = File(filesDir, "picCrop.jpg")
                                try {
                                    val out = FileOutputStream(file)
                                    mBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                    mBitmap!!.recycle()
                                    out.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    hideProgress()
                                }

                                val date = DateUtils.formatMillis(java.lang.System.currentTimeMillis())
                                val user = UserSession.getInstance().getCurrentUser(mContext)
                                val imageKey = date + "_" + user.userId + resources.getString(R.string.jpg)//图片文件名
                                DebugLog.logInfo("imageKey: " + imageKey)

                                var afterCompressFile: File? = null
                                var afterCompressPath: String = ""

                                try {
                                    val start = System.currentTimeMillis()

                                    val compressor = Luban.with(mContext)
                                    compressor.ignoreBy(100)
                                    compressor.setFocusAlpha(true)

                                    afterCompressFile = compressor.get(file.absolutePath)
                                    DebugLog.logInfo("执行时间 " + (System.currentTimeMillis() - start) + "    soize after" + afterCompressFile!!.length())
                                    afterCompressPath = afterCompressFile.absolutePath
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    hideProgress()
                                }

                                if (TextUtils.isEmpty(afterCompressPath)) {
                                    afterCompressPath = file.absolutePath
                                }

                                val uploadSuccess = AzureUploader.uploadImage(afterCompressPath, imageKey)
                                if (uploadSuccess) {

                                    val parameter = HttpParameterData.InputParameter()
                                    parameter.datatype = "AddExamination"
                                    val us = UserSession.getInstance()
                                    val currentUser = us.getCurrentUser(this@UnstructuredTopicShowActivity)
                                    parameter.userId = currentUser.userId
                                    parameter.picName = imageKey
                                    parameter.dataContent = ""
                                    // Uses the subject picked in onItemClick.
                                    parameter.subjectId = navList!![selectedNavIndex].subjectId
                                    parameter.isNoWant = true
                                    parameter.IP = IpUtils.getIpAddress(this@UnstructuredTopicShowActivity)
                                    parameter.machineCode = CommonUtils.getDeviceId(this@UnstructuredTopicShowActivity)
                                    parameter.platform = CommonUtils.getPlatformName(this@UnstructuredTopicShowActivity)
                                    parameter.versionCode = CommonUtils.getVersionCode(this@UnstructuredTopicShowActivity)

                                    presenter?.requestList(parameter)
                                } else {
                                    hideProgress()
                                }

                                if (afterCompressFile != null && afterCompressFile.exists()) {
                                    try {
                                        afterCompressFile.delete()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        DebugLog.logInfo(" e $e")
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Returns RESULT_OK with a boolean "value" extra: true for "take another", false when there
     * were no topics.
     */
    private fun setResultAndFinish(value: Boolean) {
        val intent = Intent()
        intent.putExtra("value", value)
        setResult(Activity.RESULT_OK, intent)
        DebugLog.logInfo(" finishActivity  $value")
        finish()
    }

    /**
     * Code 1 means success. For any other code the dialog is only hidden and nothing else changes.
     */
    override fun onSearchResult(result: HttpReturnData.DecryptionData) {
        DebugLog.logInfo("add wrong book result")
        DebugLog.logInfo(" result  " + result.toJson())
        hideProgress()
        if (result.code == 1) {
            CommonUtils.showToastResId(this, R.string.add_wrong_book_success)
            // A confirmed "not mine" add disables that button. A normal add marks the current
            // topic as added and calls updateToasterPrintCount(1).
            if (isNotMine) {
                (findViewById<View>(R.id.ll_not_mine) as LinearLayout).isEnabled = false
                (findViewById<View>(R.id.iv_not_me_wont) as ImageView).setImageResource(R.mipmap.ico_cross_disable)
                (findViewById<View>(R.id.tv_not_me_wont) as TextView).setTextColor(resources.getColor(R.color.len_uncheck))
            } else {
                (findViewById<View>(R.id.tv_add_wrong_book) as TextView).setText(R.string.already_add_wrong_book)
                (findViewById<View>(R.id.tv_add_wrong_book) as TextView).setTextColor(resources.getColor(R.color.len_uncheck))
                (findViewById<View>(R.id.iv_add_wrong_book) as ImageView).setImageResource(R.mipmap.ico_wrong_book_disable)
                // This flag makes later taps on this topic skip the upload and keeps the disabled
                // look when the user pages back.
                addedFlags!![currentIndex] = true
                val us = UserSession.getInstance()
                us.updateToasterPrintCount(1)
            }
        }
    }

    /**
     * Request failures hide the dialog and show the error through CommonUtils.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
        CommonUtils.showRequestError(this, throwable)
    }

    /**
     * Shows only if hidden, and hidePage dismisses only if shown, so several paths can call either
     * one without harm.
     */
    override fun showProgress() {
        progressDialog?.run { if (!isShowing) show() }
    }

    override fun hideProgress() {
        progressDialog?.run { if (isShowing) dismiss() }
    }

    /**
     * init must run before setListener, because the listeners use the lists and adapter that init
     * creates. reLayout then adjusts views for type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_search_result)
        ButterKnife.bind(this)
        init()
        setListener()
        reLayout()
    }

    /**
     * Detaching the view stops the presenter from reporting back to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        presenter?.detachView()
    }

    /**
     * Checks only the page at checkIndex and unchecks all others, then redraws the strip.
     */
    private fun updatePageChecks(checkIndex: Int) {
        for (i in pageIndexes!!.indices) pageIndexes!![i].isCheck = checkIndex == i
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets up the strip as a horizontal list over pageIndexes. It runs before pageIndexes is
     * filled, which is why init calls notifyDataSetChanged afterwards.
     */
    private fun initRecyclerView() {
        adapter = PageIndexAdapter(this, pageIndexes)
        (findViewById<View>(R.id.rv_total) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<View>(R.id.rv_total) as RecyclerView).adapter = adapter
    }

}
