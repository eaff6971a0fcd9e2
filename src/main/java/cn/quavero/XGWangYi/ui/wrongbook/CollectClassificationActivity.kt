/*
 * Lets the user pick one classification in each of five grids for a collected wrong question, then
 * returns the choices to the caller as JSON. init builds a list and adapter for each grid and asks
 * ClassifyPresenter for the options; the presenter answers through the ReportListener methods
 * here, and onReportHandled fills the lists and seeds typeParam from items already marked checked.
 * Taps keep one checked item per grid and copy its name into typeParam. The knowledge and source
 * grids end in a "+" entry with id -1 that opens an add dialog, and a long press starts a delete;
 * the results come back in onReportFields and onReportCounted.
 */
package cn.quavero.XGWangYi.ui.wrongbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import android.app.Dialog
import kotlinx.android.synthetic.main.activity_collect_classification.*

//收藏错题分类筛选页面
class CollectClassificationActivity : BaseActivity(), ReportListener {
    //掌握程度
    private var levelAdapter: ClassificationAdapter? = null
    // Each list is the same instance handed to its adapter in init, so it is changed in place and
    // followed by a notify call rather than reassigned.
    private var levelList: MutableList<Classification>? = null

    //难易程度
    private var diffAdapter: ClassificationAdapter? = null
    private var diffList: MutableList<Classification>? = null

    //去错原因
    private var reasonAdapter: ClassificationAdapter? = null
    private var reasonList: MutableList<Classification>? = null

    //知识点
    private var knowledgeAdapter: ClassificationAdapter? = null
    private var knowledgeList: MutableList<Classification>? = null

    //来源
    private var sourceAdapter: ClassificationAdapter? = null
    private var sourceList: MutableList<Classification>? = null

    private var presenter: ClassifyPresenter? = null
    // Taken from the "id" extra, or 0 when absent; sent with the load and add requests but not
    // with delete.
    private var courseId: Int = 0
    // Only the initial load request carries this value.
    private var examinationId: String? = null
    // Holds the selected names and the remark; its toJson() output is the result returned on save,
    // so every handler writes here rather than into views.
    private var typeParam: CollectTypeParam? = null

    // Order matters: typeParam and all five lists and adapters must exist before requestDatas
    // runs, because onReportHandled writes into all of them with non-null assertions.
    override fun init() {
        typeParam = CollectTypeParam()
        val intent = intent
        courseId = intent.getIntExtra("id", 0)
        examinationId = intent.getStringExtra("examinationId")
        presenter = ClassifyPresenter()
        // Links presenter callbacks to the ReportListener overrides below; onDestroy releases the
        // link.
        presenter?.setView(this)
        levelList = ArrayList()
        levelAdapter = ClassificationAdapter(this, levelList)
        // Three columns per row; nested scrolling is switched off so the grid does not run its own
        // nested scroll.
        rv_level.layoutManager = GridLayoutManager(this, 3)
        rv_level.adapter = levelAdapter
        rv_level.isNestedScrollingEnabled = false

        diffList = ArrayList()
        diffAdapter = ClassificationAdapter(this, diffList)
        rv_diff.layoutManager = GridLayoutManager(this, 3)
        rv_diff.adapter = diffAdapter
        rv_diff.isNestedScrollingEnabled = false

        reasonList = ArrayList()
        reasonAdapter = ClassificationAdapter(this, reasonList)
        rv_reason.layoutManager = GridLayoutManager(this, 3)
        rv_reason.adapter = reasonAdapter
        rv_reason.isNestedScrollingEnabled = false

        knowledgeList = ArrayList()
        knowledgeAdapter = ClassificationAdapter(this, knowledgeList)
        rv_konwledge_point.layoutManager = GridLayoutManager(this, 3)
        rv_konwledge_point.adapter = knowledgeAdapter
        rv_konwledge_point.isNestedScrollingEnabled = false

        sourceList = ArrayList()
        sourceAdapter = ClassificationAdapter(this, sourceList)
        rv_source.layoutManager = GridLayoutManager(this, 3)
        rv_source.adapter = sourceAdapter
        rv_source.isNestedScrollingEnabled = false
        requestDatas()
    }

