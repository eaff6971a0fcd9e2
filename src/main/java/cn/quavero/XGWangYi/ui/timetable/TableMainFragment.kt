/*
 * Lets the user pick a school section and a course, then tap cells of a timetable grid to fill
 * them with that course name or clear them. Three in-memory course lists, one per section, feed a
 * single CourseAdapter, and sectionName decides which one is shown and which one server results
 * refresh. Requests go through ReportTypePresenter, and its answers come back through the
 * FeedbackListView callbacks. The grid, the saving flag and the captured bitmap live in a
 * TimetableViewModel shared with the host activity. The first view creation must run initViews
 * before fetchCourseList, because the presenter only exists once initViews has run.
 */
package cn.quavero.XGWangYi.ui.timetable

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.curriculum.CourseAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.curriculumTable.Curriculum
import cn.quavero.XGWangYi.mvp.contract.feedback.FeedbackListView
import cn.quavero.XGWangYi.report.ReportTypePresenter
import cn.quavero.XGWangYi.timetable.TimeTableActivity
import cn.quavero.XGWangYi.utils.AppPreferences
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.utils.EditTextDialog
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.GridSpacingItemDecoration

class TableMainFragment : BaseFragment(), FeedbackListView {
    /**
     * View id of the section tab last applied; updateSectionTabs compares against it so tapping
     * the current tab does nothing.
     */
    private var selectedTabId: Int? = null
    /**
     * Localized section label; it is sent with add requests and picks which course list
     * onFeedbackLoaded and onFeedbackDeleted work on.
     */
    var sectionName = ""
    /**
     * Course name written into timetable cells when they are tapped; set by a course item click.
     */
    private var selectedCourseName = ""
    private var presenter: ReportTypePresenter? = null

    /**
     * Built-in primary courses; the first entry is the add-course item, because a click at
     * position 0 opens the add dialog instead of selecting. Server entries are appended after
     * these.
     */
    private val primarySchoolCourses by lazy {
        arrayListOf(
            Curriculum(getString(R.string.new_account)),
            Curriculum(getString(R.string.chinese1)),
            Curriculum(getString(R.string.math)),
            Curriculum(getString(R.string.english)),
            Curriculum(getString(R.string.morality)),
            Curriculum(getString(R.string.science)),
            Curriculum(getString(R.string.sports)),
            Curriculum(getString(R.string.arts)),
            Curriculum(getString(R.string.information)),
            Curriculum(getString(R.string.mental_health)),
            Curriculum(getString(R.string.class_meeting)),
            Curriculum(getString(R.string.comprehensive)),
        )
    }

    /**
     * Built-in middle school courses, 18 including the add item; this is the list the adapter
     * starts with, matching the tab chosen in initViews.
     */
    private val middleSchoolCourses by lazy {
        arrayListOf(
            Curriculum(getString(R.string.new_account)),
            Curriculum(getString(R.string.chinese1)),
            Curriculum(getString(R.string.math)),
            Curriculum(getString(R.string.english)),
            Curriculum(getString(R.string.physical)),
            Curriculum(getString(R.string.chemistry)),
            Curriculum(getString(R.string.biology)),
            Curriculum(getString(R.string.history)),
            Curriculum(getString(R.string.geography)),
            Curriculum(getString(R.string.morality)),
            Curriculum(getString(R.string.music)),
            Curriculum(getString(R.string.sports)),
            Curriculum(getString(R.string.arts)),
            Curriculum(getString(R.string.labour)),
            Curriculum(getString(R.string.information)),
            Curriculum(getString(R.string.liberal_arts_comprehensive)),
            Curriculum(getString(R.string.science_comprehensive)),
            Curriculum(getString(R.string.comprehensive)),
        )
    }

