/*
 * Shows one wrong-book question inside a hosted PhotoSearchResultShowFragment and offers actions
 * on it: text scaling, similar-question practice, printing, editing classification tags and
 * opening the analysis editor. onCreate loads the per-user TopicParams, then parses the "content"
 * extra into Items and passes its dataContent, type and text size to the fragment as arguments
 * before the fragment is switched in. The topic_data_type extra decides how dataContent is read:
 * type 2 as a PhotoSearchResponse, type 4 as a QuestionResponse. Results return through request
 * codes 33 (print) and 48 (classification), and 48 becomes a submitExamReport call.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.entity.wrongBook.Items
import cn.quavero.XGWangYi.entity.wrongBook.TopicParams
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.mvp.callback.device.InfoCallback
import cn.quavero.XGWangYi.presenter.examination.ExamReportPresenter
import cn.quavero.XGWangYi.ui.editor.VoicePaperEditActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.SessionStore
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.view.FontSizePopupWindow
import cn.quavero.XGWangYi.view.LoadingDialog

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_wrong_book_topic_detail.*

/**
 * description ： 错题本详情页面
 */
class WrongBookTopicDetailActivity : BaseActivity(), InfoCallback {

    // Index into fontSizes, so it must stay within 0..11. onCreate overwrites the initial 1 with
    // the stored fontsize, and the font popup changes it later.
    private var fontSizeIndex = 1
    // Text sizes sent to the fragment and to the print screen, picked by fontSizeIndex; index 2
    // gives 150, for example.
    private val fontSizes = intArrayOf(120, 130, 150, 170, 180, 200, 240, 260, 280, 300, 320, 350)

    // Set from the topic_data_type extra. Types 2 and 4 select how dataContent is parsed, and type
    // 1 hides the modify button.
    private var topicDataType = -1//内容类型

    // Returned unchanged as the isAddCollection extra by finishWithResult.
    private val isAddCollection = 1

    // Created in onCreate before initIntentData, so its arguments can be set before switchFragment
    // adds it.
    private var photoSearchResultShowFragment: PhotoSearchResultShowFragment? = null

    // Per-user display settings. loadTopicParams replaces this in onCreate and onResume and never
    // leaves it null.
    private var topicParams: TopicParams? = null


    // Parsed from the content extra in initIntentData; buildExamInfo stores parsed responses back
    // on it.
    private var items: Items? = null
    // Written only by the similar-question listener, which reparses dataContent on each click.
    private var questionResponse: QuestionResponse? = null
    var fromActivity: String? = null
        private set

    // Created in onCreate; the progress methods do nothing while it is null.
    private var progressDialog: LoadingDialog? = null
    /*显示的内容*/
    private var studyPrint: String? = null

    //网页内容已被更新的打印张数
    private var updatePrintCount = 0

    // Called by the presenter when a request fails: the dialog is closed first, then the error is
    // shown.
    override fun error(throwable: Throwable) {
        hideProgress()
        CommonUtils.showRequestError(this, throwable)

    }

