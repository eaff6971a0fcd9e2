/*
 * Shows one question in a PhotoSearchResultShowFragment and adds a bottom bar for font size,
 * similar questions, print preview, adding to the wrong book and collecting. onCreate loads
 * per-user TopicParams, parses the "content" extra according to topic_data_type and fromActivity,
 * and hands the fragment its arguments before showing it. Adding to the wrong book is a chain: a
 * classification screen (request 48), a bitmap capture, an optional crop, compress and upload,
 * then an AddExamination request whose answer arrives in onSearchResult. Collect requests go
 * through InfoPresenter and come back through the DecryptionStateListener callbacks.
 * wrongBookAdded, collectId and updatedPrintCount are returned to the caller by finishWithResult.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.wrongBook.Items
import cn.quavero.XGWangYi.entity.wrongBook.TopicParams
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.entity.xuekewang.WrongBookRecommendItem
import cn.quavero.XGWangYi.callback.DecryptionStateListener
import cn.quavero.XGWangYi.callback.SearchListener
import cn.quavero.XGWangYi.presenter.InfoPresenter
import cn.quavero.XGWangYi.presenter.ListRequestPresenter
import cn.quavero.XGWangYi.ui.WebActivity
import cn.quavero.XGWangYi.ui.home.WrongBookRecommendFragment
import cn.quavero.XGWangYi.utils.AzureUploader
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.SessionStore
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.LoadingDialog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

/**
 * The Activity is the view for both presenters. ListRequestPresenter answers through
 * onSearchResult, and InfoPresenter answers through the three DecryptionStateListener callbacks,
 * each of which updates the collect state differently.
 */
class TopicDetailActivity : BaseActivity(), SearchListener, DecryptionStateListener {

    /**
     * Created in onCreate. readIntentExtras must set its arguments before switchFragment shows it.
     * Later it receives text-size changes and supplies the bitmap captured for the wrong book.
     */
    private var photoFragment: PhotoSearchResultShowFragment? = null

    /**
     * Per-user display settings. initPresenter reloads them on every onResume, replacing the
     * instance. The font-size handlers dereference them with !!, which relies on initPresenter
     * having run first.
     */
    private var topicParams: TopicParams? = null

    /**
     * Parsed from the "content" extra for types 1 and 2, and for type 4 unless the caller is
     * SimilarActivity.
     */
    private var items: Items? = null
    private var wrongBookRecommendItem: WrongBookRecommendItem? = null //错题推荐对应的实体类

    /**
     * Set from "content" for type 4 when opened from SimilarActivity. Otherwise it is filled
     * lazily from items.dataContent by the similar-question click.
     */
    private var questionResponse: QuestionResponse? = null

    /**
     * Holds the caller's simple class name. Branches compare it against the simpleName of known
     * classes to pick the data source.
     */
    private var fromActivity: String? = null

    private var wrongBookPresenter: ListRequestPresenter? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * 0 means not in the wrong book and 1 means added. A value of 1 makes the add button a no-op
     * and shows the disabled look. The delete broadcast resets it to 0, and it is returned as
     * "isAddQuestionBook".
     */
    private var wrongBookAdded: Int = 0
    /**
     * Passed through unchanged to PrintContentActivity.
     */
    private var studyPrint: String? = null
    /**
     * Parsed for types 7 and 8. The collect button dereferences it with !!, so that button only
     * works for those types.
     */
    private var questionInfoResponse: QuestionInfoResponse? = null

    private var collectPresenter: InfoPresenter? = null

    /**
     * Sent trimmed as sectionName in the collect and collect-status requests.
     */
    private var grade: String? = null
    private var courseResponse: CourseResponse? = null

    /**
     * Copied from the print screen's result under request 0x21 and returned as "updatePrintCount".
     */
    private var updatedPrintCount = 0

    /**
     * 添加到错题本时的模式
     */
    private var mode: Int = 0

    /**
     * Index into fontSizes, kept within MIN_FONT_INDEX..MAX_FONT_INDEX (0..11). For example, index
     * 1 gives a text size of 130. onCreate overwrites it with the saved topicParams value.
     */
    private var fontSize = 1  //初始字体大小下标
    /**
     * Twelve text sizes, one per index 0..11. The fragment and the print screen receive the size
     * value, not the index.
     */
    private val fontSizes = intArrayOf(120, 130, 150, 170, 180, 200, 240, 260, 280, 300, 320, 350)

    /**
     * Stays -1 when the extra is missing. No branch handles -1, so the fragment then gets no
     * content.
     */
    private var topicDataType: Int = -1

    override fun init() {

    }

    override fun findViewById() {

    }

