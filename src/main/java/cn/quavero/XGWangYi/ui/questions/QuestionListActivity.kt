/*
 * Shows a paged list of exercise questions for one textbook catalog node or knowledge point, with
 * drop-down filters for question type, difficulty, paper type and year, a region picker, and a
 * button to add or remove the node from self-study. Intent extras seed requestParams in init, and
 * every list request sends that map. Filter choices, region picks, refresh, load-more and retry
 * all write into requestParams or pageIndex and then call requestQuestions. Question-type,
 * paper-type and region options are fetched on first tap and then cached. Self-study changes go
 * through learnPresenter and are passed back to the caller with setResult.
 */
package cn.quavero.XGWangYi.ui.questions

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.QuestionAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.Diff
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse
import cn.quavero.XGWangYi.entity.xuekewang.PaperTypeResponse
import cn.quavero.XGWangYi.entity.xuekewang.Provinces
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse
import cn.quavero.XGWangYi.entity.xuekewang.QuestionTypeResponse
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderObject
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse
import cn.quavero.XGWangYi.entity.xuekewang.Years
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PaperCallback
import cn.quavero.XGWangYi.mvp.callback.xuekewang.QuestionInfoCallback
import cn.quavero.XGWangYi.mvp.contract.reply.ReplyView
import cn.quavero.XGWangYi.course.presenter.CoursePresenter
import cn.quavero.XGWangYi.presenter.xuekewang.ExercisePresenterImpl
import cn.quavero.XGWangYi.presenter.xuekewang.QuestionInfoPresenter
import cn.quavero.XGWangYi.ui.wrongbook.SimilarActivity
import cn.quavero.XGWangYi.ui.wrongbook.TopicDetailActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.SharedPrefsUtils
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.XGWangYi.view.ParamsPopupWindow
import cn.quavero.XGWangYi.view.ProvincePickerDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_question_list.*
import kotlinx.android.synthetic.main.dialog_join_study.view.*
import kotlinx.android.synthetic.main.dialog_two_button.view.tv_dialog_h_cancel
import kotlinx.android.synthetic.main.dialog_two_button.view.tv_dialog_h_sure
import kotlinx.android.synthetic.main.dialog_two_button.view.tv_dialog_hint

import java.util.UUID

/**
 * Acts as the view for three presenters: questionPresenter for lists and filter options,
 * detailPresenter for single-question detail, and learnPresenter for joining or leaving
 * self-study.
 */
class QuestionListActivity : BaseActivity(), PaperCallback, ParamsPopupWindow.OnParamSelectedListener, QuestionInfoCallback, ReplyView {

    /**
     * Created in onCreate before init runs, because init calls requestQuestions, which uses this
     * presenter.
     */
    private var questionPresenter: ExercisePresenterImpl? = null
    private var learnPresenter: CoursePresenter? = null

    /**
     * Index of the filter whose popup was opened last: 0 question type, 1 difficulty, 2 paper
     * type, 3 year. The popup's dismiss listener uses it to reset the matching arrow icon.
     */
    private var selectedFilter: Int = 0
    private var adapter: QuestionAdapter? = null
    /**
     * Backing list shared with the adapter, so any change must be followed by
     * notifyDataSetChanged. It is created in onCreate before init, and later code uses it with !!.
     */
    private var questions: MutableList<QuestionResponse>? = null
    private var provinceDialog: ProvincePickerDialog? = null
    /**
     * Page numbers start at 1. Refresh, retry and every filter or region change reset it to 1, and
     * load-more adds 1 before requesting.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 10

    /**
     * Option lists cached by filter index, using the same indexes as selectedFilter. Keys 1 and 3
     * are filled in loadFilterOptions. Keys 0 and 2 are filled only after their first server
     * response, so a missing key means "not fetched yet".
     */
    private var filterOptions: MutableMap<Int, MutableList<Any>> = HashMap()

    /**
     * The list handed to the popup currently on screen. onParamSelected looks up the tapped
     * position in this same list, so it must not be replaced while a popup is open.
     */
    private var filterItems: MutableList<Any> = ArrayList()

    private var provinces: MutableList<Provinces> = ArrayList()

    /**
     * Query sent with every list request. It holds textbook and node ids from init, any filter or
     * area chosen so far, and the paging fields written by buildPageParams. Filters stay in it
     * until another value overwrites them.
     */
    private var requestParams: HashMap<String, Any> = HashMap()