    // setListener comes after init because it attaches handlers to adapters that init creates.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_classification)
        ButterKnife.bind(this)
        init()
        setListener()
        reLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun reLayout() {
        tv_title.setText(R.string.collect_type)
    }

    override fun findViewById() {

    }

    // Every grid handler selects by classifyId, not by position, so all items sharing the tapped
    // id become checked and all others are unchecked.
    override fun setListener() {
        iv_left.setOnClickListener {
            finish()
        }
        levelAdapter?.setOnItemClickListener { adapter, view, position ->
            val classifyId = levelList!![position].classifyId
            for (i in levelList!!.indices) {
                if (levelList!![i].classifyId == classifyId) {
                    levelList!![i].isChecked = true
                    typeParam!!.masteryDegree = levelList!![i].classifyName
                } else {
                    levelList!![i].isChecked = false
                }
            }
            // Mastery is one of the three fields that gate Save, so the button state is recomputed
            // after each tap.
            updateSaveBtnStatus()
            levelAdapter?.notifyDataSetChanged()
        }

        diffAdapter?.setOnItemClickListener { adapter, view, position ->
            val classifyId = diffList!![position].classifyId
            for (i in diffList!!.indices) {
                if (diffList!![i].classifyId == classifyId) {
                    diffList!![i].isChecked = true
                    typeParam!!.diffName = diffList!![i].classifyName
                } else {
                    diffList!![i].isChecked = false
                }
            }
            diffAdapter?.notifyDataSetChanged()
            updateSaveBtnStatus()
        }
        reasonAdapter?.setOnItemClickListener { adapter, view, position ->
            val classifyId = reasonList!![position].classifyId
            for (i in reasonList!!.indices) {
                if (reasonList!![i].classifyId == classifyId) {
                    reasonList!![i].isChecked = true
                    typeParam!!.wrongCause = reasonList!![i].classifyName
                } else {
                    reasonList!![i].isChecked = false
                }
            }
            reasonAdapter?.notifyDataSetChanged()
            updateSaveBtnStatus()
        }
        knowledgeAdapter?.setOnItemClickListener { adapter, view, position ->
            val classifyId = knowledgeList!![position].classifyId
            // Id -1 marks the trailing "+" entry added in onReportHandled; tapping it opens the
            // add dialog instead of changing the selection. Knowledge does not gate Save, so this
            // handler does not refresh the button.
            if (knowledgeList!![position].classifyId == -1) {
                showAddClassifyDialog(knowledgeList!![position])
            } else {
                for (i in knowledgeList!!.indices) {
                    if (knowledgeList!![i].classifyId == classifyId) {
                        knowledgeList!![i].isChecked = true
                        typeParam!!.knowledge = knowledgeList!![i].classifyName
                    } else {
                        knowledgeList!![i].isChecked = false
                    }
                }
                knowledgeAdapter?.notifyDataSetChanged()
            }
        }

        // Long press starts a delete for any real entry; the "+" entry is skipped.
        knowledgeAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if (knowledgeList!![position].classifyId != -1) {
                showDeleteClassifyDialog(knowledgeList!![position].classifyName, knowledgeList!![position].classifyId)
            }
            false
        }

        sourceAdapter?.setOnItemClickListener { adapter, view, position ->
            val classifyId = sourceList!![position].classifyId
            sourceAdapter?.notifyDataSetChanged()
            // The source grid follows the same rules as the knowledge grid: "+" opens the add
            // dialog, any other tap selects by id.
            if (sourceList!![position].classifyId == -1) {
                showAddClassifyDialog(sourceList!![position])
            } else {
                for (i in sourceList!!.indices) {
                    if (sourceList!![i].classifyId == classifyId) {
                        sourceList!![i].isChecked = true
                        typeParam!!.examSource = sourceList!![i].classifyName
                    } else {
                        sourceList!![i].isChecked = false
                    }
                }
            }
        }

        sourceAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if (sourceList!![position].classifyId != -1) {
                showDeleteClassifyDialog(sourceList!![position].classifyName, sourceList!![position].classifyId)
            }
            false
        }

        // Mirrors the remark box into typeParam.remark and keeps the clear button and counter in
        // step with it.
        edit_remark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                // The clear button is shown only while there is text to clear.
                if (s.isNotEmpty()) {
                    iv_delete_all.visibility = View.VISIBLE
                } else {
                    iv_delete_all.visibility = View.GONE
                }
                // Counter text comes from the words_20 format string filled with the current
                // length.
                tv_remark_len.text = getString(R.string.words_20, s.length)
                // Also runs when onReportHandled sets the server remark, so the loaded remark
                // reaches typeParam without a tap.
                typeParam?.remark = s.toString()
            }
        })

        iv_delete_all.setOnClickListener {
            // Setting empty text fires the watcher, which hides this button and empties
            // typeParam.remark.
            edit_remark.setText("")
        }

        tv_save.setOnClickListener {
            // isBtnEnabled follows updateSaveBtnStatus; a tap while it is disabled does nothing.
            if (tv_save.isBtnEnabled) {
                val intent = Intent()
                // The caller reads the serialized selection from the "content" extra.
                intent.putExtra("content", typeParam!!.toJson())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 显示删除分类弹窗
     */
    private fun showDeleteClassifyDialog(name: String, classifyId: Int) {
        // Confirming sends the delete request only; the list changes later, in onReportCounted,
        // when the server result arrives.
        DebugLog.logInfo("  name$name classifyId $classifyId")
        val layout = layoutInflater.inflate(R.layout.dialog_delete_course, null)
        val layoutHead = layout.findViewById<LinearLayout>(R.id.layout_head)
        layoutHead.setBackgroundResource(R.drawable.background_corner_shape_30px)
        val tvName = layout.findViewById<TextView>(R.id.tv_dialog_hint)
        tvName.text = getString(R.string.delete_classify_type, name)
        // The view with id tv_content_title serves as the confirm button and tv_name as cancel.
        val delete = layout.findViewById<TextView>(R.id.tv_content_title)
        val cancel = layout.findViewById<TextView>(R.id.tv_name)
        val dialog = DialogFactory.createCenteredDialogWithMargin(this, layout, true, 50)
        delete.setOnClickListener {
            deleteClassify(classifyId)
            dialog.dismiss()
        }
        cancel.setOnClickListener({ dialog.dismiss() })
        dialog.show()
    }

    // Save needs difficulty, mastery and wrong cause; a null typeParam or a null or empty name
    // counts as missing, so knowledge and source may stay empty.
    private fun updateSaveBtnStatus() {
        if (TextUtils.isEmpty(typeParam?.diffName) || TextUtils.isEmpty(typeParam?.masteryDegree)
                || TextUtils.isEmpty(typeParam?.wrongCause)) {
            tv_save.setBtnEnable(false)
        } else {
            tv_save.setBtnEnable(true)
        }
    }

    /**
     * 请求数据
     */
    private fun requestDatas() {
        // Load request for every grid's options and current selections, scoped to the user, course
        // and examination; the answer arrives in onReportHandled.
        val requestData = HttpParameterData.InputParameter()
        requestData.datatype = "GetClassify_zxxk"
        val user = UserSession.getInstance().getCurrentUser(this)
        val userId = user.userId
        requestData.userId = userId
        requestData.token = user.loginToken
        requestData.courseId = courseId
        requestData.examinationId = examinationId
        presenter?.requestParamData(requestData)
    }

    /**
     * 删除
     */
    private fun deleteClassify(classifyId: Int) {
        // The delete request identifies the entry by classifyId alone; its result is handled in
        // onReportCounted.
        val requestData = HttpParameterData.InputParameter()
        requestData.datatype = "DelClassify_zxxk"
        val user = UserSession.getInstance().getCurrentUser(this)
        requestData.userId = user.userId
        requestData.token = user.loginToken
        requestData.classifyId = classifyId
        presenter?.requestClassify(requestData)
    }

    // Only code 1 is handled; any other code leaves the grids unchanged.
    override fun onReportHandled(mDecryptionData: HttpReturnData.DecryptionData) {
        if (mDecryptionData.code == 1) {
            val classifyList = mDecryptionData.classifyList
            classifyList?.let {
                // The first checked item in each group seeds typeParam and the loop stops there,
                // so a later checked item in the same group is ignored.
                for (data in it.classify_1) {
                    if (data.isChecked) {
                        typeParam!!.masteryDegree = data.classifyName
                        break
                    }
                }
                // addAll appends to the lists init created empty.
                levelList?.addAll(it.classify_1)
                levelAdapter?.notifyDataSetChanged()
                for (data in it.classify_2) {
                    if (data.isChecked) {
                        typeParam!!.diffName = data.classifyName
                        break
                    }
                }
                diffList?.addAll(it.classify_2)
                diffAdapter?.notifyDataSetChanged()
                for (data in it.classify_3) {
                    if (data.isChecked) {
                        typeParam!!.wrongCause = data.classifyName
                        break
                    }
                }
                reasonList?.addAll(it.classify_3)
                reasonAdapter?.notifyDataSetChanged()
                for (data in it.classify_4) {
                    if (data.isChecked) {
                        typeParam?.knowledge = data.classifyName
                        break
                    }
                }
                knowledgeList?.addAll(it.classify_4)
                //添加最后一个加号
                if (knowledgeList!!.size < 50) {
                    knowledgeList?.add(Classification(-1, "+", false, 4))
                }
                knowledgeAdapter?.notifyDataSetChanged()
                for (data in it.classify_5) {
                    if (data.isChecked) {
                        typeParam?.examSource = data.classifyName
                        break
                    }
                }
                sourceList?.addAll(it.classify_5)
                //添加最后一个加号
                if (sourceList!!.size < 15) {
                    sourceList?.add(Classification(-1, "+", false, 5))
                }
                sourceAdapter?.notifyDataSetChanged()
            }
            // setText fires the remark watcher, which updates typeParam.remark, the counter and
            // the clear button.
            edit_remark.setText(mDecryptionData.remark)
            // Runs after seeding so items that arrived already checked can enable Save at once.
            updateSaveBtnStatus()
        }
    }

    // Delete result: classifyType selects the knowledge (4) or source (5) grid; other types are
    // ignored.
    override fun onReportCounted(resultCode: Int, result: String, classifyId: Int, classifyType: Int) {
        DebugLog.logInfo(" delClassifyZxxkResult " + resultCode)
        if (resultCode == 1) {
            if (classifyType == 4) {
                for (i in knowledgeList!!.indices) {
                    if (knowledgeList!![i].classifyId == classifyId) {
                        // If the deleted entry was the current choice, its field in typeParam is
                        // cleared so the returned JSON no longer names it.
                        if (knowledgeList!![i].isChecked) {
                            typeParam?.knowledge = ""
                        }
                        knowledgeList?.removeAt(i)
                        // A full grid has no "+", so after removal the last entry is a real one
                        // and "+" is appended again with a full refresh. Example: 50 knowledge
                        // items, delete one, 49 remain, then "+" makes 50 entries. Otherwise only
                        // the removed row is announced.
                        if (knowledgeList!![knowledgeList!!.size - 1].classifyId != -1) {
                            knowledgeList?.add(Classification(-1, "+", false, 4))
                            knowledgeAdapter?.notifyDataSetChanged()
                        } else {
                            knowledgeAdapter?.notifyItemRemoved(i)
                        }
                        break
                    }
                }
            } else if (classifyType == 5) {
                // Same flow for source, where a full grid holds 15 items.
                for (i in sourceList!!.indices) {
                    if (sourceList!![i].classifyId == classifyId) {
                        if (sourceList!![i].isChecked) {
                            typeParam!!.examSource = ""
                        }
                        sourceList?.removeAt(i)
                        if (sourceList!![sourceList!!.size - 1].classifyId != -1) {
                            sourceList?.add(Classification(-1, "+", false, 5))
                            sourceAdapter?.notifyDataSetChanged()
                        } else {
                            sourceAdapter?.notifyItemRemoved(i)
                        }
                        break
                    }
                }
            }
        }
    }

    // Add result: a new entry is created unchecked from the returned id and name, and placed
    // according to classifyType.
    override fun onReportFields(resultCode: Int, classifyType: Int, classifyId: Int, classifyName: String?, extra: String?) {
        DebugLog.logInfo(" resultCode " + resultCode)
        if (resultCode == 1) {
            val classification = Classification(classifyId, classifyName, false, classifyType)
            when {
                classifyType == 1 -> {
                    levelAdapter!!.notifyDataSetChanged()
                }
                classifyType == 2 -> {
                    diffAdapter?.notifyDataSetChanged()
                }
                classifyType == 3 -> {
                    reasonAdapter?.notifyDataSetChanged()
                }
                classifyType == 4 -> {
                    // Insert just before the last entry, which is the "+". Example: [A, B, +] has
                    // lastIndex 2, so the insert gives [A, B, new, +].
                    val lastIndex = knowledgeList!!.size - 1
                    knowledgeList?.add(lastIndex, classification)
                    // Past 50 entries the last one, the "+", is dropped and the whole grid
                    // refreshed. Example: 49 items plus "+" is 50; the insert makes 51; removing
                    // "+" leaves 50 real items and no add button.
                    if (knowledgeList!!.size > 50) {
                        knowledgeList?.removeAt(knowledgeList!!.size - 1)
                        knowledgeAdapter?.notifyDataSetChanged()
                    } else {
                        knowledgeAdapter?.notifyItemInserted(lastIndex)
                    }
                }
                classifyType == 5 -> {
                    val lastIndex = sourceList!!.size - 1
                    sourceList?.add(lastIndex, classification)
                    // Same cap for source at 15 entries.
                    if (sourceList!!.size > 15) {
                        sourceList?.removeAt(sourceList!!.size - 1)
                        sourceAdapter?.notifyDataSetChanged()
                    } else {
                        sourceAdapter?.notifyItemInserted(lastIndex)
                    }
                }
            }
        } else if (resultCode == -2) {
            CommonUtils.showToastResId(this, R.string.type_already_exists)
        }
    }

    // Progress callbacks from the presenter are ignored on this screen.
    override fun hideProgress() {

    }

    override fun showProgress() {

    }

    // Request failures reported by the presenter are shown through CommonUtils.
    override fun error(throwable: Throwable) {
        CommonUtils.showRequestError(this, throwable)
    }

    /**
     * 显示添加分类弹窗
     */
    private fun showAddClassifyDialog(classification: Classification) {
        // Bottom dialog for entering a new classification name; only the "+" entries open it.
        val layout = layoutInflater.inflate(R.layout.diaog_add_content, null)
        val dialog = DialogFactory.createBottomDialog(this, layout, false)
        val tvTip = layout.findViewById<TextView>(R.id.tv_tip)
        val cancel = layout.findViewById<ImageView>(R.id.iv_close)
        val success = layout.findViewById<ImageView>(R.id.iv_confirm)
        val edit = layout.findViewById<EditText>(R.id.et_content)
        // The tip appears once the text reaches 8 characters; length is not limited here.
        edit.addTextChangedListener(MaxLengthTipWatcher(tvTip))
        cancel.setOnClickListener(DialogCloseListener(dialog))
        // The dialog closes before the check, so empty input just closes it without sending a
        // request.
        success.setOnClickListener {
            dialog.dismiss()
            val content = edit.text.toString()
            if (!TextUtils.isEmpty(content)) {
                // Only the type of the tapped "+" entry is used, which gives 4 or 5 here.
                addClassify(classification.classifyType, content)
            }
        }
        dialog.show()
    }

    /**
     * 添加自定义分类名称
     */
    private fun addClassify(classifyType: Int, classifyName: String) {
        // The add request carries course, type and name; its result arrives in onReportFields.
        val requestData = HttpParameterData.InputParameter()
        requestData.datatype = "AddClassify_zxxk"
        val user = UserSession.getInstance().getCurrentUser(this)
        val userId = user.userId
        requestData.userId = userId
        requestData.token = user.loginToken
        requestData.courseId = courseId
        requestData.classifyType = classifyType
        requestData.classifyName = classifyName
        presenter?.requestClassifyName(requestData)
    }

    // Shows the max_input_tips text when the input holds 8 or more characters and clears the tip
    // below that.
    class MaxLengthTipWatcher(private val tvTip: TextView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (s.length >= 8) {
                tvTip.setText(R.string.max_input_tips)
            } else {
                tvTip.setText("")
            }
        }
    }

    // Dismisses the dialog it was created with, whichever view is clicked.
    class DialogCloseListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog!!.dismiss()
        }
    }
}