    override fun setListener() {
        // Shrink handler. Any decrease re-enables the enlarge button. Reaching index 0 clamps the
        // index and greys out and disables this button. For example, going from 1 to 0 disables
        // shrinking.
        findViewById<LinearLayout>(R.id.ll_scale_size).setOnClickListener {
            fontSize--
            findViewById<ImageView>(R.id.iv_add_size).setImageResource(R.mipmap.topic_tv_size_add)
            findViewById<TextView>(R.id.tv_add_size).setTextColor(mContext.resources.getColor(R.color.mainTextBlack))
            findViewById<LinearLayout>(R.id.ll_add_size).isEnabled = true
            if (fontSize <= MIN_FONT_INDEX) {
                fontSize = MIN_FONT_INDEX
                findViewById<ImageView>(R.id.iv_scale_size).setImageResource(R.mipmap.topic_tv_no_size)
                findViewById<TextView>(R.id.tv_scale_size).setTextColor(mContext.resources.getColor(R.color.color_gray))
                findViewById<LinearLayout>(R.id.ll_scale_size).isEnabled = false
            } else {
                findViewById<LinearLayout>(R.id.ll_scale_size).isEnabled = true
                findViewById<ImageView>(R.id.iv_scale_size).setImageResource(R.mipmap.topic_tv_size)
                findViewById<TextView>(R.id.tv_scale_size).setTextColor(mContext.resources.getColor(R.color.mainTextBlack))
            }
            // The fragment is resized first, then the new index is saved per user so the next
            // opened question starts at the same size.
            refreshPhotoFragment()
            topicParams?.fontsize = fontSize
            PreferenceStore.saveTopicParams(
                this,
                UserSession.getInstance().getCurrentUser(this).userId,
                topicParams!!
            )
            // Type 7 additionally records a property through PropertiesUtil for this action. The
            // enlarge, similar-question and collect handlers do the same.
            if (topicDataType == 7) {
                PropertiesUtil.saveProperty(this, "真题测试_试题详情底部", "缩小字号", "缩小字号")
            }
        }
        // Enlarge handler, mirroring shrink. Reaching index 11 clamps the index and disables this
        // button. For example, going from 10 to 11 sets size 350 and greys out the button.
        findViewById<LinearLayout>(R.id.ll_add_size).setOnClickListener {
            fontSize++
            findViewById<ImageView>(R.id.iv_scale_size).setImageResource(R.mipmap.topic_tv_size)
            findViewById<TextView>(R.id.tv_scale_size).setTextColor(mContext.resources.getColor(R.color.mainTextBlack))
            findViewById<LinearLayout>(R.id.ll_scale_size).isEnabled = true
            if (fontSize >= MAX_FONT_INDEX) {
                findViewById<ImageView>(R.id.iv_add_size).setImageResource(R.mipmap.topic_tv_size_no_add)
                findViewById<TextView>(R.id.tv_add_size).setTextColor(mContext.resources.getColor(R.color.gray_tv_color))
                fontSize = MAX_FONT_INDEX
                findViewById<LinearLayout>(R.id.ll_add_size).isEnabled = false
            } else {
                findViewById<LinearLayout>(R.id.ll_add_size).isEnabled = true
                findViewById<ImageView>(R.id.iv_add_size).setImageResource(R.mipmap.topic_tv_size_add)
                findViewById<TextView>(R.id.tv_add_size).setTextColor(mContext.resources.getColor(R.color.mainTextBlack))
            }
            refreshPhotoFragment()
            topicParams?.fontsize = fontSize
            PreferenceStore.saveTopicParams(
                this,
                UserSession.getInstance().getCurrentUser(this).userId,
                topicParams!!
            )
            if (topicDataType == 7) {
                PropertiesUtil.saveProperty(this, "真题测试_试题详情底部", "放大字号", "放大字号")
            }
        }
        // Picks the question id for SimilarActivity by type. Type 2 uses
        // photoSearchResponse.questionId; types 7 and 8 use questionInfoResponse.quesId. Type 1
        // and unknown types start the screen with no "quesId" extra.
        findViewById<LinearLayout>(R.id.ll_similar).setOnClickListener {
            val intent = Intent(this, SimilarActivity::class.java)
            when (topicDataType) {
                2 -> {
                    if (items != null) {
                        intent.putExtra(
                            "quesId",
                            items!!.photoSearchResponse.questionId
                        )
                    }
                }
                4 -> {
                    if (SimilarActivity::class.java.simpleName == fromActivity) {
                        intent.putExtra("quesId", questionResponse?.quesId)
                    } else if (items != null) {
                        // Parses the question from items.dataContent and keeps it in the field. If
                        // parsing yields null, the click ends without starting the screen.
                        questionResponse =
                            JsonUtils.jsonStrToObject(items!!.dataContent, QuestionResponse::class.java) as QuestionResponse
                        if (questionResponse == null) {
                            return@setOnClickListener
                        }
                        intent.putExtra(
                            "quesId",
                            questionResponse!!.quesId
                        )
                    }
                }

                8 -> {
                    intent.putExtra("quesId", questionInfoResponse?.quesId)
                }
                7 -> {
                    intent.putExtra("quesId", questionInfoResponse?.quesId)
                }
            }
            startActivity(intent)
            if (topicDataType == 7) {
                PropertiesUtil.saveProperty(this, "真题测试_试题详情底部", "同类题", "同类题")
            }
        }
        // The question content is handed to PrintContentActivity through SessionStore's question
        // JSON, not through intent extras. Its result arrives under request code 0x21.
        findViewById<ImageView>(R.id.iv_print).setOnClickListener {
            // The question itself reaches PrintContentActivity through SessionStore's question
            // JSON, selected by source and type, while the display options go as extras.
            val intent = Intent(this, PrintContentActivity::class.java)
            intent.putExtra("topic_data_type", topicDataType)
            intent.putExtra("text_size", fontSizes[fontSize])
            intent.putExtra("studyPrint", studyPrint)
            intent.putExtra("ANSWER_SHOW", getIntent().getIntExtra("ANSWER_SHOW", 1))
            // A wrong-book-recommendation caller takes precedence over the type switch and
            // supplies the recommended item's content.
            if (WrongBookRecommendFragment::class.java.simpleName == fromActivity) {
                SessionStore.getInstance().setQuestionJson(wrongBookRecommendItem?.content?.toJson())
            } else {
                when (topicDataType) {
                    1 -> {
                        SessionStore.getInstance().setQuestionJson(items!!.dataContent)
                    }
                    2 -> {
                        SessionStore.getInstance().setQuestionJson(items!!.photoSearchResponse.toJson())
                    }
                    4 -> {
                        if (SimilarActivity::class.java.simpleName == fromActivity) {
                            SessionStore.getInstance().setQuestionJson(questionResponse!!.toJson())
                        } else {
                            SessionStore.getInstance().setQuestionJson(items!!.dataContent)
                        }
                    }

                    8 -> {
                        SessionStore.getInstance().setQuestionJson(questionInfoResponse?.toJson())

                    }
                    7 -> {
                        SessionStore.getInstance().setQuestionJson(questionInfoResponse?.toJson())
                    }
                }
            }
            intent.putExtra("fromActivity", fromActivity)
            startActivityForResult(intent, 0x21)
            // This property is recorded on every print click, whatever the type.
            PropertiesUtil.saveProperty(this, "错题推荐_打印错题", "", "")
        }
        findViewById<LinearLayout>(R.id.ll_add_to_wrong_book).setOnClickListener {
            // Works only while the question is not yet added. It passes the exam id and, when
            // present, the subject id (as an integer extra "id") from buildExamInfo to the
            // classification screen.
            if (wrongBookAdded == 0) {
                mode = DEFAULT_FONT_INDEX
                val intent = Intent(this, CollectClassificationActivity::class.java)
                val infos = buildExamInfo()
                if (!TextUtils.isEmpty(infos[2])) {
                    intent.putExtra("id", infos[2]?.let { Integer.valueOf(it) })
                }
                intent.putExtra("examinationId", infos[0])
                // The chosen classification returns under request code 48 and drives the upload in
                // onActivityResult.
                startActivityForResult(intent, 48)
            }

        }
        findViewById<ImageView>(R.id.iv_wrong_book).setOnClickListener {
            val intent = Intent(this, WrongBookActivity::class.java)
            startActivity(intent)
        }
        // The back arrow and the back key both go through finishWithResult so the caller always
        // receives the state extras.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finishWithResult() }
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener {
            // A positive collectId on the question means it is already collected, so the button
            // toggles: cancel when positive, add otherwise.
            if (questionInfoResponse!!.collectId > 0) {
                cancelCollect()
            } else {
                addCollect()
                if (topicDataType == 7) {
                    PropertiesUtil.saveProperty(this, "真题测试_试题详情底部", "收藏", "收藏")
                }
            }
        }

    }