    private var filterPopup: ParamsPopupWindow? = null

    private var detailPresenter: QuestionInfoPresenter? = null

    private var grade: Int = 0
    private var courseInfo: CourseResponse? = null
    private var progressDialog: Dialog? = null
    /**
     * Zero means the node is not in self-study. Any other value is the learn record id, and it
     * decides whether the button offers joining or giving up.
     */
    private var learnId: Int = 0

    /**
     * 0 means catalog_node holds a catalog node; 1 means it holds a knowledge point. Several
     * methods re-parse the extra using this value.
     */
    private var catalogNodeType: Int = 0
    private var courseId: Int = 0

    /**
     * On code 1 the node has just been added, so the button switches to the cancel label and the
     * new learnId is stored and reported back. On code -2 the point was already added and only a
     * toast is shown.
     */
    override fun onReplyLoaded(decryptionData: HttpReturnData.DecryptionData) {
        hideProgress()
        decryptionData.run {
            when (code) {
                1 -> {
                    btn_myself_learing.text = getString(R.string.join_cancel)
                    setLearnResult(decryptionData.learnId)
                }
                -2 -> showShortToast(getString(R.string.point_has_been_added))
            }
        }
    }

    /**
     * Code 1 means the node was removed from self-study, so learnId goes back to 0 and the button
     * offers joining again. Any other code changes nothing.
     */
    override fun onReplySent(decryptionData: HttpReturnData.DecryptionData) {
        hideProgress()
        decryptionData.run {
            when (code) {
                1 -> {
                    btn_myself_learing.text = getString(R.string.join_my_self_study)
                    setLearnResult(0)
                }
            }
        }
    }