    override fun hideProgress() {
        // The isShowing check means repeated calls, such as the one in onDestroy, do not dismiss
        // twice.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    override fun showProgress() {
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    // Request 33 comes from the print screen and request 48 from CollectClassificationActivity;
    // other codes are ignored. If 33 returns no intent, the previous count is kept.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 33) {
            if (data != null) {
                updatePrintCount = data.getIntExtra("updatePrintCount", 0)
            }
        } else if (requestCode == 48) {//分类标签
            if (data != null) {
                val json = data.getStringExtra("content")
                // The returned "content" JSON carries the chosen tags, which are copied field by
                // field into the request.
                val collectTypeParam = JsonUtils.jsonStrToObject(json, CollectTypeParam::class.java) as CollectTypeParam

                val param = HttpParameterData.InputParameter()
                param.masteryDegree = collectTypeParam.masteryDegree
                param.diffName = collectTypeParam.diffName
                param.wrongCause = collectTypeParam.wrongCause
                param.knowledge = collectTypeParam.knowledge
                param.examSource = collectTypeParam.examSource
                param.remark = collectTypeParam.remark

                // classifyType is 0 by default and is set to 0 again by tv_modify, so this branch
                // is the one taken. Any other value would send nothing.
                when (classifyType) {
                    defaultClassifyType -> {
                        param.datatype = "UpdateWronfClassify_zxxk"


                        // The current user's id and login token go with the request; examinationId
                        // is null when items holds none.
                        val user = UserSession.getInstance().getCurrentUser(this)
                        param.userId = user.userId
                        param.token = user.loginToken

                        param.examinationId = this.items?.examinationId

                        // The reply arrives in onInfoReturned or in error, and each of these only
                        // closes the dialog.
                        presenter?.submitExamReport(param)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_book_topic_detail)
        ButterKnife.bind(this)
        photoSearchResultShowFragment = PhotoSearchResultShowFragment()
        //通用的fragment

        progressDialog = LoadingDialog(this)//处理框


        // Must run before fontsize is read and before initIntentData, which indexes fontSizes with
        // fontSizeIndex.
        loadTopicParams()

        fontSizeIndex = topicParams?.fontsize ?: 0

        // Sets the fragment arguments, so it has to run before switchFragment attaches the
        // fragment.
        initIntentData()//分类标签 、缩放、练习同类题、答案解析 这4个按钮会有dataType判断
        switchFragment(photoSearchResultShowFragment)
        setListener()
        reLayout()
    }


    override fun onDestroy() {
        super.onDestroy()

        hideProgress()
    }


    // The back key goes through finishWithResult so the caller gets the print count. Returning
    // true stops the default finish, which would carry no result.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Only topicParams is reloaded here; fontSizeIndex and the fragment keep their current
        // size.
        loadTopicParams()//恢复界面的时候也去获取缩放与练习等主题参数信息
    }

    // Find Views
    override fun findViewById() {

    }

    // Layout
    protected override fun reLayout() {

    }

    // Button/View Click Listeners
    override fun setListener() {


        ll_size.setOnClickListener {

            MobclickAgent.onEvent(mContext, "wrongExercisesDetail_size")

            // The pressed colour stays until the popup's dismiss listener sets it back to white.
            ll_size.setBackgroundColor(resources.getColor(R.color.mainItemPress))
            showFontSizePopup()//缩放
        }

        ll_similar.setOnClickListener {
            MobclickAgent.onEvent(mContext, "wrongExercisesDetail_sameSubject")

            //练习同类题 ...跳转到同类题界面
            val intent = Intent(this@WrongBookTopicDetailActivity, SimilarActivity::class.java)
            // quesId is added only for types 2 and 4; other types start SimilarActivity with the
            // wrong-code id alone.
            intent.putExtra("type", 1)
            intent.putExtra("id", items?.wrongCodeId)
            intent.putExtra("fromActivity", WrongBookFragment::class.java.simpleName)
            intent.putExtra("ANSWER_SHOW", 0)
            when (topicDataType) {

                2 -> if (items != null) {
                    // Unlike type 4, nothing is parsed here. The response already held on items is
                    // used, which buildExamInfo fills in once tv_modify has been tapped.
                    val photoSearchResponse = items!!.photoSearchResponse
                    intent.putExtra("quesId", photoSearchResponse.questionId)
                }
                4 ->
                    if (items != null) {
                        // Parsed again on every click. If parsing yields null, the click returns
                        // without starting SimilarActivity.
                        questionResponse = JsonUtils.jsonStrToObject(items!!.dataContent, QuestionResponse::class.java)
                        if (questionResponse == null) {
                            return@setOnClickListener
                        }
                        /* 问题ID */
                        intent.putExtra("quesId", questionResponse?.quesId)

                    }
            }
            startActivity(intent)

        }


        iv_print.setOnClickListener {

            //打印...会展示打印界面
            val intent1 = Intent(this@WrongBookTopicDetailActivity, PrintContentActivity::class.java)
            intent1.putExtra("topic_data_type", this@WrongBookTopicDetailActivity.topicDataType)
            // Sends the size value, not the index: index 3 sends 170.
            intent1.putExtra("text_size", fontSizes[this@WrongBookTopicDetailActivity.fontSizeIndex])
            /* 展示内容  */
            intent1.putExtra("studyPrint", this@WrongBookTopicDetailActivity.studyPrint)
            intent1.putExtra("url", this@WrongBookTopicDetailActivity.items?.wrongCodeUrl)

            val sessionStore = SessionStore.getInstance()
            // The question JSON goes through the SessionStore singleton rather than an extra, so
            // it is set before the print screen starts.
            sessionStore.setQuestionJson(items?.dataContent)
            intent1.putExtra("fromActivity", fromActivity)
            /* 答案解析 */
            intent1.putExtra("ANSWER_SHOW", 0)
            // Request 33 lets onActivityResult pick up updatePrintCount, which finishWithResult
            // later returns.
            startActivityForResult(intent1, 33)
        }


        iv_back.setOnClickListener { finishWithResult() }
        tv_modify.setOnClickListener {
            MobclickAgent.onEvent(mContext, "wrongExercisesDetail_modify")
            //跳转到分类标签界面

            classifyType = defaultClassifyType

            // Setting classifyType just above tells onActivityResult to submit the returned tags.
            val intent = Intent(this@WrongBookTopicDetailActivity, CollectClassificationActivity::class.java)
            val examInfo = buildExamInfo()
            // The subject id is sent as an Int only when present. Types other than 2 and 4 leave
            // every slot null, so both id and examinationId are absent.
            if (!TextUtils.isEmpty(examInfo[2])) {
                intent.putExtra("id", examInfo[2]?.toInt())
            }

            intent.putExtra("examinationId", examInfo[0])
            startActivityForResult(intent, 48)
            // Called with three empty strings each time the classification screen is opened.
            PropertiesUtil.saveProperty(this@WrongBookTopicDetailActivity, "", "", "")
        }

        ll_analysis.setOnClickListener {
            MobclickAgent.onEvent(mContext, "wrongExercisesDetail_subjectAnalysis")

            //错题分析
            DebugLog.logInfo("wrongCode ID --------------- " + items?.wrongCodeId + "  url  " + items?.wrongCodeUrl)
            //进入 错题页面分析编辑器界面
            val intent = Intent(this@WrongBookTopicDetailActivity, VoicePaperEditActivity::class.java)
            //type 表示他是从   哪个条index 这边是从错题本的错题分析这边进入的
            intent.putExtra("type", 1)


            intent.putExtra("examinationId", items?.examinationId)
            // These are the same ids the other screens get; type 1 above marks entry from the
            // wrong book.
            intent.putExtra("id", items?.wrongCodeId)
            intent.putExtra("url", items?.wrongCodeUrl)
            startActivity(intent)

        }
    }

    // Both exits use this, so the caller always receives RESULT_OK with isAddCollection 1 and
    // updatePrintCount, which is 0 unless a print result set it.
    private fun finishWithResult() {
        val intent = Intent()

        intent.putExtra("isAddCollection", isAddCollection)

        intent.putExtra("updatePrintCount", updatePrintCount)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * index0  为  examinationId
     * index1 为 dataContent
     * index2 为 subjectId
     *
     * @return
     */
    private fun buildExamInfo(): Array<String?> {
        // Slots left unfilled stay null; for types other than 2 and 4 the whole array is null.
        val examInfo = arrayOfNulls<String>(3)
        when (topicDataType) {
            2 -> {
                // dataContent is parsed only once, and the result is stored on items so later
                // calls and the similar-question listener reuse it.
                if (items?.photoSearchResponse == null) {
                    /* 将字符串转换为 PhotoSearchResponse  */
                    items?.photoSearchResponse = JsonUtils.jsonStrToObject(items!!.dataContent, PhotoSearchResponse::class.java) as PhotoSearchResponse
                }

                /* 学科ID */
                examInfo[2] = items?.photoSearchResponse?.subjectId.toString() + ""
                /* 试卷ID */
                examInfo[0] = items?.examinationId
                // Type 2 returns an empty content slot, while type 4 returns dataContent itself.
                examInfo[1] = ""
            }

            4 -> {
                if (items?.questionResponse == null) {
                    /* 先转换 */
                    items?.questionResponse = JsonUtils.jsonStrToObject(items!!.dataContent, QuestionResponse::class.java)
                }
                // If parsing failed, the subject slot stays null and tv_modify sends no id.
                if (items?.questionResponse != null) {
                    examInfo[2] = items?.questionResponse?.subjectId.toString() + ""
                }
                //试卷ID
                examInfo[0] = items?.examinationId

                examInfo[1] = items?.dataContent

            }
        }

        return examInfo
    }

    /**
     * 加载主题参数
     */
    private fun loadTopicParams() {
        val user = UserSession.getInstance().getCurrentUser(this)
        // Settings are stored per user id; when no entry exists, a fresh TopicParams is used.
        topicParams = PreferenceStore.getTopicParams(this, user.userId)
        if (topicParams == null) {
            topicParams = TopicParams()
        }

    }


    override fun init() {

    }

    // Only ever 0 (defaultClassifyType), and checked in the request-48 branch of onActivityResult.
    private var classifyType: Int = 0//0--》提交分类更改
    private var presenter: ExamReportPresenter? = null


    /*
     * 1、分类标签
     * 2、缩放
     * 3、练习同类题（跳转到同类题界面）
     * 4、错题分析
     */
    private fun initIntentData() {
        presenter = ExamReportPresenter()
        // The activity is attached as the presenter's InfoCallback view, so results come back to
        // onInfoReturned and error.
        presenter?.attachView(this)
        val intent = intent
        val content = intent?.getStringExtra("content")
        fromActivity = intent?.getStringExtra("fromActivity")
        topicDataType = intent?.getIntExtra("topic_data_type", -1) ?: -1
        studyPrint = intent?.getStringExtra("studyPrint")
        val bundle = Bundle()
        items = JsonUtils.jsonStrToObject(content, Items::class.java) as Items
        //左上角的标题更新...传来是对应的学科
        tv_title.text = items?.subject
        bundle.putString("content", items?.dataContent)
        //WrongBookFragment 这边 错题列表点进去会 展示内容类型
        bundle.putInt("topic_data_type", topicDataType)
        bundle.putString("fromActivity", fromActivity)
        bundle.putInt("ANSWER_SHOW", 0)
        // Uses fontSizeIndex as set in onCreate, so the fragment starts at the stored size; index
        // 0 gives 120.
        bundle.putInt("text_size", this.fontSizes[this.fontSizeIndex])
        this.photoSearchResultShowFragment?.arguments = bundle
        if (topicDataType == 1) {
            tv_modify.visibility = View.GONE
        }

        DebugLog.logInfo("   from  >>>> " + fromActivity)
        DebugLog.logInfo("data  " + items?.wrongCodeUrl)

    }

    /**
     * 文本大小
     */
    private fun applyFontSize() {
        // Converts the index to a size before passing it to the fragment; index 11 gives 350.
        photoSearchResultShowFragment?.setTextSize(this.fontSizes[fontSizeIndex])
    }


    /**
     * 弹出文本编辑控制窗口
     */
    private fun showFontSizePopup() {
        // The popup is 60dp tall and opens at the current index.
        val popup = FontSizePopupWindow(this, DensityUtils.dp2px(60), fontSizeIndex)
        // The negative y-offset lifts the popup above the anchor. For example, with a 120px
        // layout_btn, a 2px view_line and 60dp at 180px, the popup's top lands 302px above the
        // bar's bottom edge.
        popup.showAsDropDown(layout_btn, 0, -(layout_btn.height + view_line.height + DensityUtils.dp2px(60)))
        //监听参数改变
        popup.setOnDataChangeListener(object : FontSizePopupWindow.OnFontSizeChangeListener {
            override fun onFontSizeChanged(fontSize: Int) {
                // Each change is applied to the fragment at once and saved for the user, so
                // onResume and later visits read the new index.
                fontSizeIndex = fontSize
                topicParams?.fontsize = fontSizeIndex
                applyFontSize()
                //存放到本地
                val user = UserSession.getInstance().getCurrentUser(this@WrongBookTopicDetailActivity)
                PreferenceStore.saveTopicParams(this@WrongBookTopicDetailActivity, user.userId, topicParams)
            }


        })

        // Restores the background that the ll_size click set to the pressed colour.
        popup.setOnDismissListener { ll_size.setBackgroundColor(resources.getColor(R.color.white)) }
    }


    override fun onInfoReturned(code: Int, result: String, examinationId: String) {
        // The result is ignored; this callback only closes the dialog.
        hideProgress()
    }

    companion object {

        /**
         * The only classifyType value used, matched in onActivityResult.
         */
        private val defaultClassifyType = 0
    }
}