    /**
     * Returned as "isAddCollection". Each collect response sets it to the question's positive
     * collectId or to 0. It starts at 1, and type 8 sets it from the parsed question.
     */
    private var collectId = 1

    /**
     * Shows the loading dialog only when it exists and is not already visible.
     */
    override fun showProgress() {
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollect() {
        // Builds an AddPapersCollect_zxxk request carrying the whole question JSON, the trimmed
        // section and course names, and device details, then sends it through loadDetail.
        val user = UserSession.getInstance().getCurrentUser(this)
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "AddPapersCollect_zxxk"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.dataContent = questionInfoResponse?.toJson()
        inputParameter.sectionName = grade?.trim()
        inputParameter.courseName = courseResponse?.coursesName?.trim()
        inputParameter.platform = CommonUtils.getPlatformName(this)
        inputParameter.machineCode = CommonUtils.getDeviceId(this)
        inputParameter.IP = IpUtils.getLocalIp(this)
        inputParameter.versionCode = CommonUtils.getVersionCode(this)
        collectPresenter?.loadDetail(inputParameter)
    }

    /**
     * 取消收藏
     */
    private fun cancelCollect() {
        // A CancelCollect_zxxk request needs only the user, the token and the question's current
        // collectId, and it is sent through loadInfo.
        val user = UserSession.getInstance().getCurrentUser(this)
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "CancelCollect_zxxk"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.collectId = questionInfoResponse!!.collectId
        collectPresenter?.loadInfo(inputParameter)
    }

    /**
     * Dismisses the loading dialog only when it exists and is visible.
     */
    override fun hideProgress() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Any request failure hides the loading dialog and lets CommonUtils show the error.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
        CommonUtils.showRequestError(this, throwable)
    }

