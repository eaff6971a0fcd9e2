/*
 * Builds a filter screen for wrong questions out of seven grids of selectable chips: time, level,
 * difficulty, reason, knowledge point, source and remark. Each grid pairs a mutable Classification
 * list with a ClassificationAdapter that renders that same list. init seeds every list with a
 * checked "all" entry, sets up the grids and asks ClassifyPresenter for categories;
 * onReportHandled later appends the server's categories to five of the lists. The click handlers
 * flip isChecked flags in place, and the confirm button folds the checked entries into
 * collectParam and returns it as JSON. onCreate must run init before setListener, because the
 * listeners attach to adapters that init creates.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import butterknife.ButterKnife

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.wrongbook.ClassificationAdapter
import cn.quavero.XGWangYi.base.BaseActivity
import cn.quavero.XGWangYi.callback.ReportListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.wrongBook.Classification
import cn.quavero.XGWangYi.entity.wrongBook.CollectTypeParam
import cn.quavero.XGWangYi.presenter.ClassifyPresenter
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.PropertiesUtil

import kotlinx.android.synthetic.main.activity_wrong_book_filter.*

/**
 * 错题筛选
 */
class WrongBookFilterActivity : BaseActivity(), ReportListener {

    // Read from the "id" intent extra (0 if absent) and sent as courseId in the classify request.
    private var courseId: Int = 0
    /**
     * 时间筛选
     */
    private var timeClassifications: MutableList<Classification>? = null
    // Created in init with this activity as its view, so results come back through the
    // ReportListener callbacks below; it is detached in onDestroy.
    private var presenter: ClassifyPresenter? = null

    // Backs the time grid, the only grid where exactly one entry is checked at a time.
    private var timeAdapter: ClassificationAdapter? = null

    // Each adapter wraps the list of the same name by reference, so changing a list and then
    // calling notifyDataSetChanged redraws its grid.
    private var levelAdapter: ClassificationAdapter? = null
    private var diffAdapter: ClassificationAdapter? = null
    private var reasonAdapter: ClassificationAdapter? = null
    private var knowledgeAdapter: ClassificationAdapter? = null
    private var sourceAdapter: ClassificationAdapter? = null
    private var remarkAdapter: ClassificationAdapter? = null

    // In every list, index 0 is the "all" entry added in init; the click handlers and the confirm
    // handler rely on that position.
    private var levelList: MutableList<Classification>? = null
    private var diffList: MutableList<Classification>? = null
    private var reasonList: MutableList<Classification>? = null
    private var knowledgeList: MutableList<Classification>? = null
    private var sourceList: MutableList<Classification>? = null
    private var remarkList: MutableList<Classification>? = null
    // The result sent back on confirm; the time click handler sets its time and the confirm
    // handler overwrites the text filters and remark.
    private var collectParam : CollectTypeParam? = null

    // Acts only on code 1 with a non-null classifyList; any other code is ignored. classify_1 to
    // classify_5 go to level, difficulty, reason, knowledge and source, while the remark list
    // keeps its fixed options.
    override fun onReportHandled(mDecryptionData: HttpReturnData.DecryptionData) {
        DebugLog.logInfo("  mDecryptionData  " + mDecryptionData.toJson())
        when (mDecryptionData.code) {
            1 -> {
                val classify = mDecryptionData.classifyList
                if (classify != null) {
                    // addAll appends after the "all" entry, so index 0 stays "all"; a second
                    // response would append its entries again after the first.
                    levelList?.addAll(classify.classify_1)
                    levelAdapter?.notifyDataSetChanged()
                    diffList?.addAll(classify.classify_2)
                    diffAdapter?.notifyDataSetChanged()
                    reasonList?.addAll(classify.classify_3)
                    reasonAdapter?.notifyDataSetChanged()
                    knowledgeList?.addAll(classify.classify_4)
                    knowledgeAdapter?.notifyDataSetChanged()
                    sourceList?.addAll(classify.classify_5)
                    sourceAdapter?.notifyDataSetChanged()
                }

            }
        }
    }

    // Request failures are passed to CommonUtils to be shown to the user.
    override fun error(throwable: Throwable) {
        CommonUtils.showRequestError(this@WrongBookFilterActivity, throwable)
    }