    /**
     * Built-in high school courses, again led by the add item so position 0 keeps its meaning in
     * every section.
     */
    private val highSchoolCourses by lazy {
        arrayListOf(
            Curriculum(getString(R.string.new_account)),
            Curriculum(getString(R.string.chinese1)),
            Curriculum(getString(R.string.math)),
            Curriculum(getString(R.string.english)),
            Curriculum(getString(R.string.physical)),
            Curriculum(getString(R.string.chemistry)),
            Curriculum(getString(R.string.biology)),
            Curriculum(getString(R.string.zz)),
            Curriculum(getString(R.string.history)),
            Curriculum(getString(R.string.geography)),
            Curriculum(getString(R.string.music)),
            Curriculum(getString(R.string.sports)),
            Curriculum(getString(R.string.arts)),
            Curriculum(getString(R.string.labour)),
            Curriculum(getString(R.string.information)),
            Curriculum(getString(R.string.general_technology)),
            Curriculum(getString(R.string.liberal_arts_comprehensive)),
            Curriculum(getString(R.string.science_comprehensive)),
            Curriculum(getString(R.string.comprehensive)),
        )
    }

    /**
     * Scoped to TimeTableActivity so the table, saving flag and bitmap are shared with it; the
     * cast throws if the fragment is hosted by another activity.
     */
    private val tableViewModel by lazy {
        ViewModelProviders.of(activity as TimeTableActivity).get(TimetableViewModel::class.java)
    }

    /**
     * Starts on the middle school list, the same list initViews selects as the default tab.
     */
    private val courseAdapter by lazy { CourseAdapter(middleSchoolCourses) }

    private val navController by lazy {
        androidx.navigation.Navigation.findNavController(activity as TimeTableActivity, R.id.layout_table)
    }

    /**
     * Shows the error panel only while the fragment is attached and the guide has already been
     * shown; otherwise the failure leaves the UI as it is.
     */
    override fun error(e: Throwable?) {
        activity?.apply {
            if (isAdded && AppPreferences.isGuideShown(mContext))
                toggleContentVisibility(false)
        }
    }

    /**
     * rootView is reused across view recreations, so setup and the first fetch run once, guarded
     * by isFirstLoad. Observers are re-registered every time because they are bound to
     * viewLifecycleOwner, which ends with each destroyed view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFirstLoad) {
            isFirstLoad = false
            initViews()
            setupCourseList()
            bindListeners()
            fetchCourseList()
        }
        observeViewModel()
    }

    /**
     * Clears the activity-scoped table so a later instance of this fragment does not get the stale
     * value replayed to its new observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        tableViewModel.tableInfo.value = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    /**
     * Asks for the user's course list with the current user id and login token; does nothing if
     * presenter has not been created yet.
     */
    private fun fetchCourseList() {
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "GetCurriculumTableList"
            val user = UserSession.getInstance().getCurrentUser(activity)
            userId = user.userId
            token = user.loginToken
        }