    /**
     * 添加收藏结果
     */
    override fun onDecryptionQueued(mDecryptionData: HttpReturnData.DecryptionData) {
        // Add-collect response. Code 1 stores the collectId returned by the server on the question
        // and mirrors it into the field, using 0 when it is not positive, then shows the collected
        // state. Any other code only shows a failure toast.
        hideProgress()
        if (mDecryptionData.code == 1) {
            showShortToast(R.string.colllect_success)
            questionInfoResponse?.collectId = mDecryptionData.collectId
            collectId =
                if (questionInfoResponse!!.collectId > 0) questionInfoResponse!!.collectId else 0
            setCollectState(true)
        } else {
            showShortToast(R.string.colllect_fail)
        }
    }

    /**
     * 取消收藏结果
     */
    override fun onDecryptionFailedFirst(mDecryptionData: HttpReturnData.DecryptionData) {
        // Cancel-collect response. It follows the same steps as the add response but shows the
        // uncollected state. The server's collectId is still copied, so a non-positive value
        // yields 0 in the field.
        hideProgress()
        if (mDecryptionData.code == 1) {
            questionInfoResponse?.collectId = mDecryptionData.collectId
            showShortToast(R.string.un_collect_success)
            collectId =
                if (questionInfoResponse!!.collectId > 0) questionInfoResponse!!.collectId else 0
            setCollectState(false)
        } else {
            showShortToast(R.string.cancle_collected_fail)
        }
    }