    override fun init() {
        // Starts with five "all" strings, "0" and 0, so the result has values even if the user
        // confirms without touching any grid.
        collectParam = CollectTypeParam(getString(R.string.all),getString(R.string.all),getString(R.string.all),
                getString(R.string.all),getString(R.string.all),"0",0)

        // Must be read before requestClassify runs at the end of init.
        courseId = intent.getIntExtra("id", 0)
        DebugLog.logInfo("  courseId >>>>>>>>>>>>>>>>>> " + courseId)
        timeClassifications = ArrayList()
        // The time ids run 0 to 6 and then 99; the click handler stores classifyId, not the
        // position, so the last option sends 99 rather than 7.
        timeClassifications!!.add(Classification(0, resources.getString(R.string.all), true, 0))
        timeClassifications!!.add(Classification(1, resources.getString(R.string.with_in_a_week), false, 0))
        timeClassifications!!.add(Classification(2, resources.getString(R.string.with_in_a_month), false, 0))
        timeClassifications!!.add(Classification(3, resources.getString(R.string.with_in_two_month), false, 0))
        timeClassifications!!.add(Classification(4, resources.getString(R.string.with_in_three_month), false, 0))
        timeClassifications!!.add(Classification(5, resources.getString(R.string.with_half_year), false, 0))
        timeClassifications!!.add(Classification(6, resources.getString(R.string.with_a_year), false, 0))
        timeClassifications!!.add(Classification(99, resources.getString(R.string.earlier), false, 0))
        timeAdapter = ClassificationAdapter(this, timeClassifications)
        // Three columns put the eight time options on three rows (3 + 3 + 2); unlike the other
        // grids, this one keeps nested scrolling enabled.
        rv_filter_time?.layoutManager = GridLayoutManager(this, 3)
        rv_filter_time?.adapter = timeAdapter

        // Created and given its view before requestClassify, which calls requestParamData through
        // it.
        presenter = ClassifyPresenter()
        presenter?.setView(this)

        levelList = ArrayList()
        levelList!!.add(Classification(0, getString(R.string.all), true, 1))

        levelAdapter = ClassificationAdapter(this, levelList)
        rv_level.layoutManager = GridLayoutManager(this, 3)
        rv_level.adapter = levelAdapter
        // Turns off the grid's own nested scrolling, so scroll gestures go to the enclosing scroll
        // parent.
        rv_level.isNestedScrollingEnabled = false

        diffList = ArrayList()
        diffList!!.add(Classification(0, getString(R.string.all), true, 2))


        diffAdapter = ClassificationAdapter(this, diffList)
        rv_diff.layoutManager = GridLayoutManager(this, 3)
        rv_diff.adapter = diffAdapter
        rv_diff.isNestedScrollingEnabled = false

        reasonList = ArrayList()
        reasonList!!.add(Classification(0, getString(R.string.all), true, 3))


        reasonAdapter = ClassificationAdapter(this, reasonList)
        rv_reason.layoutManager = GridLayoutManager(this, 3)
        rv_reason.adapter = reasonAdapter
        rv_reason.isNestedScrollingEnabled = false


        knowledgeList = ArrayList()
        knowledgeList!!.add(Classification(0, getString(R.string.all), true, 4))


        knowledgeAdapter = ClassificationAdapter(this, knowledgeList)
        rv_konwledge_point.layoutManager = GridLayoutManager(this, 3)
        rv_konwledge_point.adapter = knowledgeAdapter
        rv_konwledge_point.isNestedScrollingEnabled = false

        sourceList = ArrayList()
        sourceList!!.add(Classification(0, getString(R.string.all), true, 5))


        sourceAdapter = ClassificationAdapter(this, sourceList)
        rv_source.layoutManager = GridLayoutManager(this, 3)
        rv_source.adapter = sourceAdapter
        rv_source.isNestedScrollingEnabled = false

        remarkList = ArrayList()
        // Unlike the other lists, remark options are fixed here with ids 0, 1 and 2, and confirm
        // sends these ids rather than names.
        remarkList!!.add(Classification(0, getString(R.string.all), true, 6))
        remarkList!!.add(Classification(1, getString(R.string.with_remarks), false, 6))
        remarkList!!.add(Classification(2, getString(R.string.no_comments), false, 6))
        remarkAdapter = ClassificationAdapter(this, remarkList)
        rv_remark.layoutManager = GridLayoutManager(this, 3)
        rv_remark.adapter = remarkAdapter
        rv_remark.isNestedScrollingEnabled = false

        // Called last, so every list and adapter exists before onReportHandled can fill them.
        requestClassify()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_book_filter)
        // Binding happens before init, even though the views are reached through the synthetic
        // layout properties.
        ButterKnife.bind(this@WrongBookFilterActivity)
        init()
        setListener()
        reLayout()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed activity.
        presenter?.detachView()
    }

    override fun reLayout() {
        tv_title.setText(R.string.wrong_topic_section)
    }

    override fun setListener() {
        iv_left.setOnClickListener { finish() }


        // Single-select: the tapped entry is checked and every other entry is cleared. For
        // example, tapping position 2 checks id 2 ("within a month") and sets collectParam.time to
        // 2.
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            DebugLog.logInfo(" mFilterAdapter  print  " + position)
            for (i in 0 until timeClassifications!!.size) {
                if (position == i) {
                    timeClassifications!![i].isChecked = true
                    collectParam!!.time = timeClassifications!![i].classifyId

                } else {
                    timeClassifications!![i].isChecked = false
                }
            }
            // Saves "WrongBookCollectionTime" followed by the chosen name under the same key,
            // using the property helper.
            PropertiesUtil.saveProperty(mContext, "WrongBookCollectionTime", "WrongBookCollectionTime", "WrongBookCollectionTime" + timeClassifications!![position].classifyName);
            timeAdapter?.notifyDataSetChanged()
        }

        // Multi-select with an exclusive "all". Tapping "all" toggles it and clears every other
        // entry; tapping any other entry clears "all" and toggles that entry. With [all, A, B] and
        // only "all" checked, tapping A gives [off, on, off]. Tapping a checked "all" leaves
        // nothing checked, and confirm then sends an empty string.
        levelAdapter?.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                levelList!![0].isChecked = !levelList!![0].isChecked
                for (i in 1 until levelList!!.size) {
                    levelList!![i].isChecked = false
                }
            } else {
                levelList!![0].isChecked = false
                levelList!![position].isChecked = !levelList!![position].isChecked
            }
            levelAdapter?.notifyDataSetChanged()
        }

        // Same "all" versus multi-select rule as the level grid, applied to difficulty.
        diffAdapter?.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                diffList!![0].isChecked = !diffList!![0].isChecked
                for (i in 1 until diffList!!.size) {
                    diffList!![i].isChecked = false
                }
            } else {
                diffList!![0].isChecked = false
                diffList!![position].isChecked = !diffList!![position].isChecked
            }
            diffAdapter?.notifyDataSetChanged()
        }

        // Same rule, applied to reasons.
        reasonAdapter?.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                reasonList!![0].isChecked = !reasonList!![0].isChecked
                for (i in 1 until reasonList!!.size) {
                    reasonList!![i].isChecked = false
                }
            } else {
                reasonList!![0].isChecked = false
                reasonList!![position].isChecked = !reasonList!![position].isChecked
            }
            reasonAdapter?.notifyDataSetChanged()
        }

        // Same rule; the !! here throws if init has not created knowledgeAdapter first.
        knowledgeAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                knowledgeList!![0].isChecked = !knowledgeList!![0].isChecked
                for (i in 1 until knowledgeList!!.size) {
                    knowledgeList!![i].isChecked = false
                }
            } else {
                knowledgeList!![0].isChecked = false
                knowledgeList!![position].isChecked = !knowledgeList!![position].isChecked
            }
            knowledgeAdapter?.notifyDataSetChanged()
        }

        // Same rule, applied to sources.
        sourceAdapter?.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                sourceList!![0].isChecked = !sourceList!![0].isChecked
                for (i in 1 until sourceList!!.size) {
                    sourceList!![i].isChecked = false
                }
            } else {
                sourceList!![0].isChecked = false
                sourceList!![position].isChecked = !sourceList!![position].isChecked
            }
            sourceAdapter?.notifyDataSetChanged()
        }
        // Same rule, applied to the three fixed remark options.
        remarkAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                remarkList!![0].isChecked = !remarkList!![0].isChecked
                for (i in 1 until remarkList!!.size) {
                    remarkList!![i].isChecked = false
                }
            } else {
                remarkList!![0].isChecked = false
                remarkList!![position].isChecked = !remarkList!![position].isChecked
            }
            remarkAdapter?.notifyDataSetChanged()
        }

        btn_confirm!!.setOnClickListener {
            // Joins the names of the checked entries with commas and then trims the trailing
            // comma. For example, A and B checked gives "A,B," and then "A,B"; "all" checked sends
            // the "all" string itself; nothing checked sends "".
            var levelSb = StringBuilder()
            for (i in 0 until levelList!!.size) {
                if (levelList!![i].isChecked) {
                    levelSb.append(levelList!![i].classifyName).append(",")
                }
            }
            var levelS = levelSb.toString()
            if (!TextUtils.isEmpty(levelS) && levelS.endsWith(",")) {
                levelS = levelS.substring(0, levelS!!.length - 1)
            }
            // The other grids below repeat this join and write to their own field of collectParam.
            collectParam!!.masteryDegree = levelS

            var diffSB = StringBuilder()
            for (i in 0 until diffList!!.size) {
                if (diffList!![i].isChecked) {
                    diffSB.append(diffList!![i].classifyName).append(",")
                }
            }
            var diffS = diffSB.toString()
            if (!TextUtils.isEmpty(diffS) && diffS.endsWith(",")) {
                diffS = diffS.substring(0, diffS!!.length - 1)
            }
            collectParam?.diffName = diffS

            var reasonSB = StringBuilder()
            for (i in 0 until reasonList!!.size) {
                if (reasonList!![i].isChecked) {
                    reasonSB.append(reasonList!![i].classifyName).append(",")
                }
            }
            var reasonS = reasonSB.toString()
            if (!TextUtils.isEmpty(reasonS) && reasonS.endsWith(",")) {
                reasonS = reasonS.substring(0, reasonS!!.length - 1)
            }
            collectParam?.wrongCause = reasonS


            var knowledgeSB = StringBuilder()
            for (i in 0 until knowledgeList!!.size) {
                if (knowledgeList!![i].isChecked) {
                    knowledgeSB.append(knowledgeList!![i].classifyName).append(",")
                }
            }
            var knowledgeS = knowledgeSB.toString()
            if (!TextUtils.isEmpty(knowledgeS) && knowledgeS.endsWith(",")) {
                knowledgeS = knowledgeS.substring(0, knowledgeS!!.length - 1)
            }
            collectParam?.knowledge = knowledgeS


            var sourceSB = StringBuilder()
            for (i in 0 until sourceList!!.size) {
                if (sourceList!![i].isChecked) {
                    sourceSB.append(sourceList!![i].classifyName).append(",")
                }
            }
            var sourceS = sourceSB.toString()
            if (!TextUtils.isEmpty(sourceS) && sourceS.endsWith(",")) {
                sourceS = sourceS.substring(0, sourceS!!.length - 1)
            }
            collectParam?.examSource = sourceS

            // Joins classifyId instead of the name: "all" gives "0", and both remark options
            // checked give "1,2".
            var remarkSB = StringBuilder()
            for (i in 0 until remarkList!!.size) {
                if (remarkList!![i].isChecked) {
                    remarkSB.append(remarkList!![i].classifyId).append(",")
                }
            }
            var remarkS = remarkSB.toString()
            if (!TextUtils.isEmpty(remarkS) && remarkS.endsWith(",")) {
                remarkS = remarkS.substring(0, remarkS!!.length - 1)
            }
            collectParam?.remark = remarkS

            DebugLog.logInfo("diff" + diffS + "  level " + levelS + "reason " + reasonS + " knowledge " + knowledgeS + " souce " + sourceS + "  remark  " + remarkS)
            val data = Intent()
            // The caller receives the whole filter as a JSON string in the "content" extra,
            // together with RESULT_OK.
            data.putExtra("content", collectParam!!.toJson())
            setResult(Activity.RESULT_OK, data)
            finish()
        }


    }


    // Left empty; views are reached through the synthetic properties instead.
    override fun findViewById() {

    }

    /**
     * 请求 classify
     */
    private fun requestClassify() {
        // The classify request carries the current user's id and login token, the course id and an
        // empty examinationId.
        val mInpusStudy = HttpParameterData.InputParameter()
        mInpusStudy.datatype = "GetClassify_zxxk"
        val user = UserSession.getInstance().getCurrentUser(this)
        mInpusStudy.userId = user.userId
        mInpusStudy.token = user.loginToken
        mInpusStudy.courseId = courseId
        mInpusStudy.examinationId = ""
        presenter?.requestParamData(mInpusStudy)
        DebugLog.logInfo("courseId " + courseId)
    }

    // Required by ReportListener; it only logs here.
    override fun onReportFields(firstValue: Int, secondValue: Int, thirdValue: Int, classifyName: String, result: String) {
        DebugLog.logInfo(" result  ")
    }

    // Required by ReportListener; nothing is done with counts on this screen.
    override fun onReportCounted(firstValue: Int, result: String, secondValue: Int, thirdValue: Int) {

    }

    // No progress indicator is shown or hidden while the classify request runs.
    override fun hideProgress() {

    }

    override fun showProgress() {

    }
}