        presenter?.loadResult(parameter)
    }

    /**
     * Sends the new course name together with the current sectionName, so the course is filed
     * under the section tab that is active.
     */
    private fun addCourse(courseName: String) {
        val parameter = HttpParameterData.InputParameter().apply {
            datatype = "AddCurriculumTable"
            val user = UserSession.getInstance().getCurrentUser(activity)
            userId = user.userId
            token = user.loginToken

            this.sectionName = this@TableMainFragment.sectionName
            this.courseName = courseName
        }

        presenter?.loadCourseDetail(parameter)
    }

    /**
     * Deletion is keyed by the server courseId; the result is handled by onFeedbackDeleted, which
     * uses sectionName to find the local entry.
     */
    private fun deleteCourse(courseId: Int) {
        val parameter = HttpParameterData.InputParameter().apply {
            val user = UserSession.getInstance().getCurrentUser(activity)
            datatype = "DelCurriculumTable"
            userId = user.userId
            token = user.loginToken

            this.courseId = courseId
        }

        presenter?.loadReportList(parameter)
    }

    /**
     * Styles the tabs, shows the content panels and attaches the four-column course grid with 10dp
     * spacing to the adapter.
     */
    fun setupCourseList() {
        // FILL_AND_STROKE with a 1.1 stroke width draws the tab labels slightly bolder without
        // changing the typeface.
        requireView().findViewById<TextView>(R.id.tv_primary_school).paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1.1f
        }
        requireView().findViewById<TextView>(R.id.tv_middle_school).paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1.1f
        }
        requireView().findViewById<TextView>(R.id.tv_high_school).paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1.1f
        }

        // Flags the shared ViewModel as loading before the content is made visible.
        tableViewModel.loading.value = true
        toggleContentVisibility(true)

        val manager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_course).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv_course).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                DensityUtils.dpToPx(context!!, 10f), false
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_course).adapter = courseAdapter
    }

    /**
     * Wires the shared ViewModel to this view: table rendering, save trigger and bitmap
     * persistence.
     */
    fun observeViewModel() {
        tableViewModel.tableInfo.observe(viewLifecycleOwner, Observer {
            // A null value, such as the one set in onDestroy, is ignored.
            it?.apply {
                tableType.initTable(
                    context as Context, requireView().findViewById<GridLayout>(R.id.grid_layout),
                    View.OnClickListener { view ->
                        (view as TextView).apply {
                            // A cell already showing the selected course is cleared; any other
                            // cell gets the course. Newlines are stripped first, so a cell showing
                            // "Ma\nth" matches a selected course named "Math" and is cleared.
                            if (text != null && !text.isBlank() && text.toString()
                                    .replace("\n", "") == selectedCourseName
                            ) {
                                text = ""
                            } else {
                                text = selectedCourseName
                            }
                        }
                    },
                    requireView().findViewById<ImageView>(R.id.imageView)
                )
            }
        })

        // The observer is empty; the add dialog writes imagePath, but nothing here reacts to it.
        tableViewModel.imagePath.observe(viewLifecycleOwner, Observer {
        })

        // Setting saving to true opens the orientation dialog; the dialog's confirm button sets it
        // back to false.
        tableViewModel.saving.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    DebugLog.logInfo(" tableViewModel.goToPreAction >>>>    $it")
                    showOrientationDialog()

                }
            }
        })

        tableViewModel.bitmap.observe(viewLifecycleOwner, Observer {
            // The value is reset to null before saving, so a bitmap replayed to a later observer
            // is not written a second time; saveBitmap's result is published as the message.
            if (it != null) {
                tableViewModel.bitmap.value = null
                tableViewModel.message.value = tableViewModel.saveBitmap(it)
            }
        })
    }

    /**
     * Confirming runs deleteCourse and dismisses the dialog; the list only changes later, in
     * onFeedbackDeleted.
     */
    private fun showDeleteDialog(courseId: Int, courseName: String) {
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_delete_course, null)

        val cancel = view.findViewById<TextView>(R.id.tv_dialog_h_cancel)
        val sure = view.findViewById<TextView>(R.id.tv_dialog_h_sure)

        var hint = view.findViewById<TextView>(R.id.tv_dialog_hint);
        // The course name is inserted into the delete_course string as its format argument.
        hint.text = resources.getString(R.string.delete_course, courseName)
        val dialog = DialogFactory.createCenteredDialog(activity, view, true)

        sure.setOnClickListener {
            deleteCourse(courseId)
            dialog.apply {
                dismiss()
            }
        }
        cancel.setOnClickListener {
            dialog.apply {
                dismiss()
            }
        }
        dialog.show()
    }

    /**
     * The confirm button does nothing until one orientation has been picked; after that it
     * captures the table and hands the bitmap to the observer set up in observeViewModel.
     */
    private fun showOrientationDialog() {
        // Stays false until an orientation image is tapped; confirming before that leaves the
        // dialog open.
        var someConditionMet: Boolean = false
        var isHorizontal: Boolean = false
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_choose_oriention, null)
        var cancel = view.findViewById<TextView>(R.id.tv_cancel)
        var sure = view.findViewById<TextView>(R.id.tv_sure)
        val dialog = DialogFactory.createCenteredDialogWithMargin(activity, view, true, 50)


        sure.setOnClickListener {
            if (someConditionMet) {
                // The heights of the top and bottom images are passed with the scroll view so the
                // capture can account for them; isHorizontal carries the chosen layout.
                val bitmap = tableViewModel.captureScrollView(
                    requireView().findViewById<NestedScrollView>(R.id.main_table),
                    requireView().findViewById<ImageView>(R.id.iv_top).height,
                    requireView().findViewById<ImageView>(R.id.iv_bottom).height,
                    isHorizontal
                )
                tableViewModel.bitmap.value = bitmap
                // Resetting saving stops the observer from reopening the dialog when the value is
                // delivered again.
                tableViewModel.saving.value = false
                dialog.apply {
                    dismiss()
                }
            }
        }
        cancel.setOnClickListener {
            dialog.apply {
                dismiss()
            }
        }
        var iv_horizontal = view.findViewById<ImageView>(R.id.iv_horizontal)
        var iv_vertical = view.findViewById<ImageView>(R.id.iv_vertical)
        var ll_horizontal = view.findViewById<LinearLayout>(R.id.ll_horizontal)
        var ll_vertical = view.findViewById<LinearLayout>(R.id.ll_vertical)
        // Highlights the horizontal option, dims the vertical one and enables the confirm button's
        // look.
        iv_horizontal.setOnClickListener {
            ll_horizontal.setBackgroundColor(resources.getColor(R.color.mainText))
            iv_horizontal.setBackgroundColor(resources.getColor(R.color.white))
            ll_vertical.setBackgroundColor(resources.getColor(R.color.trans_half))
            iv_vertical.setBackgroundColor(resources.getColor(R.color.trans_half))
            sure.setBackgroundResource(R.drawable.shape_corner_18_turquoise)
            someConditionMet = true
            isHorizontal = true
        }

        // Mirror of the horizontal handler: highlights vertical and records isHorizontal as false.
        iv_vertical.setOnClickListener {

            ll_horizontal.setBackgroundColor(resources.getColor(R.color.trans_half))
            ll_vertical.setBackgroundColor(resources.getColor(R.color.mainText))
            iv_horizontal.setBackgroundColor(resources.getColor(R.color.trans_half))
            iv_vertical.setBackgroundColor(resources.getColor(R.color.white))
            sure.setBackgroundResource(R.drawable.shape_corner_18_turquoise)
            isHorizontal = false
            someConditionMet = true
        }

        dialog.show()
    }

    /**
     * true shows the table and course panels and hides the error layout; false does the reverse.
     * Both need the fragment's view to exist, because requireView throws otherwise.
     */
    private fun toggleContentVisibility(showContent: Boolean) {
        if (showContent) {

            requireView().findViewById<ConstraintLayout>(R.id.layout_net_error).visibility =
                View.GONE
            requireView().findViewById<NestedScrollView>(R.id.main_table).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_course).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layout_net_error).visibility =
                View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.main_table).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_course).visibility =
                View.GONE
        }
    }

    /**
     * Swaps the adapter to the tapped section's list, then colors that tab turquoise and the other
     * two black. Views other than the three tabs change no data, but every tab is still recolored
     * to black.
     */
    private fun updateSectionTabs(view: View?) {
        // Tapping the tab that is already selected returns early, so the list is not reset.
        if (view?.id == selectedTabId) return
        selectedTabId = view?.id

        when (view) {
            requireView().findViewById<TextView>(R.id.tv_primary_school) -> {
                courseAdapter.setNewData(primarySchoolCourses)
            }
            requireView().findViewById<TextView>(R.id.tv_middle_school) -> {
                courseAdapter.setNewData(middleSchoolCourses)
            }
            requireView().findViewById<TextView>(R.id.tv_high_school) -> {
                courseAdapter.setNewData(highSchoolCourses)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_primary_school).setTextColor(
            ContextCompat.getColor(
                context as Context,
                if (view == requireView().findViewById<TextView>(R.id.tv_primary_school))
                    R.color.turquoise else R.color.black
            )
        )
        requireView().findViewById<TextView>(R.id.tv_middle_school).setTextColor(
            ContextCompat.getColor(
                context as Context,
                if (view == requireView().findViewById<TextView>(R.id.tv_middle_school))
                    R.color.turquoise else R.color.black
            )
        )
        requireView().findViewById<TextView>(R.id.tv_high_school).setTextColor(
            ContextCompat.getColor(
                context as Context,
                if (view == requireView().findViewById<TextView>(R.id.tv_high_school))
                    R.color.turquoise else R.color.black
            )
        )
    }

    /**
     * Inflates the layout only once and returns the cached rootView afterwards; before that first
     * inflation the container's existing children are removed.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView.apply {
            if (this == null) {
                if (container != null)
                    container.removeAllViews()
                rootView = inflater.inflate(R.layout.fragment_table_main, container, false)
            }
        }
        return rootView
    }

    /**
     * Makes middle school the default tab and section and creates the presenter bound to this
     * fragment; it must run before any request is sent.
     */
    fun initViews() {
        selectedTabId = requireView().findViewById<TextView>(R.id.tv_middle_school).id
        sectionName = getString(R.string.middle_school)
        presenter = ReportTypePresenter()
        presenter?.attachView(this)
    }

    /**
     * Tab clicks update sectionName before updateSectionTabs, so later requests and callbacks use
     * the new section.
     */
    fun bindListeners() {
        requireView().findViewById<TextView>(R.id.tv_primary_school)?.setOnClickListener {
            sectionName = getString(R.string.primary)
            updateSectionTabs(it)
            PropertiesUtil.saveProperty(activity, "课程表高中科目选择", "", "")
        }
        requireView().findViewById<TextView>(R.id.tv_middle_school)?.setOnClickListener {
            sectionName = getString(R.string.middle_school)
            updateSectionTabs(it)
            PropertiesUtil.saveProperty(activity, "课程表初中科目选择", "", "")
        }
        requireView().findViewById<TextView>(R.id.tv_high_school)?.setOnClickListener {
            sectionName = getString(R.string.high_school)
            updateSectionTabs(it)
            PropertiesUtil.saveProperty(activity, "课程表小学科目选择", "", "")
        }
        // Retry only shows the content again when CommonUtils reports the service available.
        requireView().findViewById<TextView>(R.id.tv_load_again).setOnClickListener {
            if (CommonUtils.isServiceAvailable(context)) {
                toggleContentVisibility(true)
            }
        }
        // Position 0 opens the add dialog; other positions select a course for filling timetable
        // cells.
        courseAdapter.setOnItemClickListener { adapter, view, position ->
            if (position != RecyclerView.NO_POSITION)
                if (position == 0) {
                    // The first item opens a dialog for adding a custom course
                    EditTextDialog.showEditDialog(
                        activity as Activity,
                        object : EditTextDialog.TextConfirmListener {
                            override fun onConfirm(text: String) {
                                // Blank input is logged and not sent; imagePath receives the text
                                // either way.
                                if (!text.isBlank()) {
                                    addCourse(text)
                                } else {
                                    DebugLog.logInfo(" text null  ")
                                }
                                tableViewModel.imagePath.value = text
                            }
                        })
                } else {
                    // Clears the selection flag in all three lists, not only the visible one, so a
                    // selection does not stay active after switching tabs. Then the clicked
                    // position is marked through the adapter.
                    val section = adapter.getItem(position) as Curriculum
                    selectedCourseName = section.courseName

                    primarySchoolCourses.forEach {
                        it.isSelect = false
                    }
                    middleSchoolCourses.forEach {
                        it.isSelect = false
                    }
                    highSchoolCourses.forEach {
                        it.isSelect = false
                    }

                    courseAdapter.selectCourse(position)
                }
        }
        // Only entries whose courseId is neither 0 nor -1 offer a delete dialog. Returning false
        // reports the long click as not consumed.
        courseAdapter.setOnItemLongClickListener { quickAdapter, view, position ->
            val section = quickAdapter.data[position] as Curriculum
            if (section.courseId != 0 && section.courseId != -1) {
                val courseId = section.courseId
                val courseName = section.courseName
                showDeleteDialog(courseId, courseName)
            }
            false
        }
    }

    /**
     * On code 1 the server lists are appended after the built-in entries of each section. Only the
     * active section's list is pushed to the adapter; the others show up when their tab is
     * selected. With 18 built-in middle school entries and 2 server entries, that tab shows 20
     * items. Any other code, or a null reply, shows the server's result text as a toast.
     */
    override fun onFeedbackLoaded(data: HttpReturnData.DecryptionData?) {
        DebugLog.logInfo(" getCurriculumTableListResult ${data?.toJson()}")

        if (data != null && data.code == 1) {
            val curriculumList = data.curriculumList
            primarySchoolCourses.addAll(ArrayList(curriculumList.elementary))
            middleSchoolCourses.addAll(ArrayList(curriculumList.juniorhigh))
            highSchoolCourses.addAll(ArrayList(curriculumList.seniorhigh))
            when (sectionName) {
                getString(R.string.primary) -> courseAdapter.setNewData(primarySchoolCourses)
                getString(R.string.middle_school) -> courseAdapter.setNewData(middleSchoolCourses)
                getString(R.string.high_school) -> courseAdapter.setNewData(highSchoolCourses)
            }

        } else {
            CommonUtils.showToast(activity, data?.result)
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    /**
     * resultCode 1 appends the new course to the adapter's current data and refreshes it; -2 shows
     * the 30-subject limit message; anything else shows the server text.
     */
    override fun onFeedbackSubmitted(
        resultCode: Int,
        result: String?,
        courseID: Int,
        coursename: String?
    ) {
        DebugLog.logInfo(" resultCode  $resultCode   result $result courseID ${courseID}  coursename $coursename")

        if (resultCode == 1) {
            val data = courseAdapter.data
            data.add(Curriculum(courseID, coursename))
            courseAdapter.setNewData(data)
            PropertiesUtil.saveProperty(activity, " 课程表新增科目", "", "")

        } else if (resultCode == -2) {
            CommonUtils.showToastResId(activity, R.string.most_30_subject)
        } else {
            CommonUtils.showToast(activity, result)
        }
    }

    /**
     * Searches the list of the active section for the given courseId, removes the first match,
     * refreshes the adapter and stops. If no entry matches, nothing changes.
     */
    override fun onFeedbackDeleted(resultCode: Int, result: String?, courseId: Int) {

        DebugLog.logInfo("  courseId $courseId  sectionName $sectionName")
        if (sectionName == getString(R.string.primary)) {

            val iterator = primarySchoolCourses.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().courseId == courseId) {
                    iterator.remove()
                    courseAdapter.setNewData(primarySchoolCourses)
                    return
                }
            }

        } else if (sectionName == getString(R.string.middle_school)) {
            val iterator = middleSchoolCourses.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().courseId == courseId) {
                    iterator.remove()
                    courseAdapter.setNewData(middleSchoolCourses)
                    return
                }
            }

        } else if (sectionName == getString(R.string.high_school)) {

            val iterator = highSchoolCourses.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().courseId == courseId) {
                    iterator.remove()
                    courseAdapter.setNewData(highSchoolCourses)
                    return
                }
            }
        }
    }
}