    /**
     * Collect-status response. It scans quesIdList for the entry whose quesId, converted to Long,
     * equals this question's id, and copies that entry's collectId. With no match, the question
     * keeps its previous collectId. The button then reflects whether that id is positive.
     */
    override fun onDecryptionSkipped(mDecryptionData: HttpReturnData.DecryptionData) {
        hideProgress()
        if (mDecryptionData.code == 1) {
            // With a null list the status response leaves the button and collectId unchanged.
            if (mDecryptionData.quesIdList == null) return
            for (quesIdList in mDecryptionData.quesIdList) {
                if (questionInfoResponse != null) {
                    if (quesIdList.quesId.toLong() == questionInfoResponse!!.quesId) {
                        questionInfoResponse!!.collectId = quesIdList.collectId
                        break
                    }
                }
            }
            collectId =
                if (questionInfoResponse!!.collectId > 0) questionInfoResponse!!.collectId else 0
            setCollectState(if (questionInfoResponse!!.collectId > 0) true else false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0x21) {
            if (data != null) {
                // A missing extra reads as 0, and a null data intent leaves the previous count.
                updatedPrintCount = data.getIntExtra("updatePrintCount", 0)
            }
        } else if (requestCode == 48) {
            if (data != null) {
                // The classification screen returns its choices as JSON in "content". They are
                // copied onto a new request, which launchAddToWrongBook later completes.
                val collectTypeParam = JsonUtils.jsonStrToObject(data.getStringExtra("content"), CollectTypeParam::class.java) as CollectTypeParam
                val inputParameter = HttpParameterData.InputParameter()
                inputParameter.masteryDegree = collectTypeParam.masteryDegree
                inputParameter.diffName = collectTypeParam.diffName
                inputParameter.wrongCause = collectTypeParam.wrongCause
                inputParameter.knowledge = collectTypeParam.knowledge
                inputParameter.examSource = collectTypeParam.examSource
                inputParameter.remark = collectTypeParam.remark
                if (mode == DEFAULT_FONT_INDEX) {
                    // The fragment's rendering is the image source. If no bitmap is captured,
                    // nothing is sent and the button stays enabled.
                    val bitmap = photoFragment?.captureTempBitmap()
                    if (bitmap != null) {
                        launchAddToWrongBook(bitmap, inputParameter)
                    }
                }
            }
        }
    }

    /**
     * Order matters here. initPresenter must load topicParams before the font index is read.
     * readIntentExtras must build the fragment arguments, including fontSizes[fontSize], before
     * switchFragment. reLayout needs topicDataType and fromActivity from the extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_book_detail)
        ButterKnife.bind(this)
        wrongBookPresenter = ListRequestPresenter()
        wrongBookPresenter?.setView(this)
        photoFragment = PhotoSearchResultShowFragment()
        loadingDialog = LoadingDialog(this)
        initPresenter()
        fontSize = topicParams?.fontsize ?: 0
        readIntentExtras()
        switchFragment(photoFragment)
        setListener()
        reLayout()
        registerReceiver()
    }

    /**
     * Detaches both presenters and unregisters the delete receiver registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        wrongBookPresenter?.detachView()
        collectPresenter?.detachView()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /**
     * Intercepts the back key so the result extras are set before finishing, instead of the
     * default finish without a result.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Recreates the collect presenter and reloads topicParams on each resume. The font index
     * itself is not re-read here.
     */
    override fun onResume() {
        super.onResume()
        initPresenter()
    }

    /**
     * Adjusts the bottom bar from the current state. It greys out the size buttons at either end
     * and shows the add button except for type 1 outside the recommendation screen. It shows the
     * added look when the question is already in the wrong book and the caller is not
     * WrongBookFragment. Types 7 and 8 swap the wrong-book controls for collect and
     * similar-question controls.
     */
    override fun reLayout() {
        if (fontSize == MIN_FONT_INDEX) {
            findViewById<ImageView>(R.id.iv_scale_size).setImageResource(R.mipmap.topic_tv_no_size)
            findViewById<TextView>(R.id.tv_scale_size).setTextColor(mContext.resources.getColor(R.color.color_gray))
        }
        if (fontSize == MAX_FONT_INDEX) {
            findViewById<ImageView>(R.id.iv_add_size).setImageResource(R.mipmap.topic_tv_size_no_add)
            findViewById<TextView>(R.id.tv_add_size).setTextColor(mContext.resources.getColor(R.color.gray_tv_color))
        }
        findViewById<ImageView>(R.id.iv_print).setImageResource(R.drawable.button_preview_selector)
        findViewById<ImageView>(R.id.iv_print).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_wrong_book).visibility = View.VISIBLE
        if (topicDataType != 1 || WrongBookRecommendFragment::class.java.simpleName == fromActivity) {
            findViewById<LinearLayout>(R.id.ll_add_to_wrong_book).visibility = View.VISIBLE
        }
        if (!(WrongBookFragment::class.java.simpleName == fromActivity) && wrongBookAdded == 1) {
            findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.already_add_wrong_book)
            findViewById<TextView>(R.id.tv_add_wrong_book).setTextColor(resources.getColor(R.color.len_uncheck))
            findViewById<ImageView>(R.id.iv_add_to_wrong_book).setImageResource(R.mipmap.ico_wrong_book_disable)
        }
        if (WebActivity::class.java.simpleName == fromActivity) {
            findViewById<LinearLayout>(R.id.ll_add_to_wrong_book).visibility = View.VISIBLE
        }
        if (topicDataType == 7 || topicDataType == 8) {
            findViewById<TextView>(R.id.tv_title).setText(R.string.study_Topic_details)
            findViewById<ImageView>(R.id.iv_wrong_book).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_add_to_wrong_book).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_collect).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_similar).visibility = View.VISIBLE
        }
    }

    /**
     * Answer to the AddExamination request. Code 1 increments the user's print count by one and
     * switches the button to its added state. Other codes show the server's result text. A null
     * response only hides the dialog.
     */
    override fun onSearchResult(data: HttpReturnData.DecryptionData?) {
        hideProgress()
        if (data != null) {
            if (data.code == 1) {
                UserSession.getInstance().updateToasterPrintCount(1)
                wrongBookAdded = 1
                findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.already_add_wrong_book)
                findViewById<TextView>(R.id.tv_add_wrong_book).setTextColor(resources.getColor(R.color.len_uncheck))
                findViewById<ImageView>(R.id.iv_add_to_wrong_book).setImageResource(R.mipmap.ico_wrong_book_disable)
                CommonUtils.showToastResId(this, R.string.add_wrong_book_success)
            } else {
                CommonUtils.showToast(this, data.result)
            }
        }
    }

    /**
     * Returns the three state values with RESULT_OK, so the caller can refresh its list entry.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("isAddQuestionBook", wrongBookAdded)
        intent.putExtra("isAddCollection", collectId)
        intent.putExtra("updatePrintCount", updatedPrintCount)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 获取收藏状态
     */
    private fun fetchCollectStatus() {
        // Used for type 7, where the content carries no collect state. Its answer is handled by
        // the quesIdList callback.
        val user = UserSession.getInstance().getCurrentUser(this)
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "GetCollectStatus_zxxk"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.strquesId = questionInfoResponse?.quesId.toString()
        inputParameter.sectionName = grade?.trim()
        inputParameter.courseName = courseResponse?.coursesName?.trim()
        collectPresenter?.loadStatus(inputParameter)
    }

    /**
     * Returns a three-slot array: [0] exam id, [1] data content, [2] subject id as text. Types
     * other than 2 and 4 leave all slots null unless the caller is the recommendation screen. Type
     * 2 and the SimilarActivity path set [1] to an empty string, so no content is sent for them.
     */
    private fun buildExamInfo(): Array<String?> {
        val infos = arrayOfNulls<String>(3)
        if (WrongBookRecommendFragment::class.java.simpleName == fromActivity) {
            infos[0] = wrongBookRecommendItem?.examinationId
            infos[1] = wrongBookRecommendItem?.content?.toJson()
            infos[2] = "${wrongBookRecommendItem?.content?.subjectId}"
        } else {
            when (topicDataType) {
                2 -> {
                    infos[0] = items!!.examinationId
                    // Parses the photo search result from dataContent on first use and caches it
                    // on items, so later calls skip the parsing.
                    if (items!!.photoSearchResponse == null) {
                        items!!.photoSearchResponse = JsonUtils.jsonStrToObject(items!!.dataContent, PhotoSearchResponse::class.java) as PhotoSearchResponse
                    }
                    infos[1] = ""
                    infos[2] = items!!.photoSearchResponse.subjectId.toString() + ""
                }
                4 -> {
                    if (SimilarActivity::class.java.simpleName == fromActivity) {
                        infos[0] = questionResponse!!.examinationId
                        infos[1] = ""
                        infos[2] = questionResponse!!.subjectId.toString() + ""
                    } else {
                        // Same lazy parse for type 4, cached on items.questionResponse. Slot [2]
                        // is filled only when parsing succeeds.
                        if (items?.questionResponse == null) {
                            val response = JsonUtils.jsonStrToObject(items!!.dataContent, QuestionResponse::class.java) as QuestionResponse
                            items?.questionResponse = response
                        }
                        if (items?.questionResponse != null) {
                            infos[2] = items!!.questionResponse.subjectId.toString() + ""
                        }
                        infos[0] = items?.examinationId
                        infos[1] = items?.dataContent
                    }
                }
            }
        }
        return infos
    }

    /**
     * 初始化收藏接口
     */
    private fun initPresenter() {
        // Creates and attaches the collect presenter, then loads this user's saved TopicParams. A
        // default instance is used when none is stored, so later code can assume it is non-null.
        collectPresenter = InfoPresenter()
        collectPresenter!!.attachView(this)
        val user = UserSession.getInstance().getCurrentUser(this)
        topicParams = PreferenceStore.getTopicParams(this, user.userId)
        if (topicParams == null) {
            topicParams = TopicParams()
        }
    }

    /**
     * 读取intent数据
     */
    private fun readIntentExtras() {
        // Parses the "content" extra into the model matching the caller and topic_data_type. Along
        // the way it sets the title, the added flag, isNewPic and the collect state, and it fills
        // the Bundle that becomes the fragment's arguments.
        val content = intent.getStringExtra("content")
        fromActivity = intent.getStringExtra("fromActivity")
        grade = intent.getStringExtra("grade")
        val course_info = intent.getStringExtra("course_info")
        // Course info is parsed only when present and non-blank. Otherwise courseResponse stays
        // null and courseName is sent as null.
        if (course_info != null && (!course_info.isBlank())) {
            courseResponse = JsonUtils.jsonStrToObject(course_info, CourseResponse::class.java) as CourseResponse
        }
        topicDataType = intent.getIntExtra("topic_data_type", -1)
        studyPrint = intent.getStringExtra("studyPrint")
        val bundle = Bundle()
        // A recommended item carries its own added flag, isNewPic flag and inner content, and that
        // content is re-serialized for the fragment.
        if (WrongBookRecommendFragment::class.java.simpleName == fromActivity) {
            wrongBookRecommendItem = JsonUtils.jsonStrToObject(content, WrongBookRecommendItem::class.java) as WrongBookRecommendItem
            if (wrongBookRecommendItem != null) {
                findViewById<TextView>(R.id.tv_title)!!.text = wrongBookRecommendItem!!.subject
                wrongBookAdded = wrongBookRecommendItem!!.isCollct
                isNewPic = wrongBookRecommendItem!!.isNewPic
                val jsonUtils = wrongBookRecommendItem!!.content
                bundle.putString("content", jsonUtils.toJson())
            }
        } else {
            when (topicDataType) {
                1 -> {
                    items = JsonUtils.jsonStrToObject(content, Items::class.java) as Items
                    findViewById<TextView>(R.id.tv_title).text = items?.subject
                    bundle.putString("content", items?.dataContent)
                    // Type 1 never offers adding to the wrong book, and reLayout keeps the button
                    // hidden unless the caller is the recommendation screen.
                    findViewById<LinearLayout>(R.id.ll_add_to_wrong_book).visibility = View.GONE
                    isNewPic = items?.isNewPic!!
                }
                2 -> {
                    DebugLog.logInfo("  TYPE_PHOTO_SEARCH ")
                    items = JsonUtils.jsonStrToObject(content, Items::class.java) as Items
                    // The photo result is parsed from dataContent when the item does not already
                    // carry it. The fragment receives the re-serialized photo result.
                    if (items?.photoSearchResponse == null) {
                        items?.photoSearchResponse = JsonUtils.jsonStrToObject(items?.dataContent, PhotoSearchResponse::class.java) as PhotoSearchResponse
                    }
                    val quesId = if (items?.photoSearchResponse != null) items!!.photoSearchResponse.questionId else ""
                    val examinationId = items?.examinationId
                    wrongBookAdded = items!!.isCollct
                    findViewById<TextView>(R.id.tv_title).text = items?.subject
                    bundle.putString("content", items?.photoSearchResponse?.toJson())
                    isNewPic = items?.isNewPic!!
                }
                // Type 4 coming from SimilarActivity takes the question directly. The title is the
                // subject name whose subjectId matches; if none matches, the title is left
                // unchanged.
                4 -> if (SimilarActivity::class.java.simpleName == fromActivity) {
                    questionResponse = JsonUtils.jsonStrToObject(content, QuestionResponse::class.java) as QuestionResponse
                    bundle.putString("content", content)
                    wrongBookAdded = questionResponse!!.isCollect
                    val list = CommonUtils.loadSubjectNavs(this)
                    for (i in list.indices) {
                        if (list[i].subjectId == questionResponse!!.subjectId) {
                            findViewById<TextView>(R.id.tv_title).text = list[i].subject
                            break
                        }
                    }
                    isNewPic = questionResponse?.isNewPic!!
                } else {
                    items = JsonUtils.jsonStrToObject(content, Items::class.java) as Items
                    bundle.putString("content", items?.dataContent)
                    var questionResponse =
                        JsonUtils.jsonStrToObject(items!!.dataContent, QuestionResponse::class.java) as QuestionResponse
                    val quesId = questionResponse.quesId
                    val examinationId = items!!.examinationId
                    findViewById<TextView>(R.id.tv_title).text = items!!.subject
                    wrongBookAdded = items!!.isCollct
                    isNewPic = items?.isNewPic!!
                }
                8 -> {
                    // Type 8 content already carries collectId, so the button state is set locally
                    // without a request. collectId falls back to 1 only when parsing yields null.
                    questionInfoResponse = JsonUtils.jsonStrToObject(content, QuestionInfoResponse::class.java) as QuestionInfoResponse
                    bundle.putString("content", content)
                    collectId = questionInfoResponse?.collectId ?: 1
                    setCollectState(questionInfoResponse!!.collectId > 0)
                }
                7 -> {
                    questionInfoResponse = JsonUtils.jsonStrToObject(content, QuestionInfoResponse::class.java) as QuestionInfoResponse
                    bundle.putString("content", content)
                    // Type 7 asks the server for the collect state instead.
                    fetchCollectStatus()
                }
            }
        }
        bundle.putInt("topic_data_type", topicDataType)
        bundle.putString("fromActivity", fromActivity)
        // The fragment starts at the text size for the restored index. For example, a saved index
        // of 4 gives 180.
        bundle.putInt("text_size", fontSizes[fontSize])
        bundle.putInt("ANSWER_SHOW", getIntent().getIntExtra("ANSWER_SHOW", 1))
        photoFragment?.arguments = bundle
    }

    /**
     * 监听是否删除错题
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val examinationId = intent.getStringExtra("examId")
            var exameId = ""
            if (SimilarActivity::class.java.simpleName == fromActivity) {
                if (questionResponse != null) {
                    exameId = questionResponse!!.examinationId
                }
            } else if (items != null) {
                exameId = items!!.examinationId
            }
            // Without a known exam id, such as types 7 and 8 where neither model is set,
            // broadcasts are ignored.
            if (!TextUtils.isEmpty(exameId)) {
                if (exameId == examinationId) {
                    wrongBookAdded = 0
                    findViewById<TextView>(R.id.tv_add_wrong_book).setText(R.string.add_to_wrong_book)
                    findViewById<TextView>(R.id.tv_add_wrong_book).setTextColor(resources.getColor(R.color.mainTextBlack))
                    findViewById<ImageView>(R.id.iv_add_to_wrong_book).setImageResource(R.mipmap.ico_wrong_book)
                }
            }
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        // Registered with LocalBroadcastManager, so only broadcasts sent in-app through the same
        // manager arrive here.
        intentFilter.addAction("com.quavero.study.delete_wrong_book")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    }

    private fun refreshPhotoFragment() {
        photoFragment?.setTextSize(fontSizes[fontSize])
    }

    /**
     * When true, which is also the default if no source sets it, no image is cropped or uploaded
     * and picName is sent empty.
     */
    private var isNewPic = true
    /**
     * Launched on the main-thread scope, while all file, compression, upload and request-building
     * work runs inside the IO context. The server's answer arrives through onSearchResult.
     */
    private fun launchAddToWrongBook(bitmap: Bitmap, inputParameter: HttpParameterData.InputParameter) = scope.launch {
        withContext(Dispatchers.IO) {
            var targetFile: File? = null
            var compressedFileAfter: File? = null
            var imageKey = ""
            if (!isNewPic) { //非新图时先裁剪、压缩并上传图片
                var bmp: Bitmap? = bitmap
                // The crop height is 0.6 times the width. For example, a bitmap 1000 wide and 2000
                // tall is passed to cropBitmap with height 600. A bitmap only 500 tall is kept as
                // it is.
                var h = bitmap.width * 0.6
                if (bitmap.height > h) bmp = BitmapUtils.cropBitmap(bitmap, 0, h.toInt())
                // Written as JPEG at quality 100 to one fixed file in filesDir, overwritten on
                // each add. The bitmap is recycled once written.
                val file = File(filesDir, "picCrop.jpg")
                try {
                    val out = FileOutputStream(file)
                    bmp?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    bmp?.recycle()
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (file == null) {
                    hideProgress()
                    return@withContext
                }

                // The upload name joins the formatted current time, an underscore, the user id and
                // the string resource R.string.jpg.
                var storageName = DateUtils.formatMillis(System.currentTimeMillis()) + "_" + UserSession.getInstance()
                    .getCurrentUser(mContext).userId + resources.getString(R.string.jpg)
                DebugLog.logInfo("imageKey: " + storageName)
                var mFileUrl: String
                try {
                    val timeTemp = System.currentTimeMillis()
                    val builder = Luban.with(mContext)
                    // Luban compression with a threshold of 100 passed to ignoreBy. On an
                    // IOException the path stays empty, and the uncropped-size check below falls
                    // back to the written JPEG.
                    builder.ignoreBy(100)
                    builder.setFocusAlpha(true)
                    compressedFileAfter = builder.get(file.absolutePath)

                    DebugLog.logInfo("执行时间 ${System.currentTimeMillis() - timeTemp}    soize after${compressedFileAfter!!.length()}")
                    targetFile = compressedFileAfter!!
                    mFileUrl = targetFile.absolutePath
                } catch (e: IOException) {
                    e.printStackTrace()
                    targetFile = null
                    mFileUrl = ""
                }

                if (TextUtils.isEmpty(mFileUrl)) {
                    mFileUrl = file.absolutePath
                }
                // imageKey is set only when AzureUploader.uploadImage reports success. On failure
                // the request is still sent, with an empty picName.
                if (AzureUploader.uploadImage(mFileUrl, storageName)) {
                    imageKey = storageName
                }
                // Only the compressed copy is deleted. The written JPEG stays in filesDir until
                // the next add overwrites it.
                if (targetFile != null && targetFile.exists()) {
                    try {
                        targetFile.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DebugLog.logInfo(" e $e")
                    }
                }
            }

            // From here the request is completed whether or not an image was uploaded, combining
            // the classification fields from onActivityResult with buildExamInfo.
            inputParameter.datatype = "AddExamination"
            inputParameter.userId = UserSession.getInstance().getCurrentUser(this@TopicDetailActivity).userId
            inputParameter.picName = imageKey
            val infos = buildExamInfo()
            inputParameter.examinationId = infos[0]
            var dataContent = infos[1]
            // The server expects a JSON array. For example, "{...}" becomes "[{...}]", while
            // content already starting with "[" or empty content is left unchanged.
            if (!TextUtils.isEmpty(dataContent)) {
                if (!dataContent!!.startsWith("[")) {
                    dataContent = "[$dataContent]"
                }
            }
            inputParameter.dataContent = dataContent
            inputParameter.isNoWant = false
            inputParameter.IP = IpUtils.getLocalIp(this@TopicDetailActivity)
            inputParameter.machineCode = CommonUtils.getDeviceId(this@TopicDetailActivity)
            inputParameter.platform = CommonUtils.getPlatformName(this@TopicDetailActivity)
            inputParameter.versionCode = CommonUtils.getVersionCode(this@TopicDetailActivity)
            wrongBookPresenter!!.requestList(inputParameter)
        }
    }

    /**
     * Only updates the collect button's text and icon. collectId is kept in step separately by the
     * callers.
     */
    private fun setCollectState(isCollect: Boolean) {
        if (isCollect) {
            findViewById<TextView>(R.id.tv_collect).setText(R.string.cancel_collected)
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ico_ques_collected)
        } else {
            findViewById<TextView>(R.id.tv_collect).setText(R.string.collect)
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ico_ques_collect)
        }
    }

    /**
     * Uses the Main dispatcher, so launch starts on the main thread, and each blocking step is
     * moved to IO with withContext.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * MIN_FONT_INDEX and MAX_FONT_INDEX bound fontSize to the fontSizes indices 0..11.
     * DEFAULT_FONT_INDEX (1) doubles as the mode value checked in onActivityResult.
     */
    companion object {
        private var MAX_FONT_INDEX = 11
        private val MIN_FONT_INDEX = 0
        private var DEFAULT_FONT_INDEX = 1
    }
}