    /**
     * If nothing has loaded yet, the network-error state with a retry action replaces the list. If
     * earlier pages exist, they stay visible and only the request-error message is shown.
     */
    override fun error(throwable: Throwable) {
        hideProgress()
        CommonUtils.showRequestError(this, throwable)
        if (questions!!.size == 0) {
            ll_data_empty?.visibility = View.VISIBLE
            iv_data_empty?.setImageResource(R.mipmap.icon_net_error)
            tv_action?.visibility = View.VISIBLE
            rv_questions?.visibility = View.GONE
            tv_empty?.setText(R.string.connect_web_fail)
        } else {
            ll_data_empty?.visibility = View.GONE
            rv_questions?.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        progressDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Needs questions to exist already, because the adapter is built on that list. Reads the
     * intent extras into requestParams, sets the title and initial learn state from the node, then
     * asks for page 1.
     */
    override fun init() {
        progressDialog = LoadingDialog(this)

        adapter = QuestionAdapter(questions, this)
        rv_questions.layoutManager = LinearLayoutManager(this)
        rv_questions.adapter = adapter

        detailPresenter = QuestionInfoPresenter()
        detailPresenter?.attachView(this)

        provinces = ArrayList()

        if (intent != null) {
            // Grade codes follow getGradeName; 2 is the default when the extra is absent.
            grade = intent.getIntExtra("grade", 2)
            courseId = intent.getIntExtra("courseId", 0)
            courseInfo = JsonUtils.jsonStrToObject(intent.getStringExtra("course_info"), CourseResponse::class.java) as CourseResponse
            catalogNodeType = intent.getIntExtra("catalog_node_type", 0)
            val catalogNode = intent.getStringExtra("catalog_node")
            val textBookInfo = JsonUtils.jsonStrToObject(intent.getStringExtra("textbook_info"), TextBookResponse::class.java) as TextBookResponse
            requestParams["versionId"] = textBookInfo.versionId
            requestParams["textBookId"] = textBookInfo.textBookId
            requestParams["queryType"] = catalogNodeType
            // The same node and learnId fields are read from whichever node type was passed. A
            // catalogNodeType other than 0 or 1 leaves nodeId unset and learnId at 0.
            when (catalogNodeType) {
                0 -> {
                    val node = JsonUtils.jsonStrToObject(catalogNode, CatalogNodesResponse::class.java) as CatalogNodesResponse
                    requestParams["nodeId"] = node.id
                    tv_title.text = node.name
                    learnId = node.learnId
                }
                1 -> {
                    val node = JsonUtils.jsonStrToObject(catalogNode, KnowledgePointsResponse::class.java) as KnowledgePointsResponse
                    requestParams["nodeId"] = node.id
                    tv_title.text = node.name
                    learnId = node.learnId
                }
            }

            // A node that arrives with a nonzero learnId is already in self-study, so the button
            // starts with the cancel label.
            if (learnId == 0) {
                btn_myself_learing.text = getString(R.string.join_my_self_study)
            } else {
                btn_myself_learing.text = getString(R.string.join_cancel)
            }
            requestParams["courseId"] = courseId
            requestQuestions()
            tv_left.visibility = View.GONE
        }
    }

    /**
     * The order matters: presenters and the question list must exist before init, which builds the
     * adapter and sends the first request. loadFilterOptions must run before a difficulty or year
     * tap, since those handlers read their cached lists with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_list)

        questionPresenter = ExercisePresenterImpl()
        learnPresenter = CoursePresenter()
        questionPresenter?.attachView(this)
        learnPresenter?.setView(this)

        questions = ArrayList()

        init()
        loadFilterOptions()
        setListener()
        reLayout()
    }

    /**
     * learnPresenter is attached in onCreate but is not detached here.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        questionPresenter?.detachView()
        detailPresenter?.detachView()
    }

    /**
     * The right-hand title text acts as the region selector and starts at the nationwide label.
     * Each filter view shows its default label until a non-"all" option is chosen.
     */
    override fun reLayout() {
        tv_right.visibility = View.VISIBLE
        tv_right.setTextColor(resources.getColor(R.color.mainText))
        tv_right.text = resources.getString(R.string.nationwide)
        tv_right.textSize = 15f
        title_line.visibility = View.GONE

        select_view_question_type.setText(R.string.question_type)
        select_view_diff.setText(R.string.diff)
        select_view_test_paper.setText(R.string.test_paper)
    }

    override fun findViewById() {

    }

    /**
     * Pull-to-refresh is turned off, so only load-more, retry and filter changes trigger requests.
     */
    override fun setListener() {
        refreshLayout.setEnableRefresh(false)

        // On the first tap, filterOptions[0] is missing, so the tap sends requestCancelLearn,
        // which calls loadQuestionTypes. Once onQuestionTypesLoaded has cached filterOptions[0],
        // later taps open the popup straight from the cache.
        select_view_question_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CommonUtils.isDoubleClick()) {
                    filterItems.clear()
                    val options = filterOptions[0]
                    if (options == null) {
                        requestCancelLearn()
                    } else {
                        filterItems.addAll(options)
                        showFilterPopup(0)
                    }
                }
            }
        })

        // Uses !! because loadFilterOptions always stores key 1 during onCreate.
        select_view_diff.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CommonUtils.isDoubleClick()) {
                    filterItems.clear()
                    filterItems.addAll(filterOptions[1]!!)
                    showFilterPopup(1)
                }
            }
        })

        // On the first tap, requestAddLearn calls loadPaperTypes. Once onPaperTypesLoaded has
        // cached filterOptions[2], the cached list is narrowed to the current grade before it is
        // shown.
        select_view_test_paper.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CommonUtils.isDoubleClick()) {
                    filterItems.clear()
                    val options = filterOptions[2]
                    if (options == null) {
                        requestAddLearn()
                    } else {
                        filterItems.addAll(filterPaperTypes(grade,options))
                        showFilterPopup(2)
                    }
                }
            }
        })

        select_view_year.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CommonUtils.isDoubleClick()) {
                    filterItems.clear()
                    filterItems.addAll(filterOptions[3]!!)
                    showFilterPopup(3)
                }
            }
        })

        // The listener is attached only if init has already created the adapter, which the order
        // in onCreate ensures.
        if (adapter != null) {
            adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                    MobclickAgent.onEvent(mContext, "selfTestBank_subjectListCLick")
                    // Ignores taps on positions past the end of the list, for example a stale
                    // position after the list was cleared.
                    if (position >= questions!!.size) {
                        return
                    }

                    when (view.id) {
                        R.id.tv_detail, R.id.tv_quality_detail -> {
                            if (CommonUtils.isDoubleClick()) {
                                return
                            }
                            MobclickAgent.onEvent(mContext, "selfTestBank_subjectViewDetails")
                            // Passes both ids, so the detail handler can put the row's
                            // originalQuesId back on the returned data.
                            requestQuestionDetail(questions!![position].quesId, questions!![position].originalQuesId)
                        }
                        R.id.tv_similar -> {
                            MobclickAgent.onEvent(mContext, "selfTestBank_subjectSameSub")
                            val similar = Intent(this@QuestionListActivity, SimilarActivity::class.java)
                            similar.putExtra("quesId", questions!![position].quesId)
                            startActivity(similar)
                        }
                    }
                }
            })
        }

        // The button's action follows learnId: 0 opens the join dialog, and any other value asks
        // whether to give up.
        btn_myself_learing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(btn: View) {
                MobclickAgent.onEvent(mContext, "selfTestBank_subjectAddSelf")
                if (learnId == 0) {
                    showJoinStudyDialog()
                } else {
                    showGiveUpDialog()
                }
            }
        })

        // With no provinces cached, requestQuestionTypes calls loadAreas. onPaperInfoLoaded later
        // fills provinces and opens the picker, and after that taps open the picker directly.
        tv_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (provinces.size == 0) {
                    requestQuestionTypes()
                } else {
                    showProvinceDialog()
                }
            }
        })

        iv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@QuestionListActivity.finish()
            }
        })

        // Only the load-more path fires in practice, since refresh was disabled above. onRefresh
        // still resets to page 1.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                pageIndex += 1
                requestQuestions()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                pageIndex = 1
                requestQuestions()
            }
        })

        // The retry action shown by error reloads from page 1.
        tv_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pageIndex = 1
                requestQuestions()
            }
        })
    }

    override fun showProgress() {
        progressDialog?.run {
            if (!isShowing) {
                show()
            }
        }
    }

    // Grade codes: 2 primary, 3 middle school, 4 high school
    private fun getGradeName(): String {
        return when (grade) {
            2 -> resources.getString(R.string.primary)
            3 -> resources.getString(R.string.middle_school)
            4 -> resources.getString(R.string.high_school)
            else -> ""
        }
    }

    /**
     * Marks the first difficulty and first year option as checked, so each popup opens with its
     * leading entry selected. An empty config leaves that key mapped to an empty list.
     */
    private fun loadFilterOptions() {

        val diffOptions = CommonUtils.loadDiffConfig(this)
        if (diffOptions.size > 0) {
            (diffOptions[0] as Diff).isCheck = true
        }
        filterOptions[1] = diffOptions

        val yearOptions = CommonUtils.loadYearConfig(this)
        if (yearOptions.size > 0) {
            (yearOptions[0] as Years).isCheck = true
            select_view_year.setText(R.string.years)
        }
        filterOptions[3] = yearOptions
    }

    /**
     * Each request gets a fresh timestamp and UUID nonce. Both are signed together and also passed
     * separately.
     */
    private fun requestQuestionTypes() {
        val timestamp = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val signParams = CommonUtils.signParams(buildTimeParams(nonce, timestamp))
        questionPresenter?.loadAreas(signParams, nonce, timestamp)
    }

    private fun requestAddLearn() {
        val timestamp = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val signParams = CommonUtils.signParams(buildCourseParams(courseId, timestamp, nonce))
        questionPresenter?.loadPaperTypes(signParams, nonce, timestamp, courseId)
    }

    private fun requestCancelLearn() {
        val timestamp = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val signParams = CommonUtils.signParams(buildCourseParams(courseId, timestamp, nonce))
        questionPresenter?.loadQuestionTypes(signParams, nonce, timestamp, courseId)
    }

    /**
     * buildPageParams writes the page fields, timestamp and nonce into requestParams itself, so
     * the signature covers the same map that is then sent as the query.
     */
    private fun requestQuestions() {
        val nonce = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        val signParams = CommonUtils.signParams(buildPageParams(pageIndex, pageSize, timestamp, nonce))
        questionPresenter?.loadQuestionList(signParams, requestParams)
    }

    /**
     * A new popup is created on every open. Its arrow icon turns up on show and back down in the
     * dismiss listener, using selectedFilter.
     */
    private fun showFilterPopup(filter: Int) {
        filterPopup = ParamsPopupWindow(this, filterItems, filter)
        filterPopup?.showAsDropDown(ll_params, 0, 0)
        filterPopup?.setOnItemClickListener(this)
        selectedFilter = filter
        when (selectedFilter) {
            0 -> select_view_question_type.setImageResource(R.mipmap.ico_select_up)
            1 -> select_view_diff.setImageResource(R.mipmap.ico_select_up)
            2 -> select_view_test_paper.setImageResource(R.mipmap.ico_select_up)
            3 -> select_view_year.setImageResource(R.mipmap.ico_select_up)
        }

        filterPopup?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                when (selectedFilter) {
                    0 -> select_view_question_type.setImageResource(R.mipmap.ico_select_down)
                    1 -> select_view_diff.setImageResource(R.mipmap.ico_select_down)
                    2 -> select_view_test_paper.setImageResource(R.mipmap.ico_select_down)
                    3 -> select_view_year.setImageResource(R.mipmap.ico_select_down)
                }
            }
        })
    }

    /**
     * The day count starts from the last submitted value stored under MyLearnDays, or 3 if none is
     * stored. The minus and plus handlers keep it within bounds and update both icons at the
     * edges. Example: from 7, one minus gives 6 and re-enables the plus icon.
     */
    private fun showJoinStudyDialog() {
        var learningDays = SharedPrefsUtils.getPref(this, "MyLearnDays", 3) as Int
        val joinStudyView = LayoutInflater.from(this).inflate(R.layout.dialog_join_study, null)

        val dialog = DialogFactory.createBottomDialog(this, joinStudyView, true)
        joinStudyView.tv_course_tip.text = "将“${tv_title.text}”${getString(R.string.join_my_self_study)}"
        joinStudyView.tv_num.text = learningDays.toString()
        // At exactly 1 the minus icon is left as the layout default.
        if (learningDays > 1) {
            joinStudyView.iv_delete.setImageResource(R.mipmap.ico_learn_day_dec)
        }
        if (learningDays == 7) {
            joinStudyView.iv_add.setImageResource(R.mipmap.ico_learn_day_add_unable)
        }

        joinStudyView.tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })

        // Saves the chosen count as the next default before sending the add request. onReplyLoaded
        // then updates the button and learnId.
        joinStudyView.tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SharedPrefsUtils.putPref(this@QuestionListActivity, "MyLearnDays", learningDays)
                learnPresenter?.addLearnCourse(buildAddLearnParameter(learningDays))
                dialog.dismiss()
            }
        })

        // Learning days range from 1 to 7
        joinStudyView.rl_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (learningDays > 1) {
                    learningDays = learningDays.dec()
                    if (learningDays == 1) {
                        joinStudyView.iv_delete.setImageResource(R.mipmap.ico_learn_day_dec_unable)
                    }
                    if (learningDays == 6) {
                        joinStudyView.iv_add.setImageResource(R.mipmap.ico_learn_day_add)
                    }
                    joinStudyView.tv_num.text = learningDays.toString()
                }
            }
        })

        joinStudyView.rl_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (learningDays < 7) {
                    learningDays += 1
                    if (learningDays == 7) {
                        joinStudyView.iv_add.setImageResource(R.mipmap.ico_learn_day_add_unable)
                    }
                    if (learningDays == 2) {
                        joinStudyView.iv_delete.setImageResource(R.mipmap.ico_learn_day_dec)
                    }
                    joinStudyView.tv_num.text = learningDays.toString()
                }
            }
        })

        dialog.show()
    }

    /**
     * The view bound as tv_dialog_h_cancel sends buildCancelParameter through loadCourses and
     * closes the dialog. tv_dialog_h_sure only closes it. onReplySent handles the removal
     * response.
     */
    private fun showGiveUpDialog() {
        val giveUpView = LayoutInflater.from(this).inflate(R.layout.dialog_two_button, null)
        val dialog = DialogFactory.createCenteredDialogWithMargin(this, giveUpView, true, 100)
        giveUpView.tv_dialog_hint.text = getString(R.string.ask_give_up_learning)
        giveUpView.tv_dialog_h_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                learnPresenter?.loadCourses(buildCancelParameter())
                dialog.dismiss()
            }
        })
        giveUpView.tv_dialog_h_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Writes into the shared requestParams instead of a new map and returns it. The page, size,
     * timestamp and nonce from the last call therefore stay in it until the next call.
     */
    private fun buildPageParams(pageIndex: Int, pageSize: Int, timestamp: Long, nonce: String): HashMap<String, Any> {
        requestParams["pageIndex"] = pageIndex
        requestParams["pageSize"] = pageSize
        requestParams["timestamp"] = timestamp
        requestParams["nonce"] = nonce
        return requestParams
    }

    private fun buildTimeParams(nonce: String, timestamp: Long): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["timestamp"] = timestamp
        params["nonce"] = nonce
        return params
    }

    private fun buildCourseParams(courseId: Int, timestamp: Long, nonce: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["courseId"] = courseId
        params["timestamp"] = timestamp
        params["nonce"] = nonce
        return params
    }

    /**
     * Builds the print-request payload passed to the detail screen. It has a fixed datatype,
     * moduleId and questionsId of 0, plus the current user, IP, device id, app version and
     * platform.
     */
    private fun buildPrintParameter(): InputParameter {
        val params = InputParameter()
        params.datatype = "addprint"
        params.moduleId = 9
        val user = UserSession.getInstance().getCurrentUser(this)
        params.userId = user.userId
        params.questionsId = 0
        params.IP = IpUtils.getIpAddress(this)
        params.machineCode = CommonUtils.getDeviceId(this)
        params.version = CommonUtils.getVersionName(this)
        params.platform = CommonUtils.getPlatformName(this)
        return params
    }

    /**
     * Sends the learnId currently held, so it must be nonzero, which is the only case where the
     * give-up dialog is reachable.
     */
    private fun buildCancelParameter(): InputParameter {
        val params = InputParameter()
        params.datatype = "CancelLeran_zxxk"
        params.userId = UserSession.getInstance().getCurrentUser(this).userId
        params.learnId = learnId
        return params
    }

    /**
     * The casts require init to have stored versionId, textBookId and queryType as Int. A node
     * with children is sent as nodeId with childNodeId 0. A leaf is sent as its parent with itself
     * as the child. Example: a leaf with id 42 and parentId 7 gives nodeId 7 and childNodeId 42.
     */
    private fun buildAddLearnParameter(learnDayCount: Int): InputParameter {
        val params = InputParameter()
        params.datatype = "AddLearn_zxxk"
        val user = UserSession.getInstance().getCurrentUser(this)
        params.userId = user.userId
        params.stageId = grade
        params.courseId = courseId
        params.versionId = (requestParams["versionId"] as Int)
        params.textBookId = (requestParams["textBookId"] as Int)
        params.queryType = (requestParams["queryType"] as Int).toString()
        when (catalogNodeType) {
            0 -> {
                val catalogNode = JsonUtils.jsonStrToObject(intent.getStringExtra("catalog_node"), CatalogNodesResponse::class.java) as CatalogNodesResponse
                params.learnName = catalogNode.name
                if (catalogNode.subNodes.size > 0) {
                    params.nodeId = catalogNode.id
                    params.childNodeId = 0
                } else {
                    params.nodeId = catalogNode.parentId
                    params.childNodeId = catalogNode.id
                }
            }
            1 -> {
                val knowledgePoints = JsonUtils.jsonStrToObject(intent.getStringExtra("catalog_node"), KnowledgePointsResponse::class.java) as KnowledgePointsResponse
                params.learnName = knowledgePoints.name
                if (knowledgePoints.subPoints.size > 0) {
                    params.nodeId = knowledgePoints.id
                    params.childNodeId = 0
                } else {
                    params.nodeId = knowledgePoints.parentId
                    params.childNodeId = knowledgePoints.id
                }
            }
        }
        params.learnDayCount = learnDayCount
        return params
    }

    // Keeps only the paper types that apply to the given grade's school stage
    private fun filterPaperTypes(grade: Int, options: List<Any>?): MutableList<Any> {
        val filterPapers = ArrayList<Any>()
        when (grade) {
            2 -> {
                options!!.run {
                    for (i in 0 until options.size) {
                        val paper = options[i] as PaperTypeResponse
                        if (paper.stage == "ALL") {
                            filterPapers.add(paper)
                        }
                    }
                }
            }
            3 -> {
                options!!.run {
                    for (i in 0 until options.size) {
                        val paper = options[i] as PaperTypeResponse
                        if (paper.stage == "ALL" || paper.stage == "JUNIOR_MIDDLE") {
                            filterPapers.add(paper)
                        }
                    }
                }
            }
            4 -> {
                options!!.run {
                    for (i in 0 until options.size) {
                        val paper = options[i] as PaperTypeResponse
                        if (paper.stage == "ALL" || paper.stage == "SENIOR_MIDDLE") {
                            filterPapers.add(paper)
                        }
                    }
                }
            }
        }
        return filterPapers
    }

    /**
     * A new picker is built from provinces each time. Index -1 means no choice: the dialog closes
     * but area and the list stay unchanged. A real choice sets area and reloads from page 1.
     */
    private fun showProvinceDialog() {
        provinceDialog = ProvincePickerDialog(this, provinces)
        provinceDialog?.setListener(object : ProvincePickerDialog.OnProvinceSelectedListener {
            override fun onSelected(checkedProvince: Int) {
                if (checkedProvince != -1) {
                    tv_right.text = provinces[checkedProvince].name
                    requestParams["area"] = provinces[checkedProvince].code
                    pageIndex = 1
                    requestQuestions()
                }
                provinceDialog!!.dismiss()
            }
        })
        provinceDialog?.show()
    }

    /**
     * 1200 is the success code here. An "all" entry with typeId 0, already checked, is put first.
     * A copy is cached so that later clearing filterItems does not empty the cache.
     */
    override fun onQuestionTypesLoaded(mResultBuilderList: ResultBuilderList<QuestionTypeResponse>) {
        hideProgress()
        if(mResultBuilderList.code == 1200){
            filterItems.clear()
            filterItems.add(QuestionTypeResponse(resources.getString(R.string.all), 0, true))
            filterItems.addAll(mResultBuilderList.data)
            val temp = ArrayList<Any>()
            temp.addAll(filterItems)
            filterOptions[0] = temp
            showFilterPopup(0)
        }
    }

    /**
     * The full list, with an "all" entry of stage ALL first, is cached unfiltered. Only the popup
     * gets the grade-filtered view, so the "all" entry always survives filterPaperTypes.
     */
    override fun onPaperTypesLoaded(questionTypes: ResultBuilderList<PaperTypeResponse>?) {
        hideProgress()
        if(questionTypes?.code == 1200){
            val temp = ArrayList<Any>()
            temp.add(PaperTypeResponse(0, resources.getString(R.string.all), "ALL", true))
            temp.addAll(questionTypes.data)
            filterOptions[2] = temp
            filterItems.clear()
            filterItems.addAll(filterPaperTypes(grade,filterOptions[2]))
            showFilterPopup(2)
        }
    }

    /**
     * All refresh and load-more states are ended whatever the outcome. Page 1 replaces the list
     * and later pages append; for example, page 2 adds up to pageSize rows below the first ten. A
     * non-success code leaves the list as it was.
     */
    override fun onQuestionsLoaded(questionList: ResultBuilderList<QuestionResponse>?) {
        hideProgress()
        refreshLayout.resetNoMoreData()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (questionList != null) {
            if (questionList.code == 1200) {
                if (pageIndex == 1) {
                    questions!!.clear()
                }
                questions!!.addAll(questionList.data)
                adapter!!.notifyDataSetChanged()
            }
        }

        // An empty result shows the no-data message without the retry action, unlike the
        // network-error state in error.
        if (questions != null && questions!!.size == 0) {
            ll_data_empty.visibility = View.VISIBLE
            rv_questions.visibility = View.GONE
            tv_action.visibility = View.GONE
            tv_empty.setText(R.string.str_data_empty)
        } else {
            ll_data_empty.visibility = View.GONE
            rv_questions.visibility = View.VISIBLE
        }
    }

    /**
     * position indexes filterItems, the same list the popup was built from. An id, level or year
     * of 0 is the "all" entry: it is still written into requestParams, and the view goes back to
     * its default label. Any choice reloads from page 1.
     */
    override fun onParamSelected(filter: Int, position: Int) {
        when (filter) {
            0 -> {
                val questionType = filterItems[position] as QuestionTypeResponse
                requestParams["quesType"] = questionType.typeId
                if(questionType.typeId == 0){
                    select_view_question_type.setText(R.string.question_type)
                }else{
                    select_view_question_type.setText(questionType.name)
                }
            }
            1 -> {
                val diff = filterItems[position] as Diff
                requestParams["quesDiff"] = diff.diffLevel
                if(diff.diffLevel == 0){
                    select_view_diff.setText(R.string.diff)
                }else{
                    select_view_diff.setText(diff.diffName)
                }
            }
            2 -> {
                val paperType = filterItems[position] as PaperTypeResponse
                requestParams["paperType"] = paperType.id
                if(paperType.id == 0){
                    select_view_test_paper.setText(R.string.test_paper)
                }else{
                    select_view_test_paper.setText(paperType.name)
                }
            }
            3 -> {
                val year = filterItems[position] as Years
                requestParams["paperYear"] = year.year
                if(year.year == 0){
                    select_view_year.setText(R.string.years)
                }else{
                    select_view_year.setText(year.yearName)
                }
            }
        }

        pageIndex = 1
        requestQuestions()
        filterPopup?.dismiss()
    }

    /**
     * Builds the region list from a code-to-name map sorted by code string, with a checked
     * nationwide entry coded "0" placed first. A non-success response leaves the current list
     * unchanged.
     */
    override fun onPaperInfoLoaded(paperInfo: ResultBuilderObject<Map<String, String>>?) {
        hideProgress()
        if (paperInfo != null) {
            if (paperInfo.code == 1200) {
                val pairs = paperInfo.data.toList().sortedWith(Comparator { o1, o2 -> compareValues(o1.first, o2.first) })
                provinces.clear()
                provinces.add(Provinces("0", getString(R.string.nationwide), true))
                for (pair in pairs) {
                    val province = Provinces()
                    province.code = pair.first
                    province.name = pair.second
                    provinces.add(province)
                }
                showProvinceDialog()
            }
        }
    }

    /**
     * The signed map keeps quesId as a Long. The id passed separately is narrowed with toInt().
     */
    private fun requestQuestionDetail(quesId: Long, originalQuesId: Long) {
        val timestamp = System.currentTimeMillis()
        val nonce = UUID.randomUUID().toString()
        val params = HashMap<String, Any>()
        params["questionId"] = quesId
        params["timestamp"] = timestamp
        params["nonce"] = nonce
        detailPresenter?.requestQuestionInfo(CommonUtils.signParams(params), nonce, timestamp, quesId.toInt(), originalQuesId)
    }

    /**
     * Puts the tapped row's originalQuesId on the returned question before opening the detail
     * screen. The detail screen also gets course info, the grade name and the print payload as
     * JSON.
     */
    override fun onQuestionInfoLoaded(questionInfo: ResultBuilderObject<QuestionInfoResponse>?, originalQuesId: Long) {
        hideProgress()
        if(questionInfo?.code == 1200){
            val questionInfoData = questionInfo.data
            if(questionInfoData.originalQuesId != originalQuesId){
                questionInfoData.originalQuesId = originalQuesId
            }

            val intent = Intent(this, TopicDetailActivity::class.java)
            intent.putExtra("topic_data_type", 7)
            intent.putExtra("course_info",courseInfo!!.toJson())

            intent.putExtra("content",questionInfoData.toJson())
            intent.putExtra("grade", getGradeName())
            intent.putExtra("studyPrint", buildPrintParameter().toJson())
            startActivity(intent)
        }
    }

    /**
     * Re-parses catalog_node from the activity intent, records the new learnId on it and returns
     * it with RESULT_OK, so the opening screen can update that node. Inside each branch,
     * getStringExtra runs before the local intent is declared, so it still reads the activity's
     * own intent.
     */
    fun setLearnResult(learnId: Int) {
        this.learnId = learnId
        when (catalogNodeType) {
            0 -> {
                val catalogNode = JsonUtils.jsonStrToObject(intent.getStringExtra("catalog_node"), CatalogNodesResponse::class.java) as CatalogNodesResponse
                requestParams["nodeId"] = catalogNode.id
                tv_title.text = catalogNode.name
                catalogNode.learnId = learnId
                val intent = Intent()
                intent.putExtra("catalog_node", catalogNode.toJson())
                intent.putExtra("catalog_node_type", 0)
                setResult(Activity.RESULT_OK, intent)
            }
            1 -> {
                val knowledgePoints = JsonUtils.jsonStrToObject(intent.getStringExtra("catalog_node"), KnowledgePointsResponse::class.java) as KnowledgePointsResponse
                requestParams["nodeId"] = knowledgePoints.id
                tv_title.text = knowledgePoints.name
                knowledgePoints.learnId = learnId
                val intent = Intent()
                intent.putExtra("catalog_node", knowledgePoints.toJson())
                intent.putExtra("catalog_node_type", 1)
                setResult(Activity.RESULT_OK, intent)
            }
        }
    }
}
