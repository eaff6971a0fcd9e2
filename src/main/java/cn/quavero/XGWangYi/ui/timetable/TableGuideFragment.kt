/*
 * Runs a five-page first-use tutorial over the timetable setup screen. setupTable runs once per
 * view. It builds a four-column course picker fed by the school-level lists, hands the timetable
 * grid to initTable, and then calls showGuide. showGuide registers NewbieGuide pages, and the
 * finger image on each page asks the controller for the next page. The page-change listener stages
 * demo changes: it selects middle school, highlights the second course and fills and clears grid
 * cells. The last page's button undoes that staging, stores the guide preference, navigates onward
 * and removes the guide.
 */
package cn.quavero.XGWangYi.ui.timetable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.curriculum.CourseAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.curriculumTable.Curriculum
import cn.quavero.XGWangYi.timetable.TimeTableActivity
import cn.quavero.XGWangYi.utils.AppPreferences
import cn.quavero.XGWangYi.ui.dimen.DensityUtils
import cn.quavero.XGWangYi.view.GridSpacingItemDecoration
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.listener.OnPageChangedListener
import com.app.hubert.guide.model.GuidePage
import kotlinx.android.synthetic.main.fragment_table_guide.*

class TableGuideFragment : BaseFragment() {

    private val tableViewModel by lazy {
        ViewModelProviders.of(activity as TimeTableActivity)
            .get(TimetableViewModel::class.java)
    }

    // The level lists are lazy, so getString only runs once the fragment is attached. Every list
    // starts with new_account and then chinese1, so index 1 is the same subject for each level;
    // the guide relies on this when it highlights position 1.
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
            Curriculum(getString(R.string.comprehensive))
        )
    }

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
            Curriculum(getString(R.string.comprehensive))
        )
    }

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
            Curriculum(getString(R.string.comprehensive))
        )
    }

    // Starts with the middle-school list, which matches the level the guide's first page selects.
    // applySchoolSelection swaps its data with setNewData.
    private val courseAdapter by lazy {
        CourseAdapter(middleSchoolCourses)
    }

    // Id of the level view applied last. It stays null until the first selection, so the first
    // call with a non-null view always goes through.
    private var selectedViewId: Int? = null

    // Text that a tapped timetable cell receives. The cell listener in setupTable compares against
    // it to decide between filling and clearing the cell.
    private var toggleText = ""

    // Resolved lazily from the layout_table host in TimeTableActivity. It is first used at the
    // final guide step, when the fragment navigates away.
    private val navController by lazy {
        Navigation.findNavController(activity as TimeTableActivity, R.id.layout_table)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is kept by BaseFragment, so it is inflated only once and returned again on
        // later calls. The container is cleared before that first inflation.
        if (rootView == null) {
            container?.removeAllViews()
            rootView = inflater.inflate(R.layout.fragment_table_guide, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isFirstLoad guards setupTable because the same rootView comes back on later calls.
        // Running setupTable twice would add a second item decoration and start the guide again.
        if (isFirstLoad) {
            isFirstLoad = false
            setupTable()
        }
    }

    protected fun setupTable() {
        // The span count of 4 must match the first argument to GridSpacingItemDecoration below.
        // The spacing is 10 dp converted to pixels for the current density.
        val layoutManager = GridLayoutManager(context, 4)
        rv_course.layoutManager = layoutManager
        rv_course.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                DensityUtils.dp2px(context!!, 10f),
                false
            )
        )
        rv_course.adapter = courseAdapter

        // initTable receives grid_layout, the cell click listener and imageView. It runs before
        // showGuide, whose pages read children 0 and 9 of grid_layout as TextViews.
        ThemeType.NORMAL.initTable(
            context as Context,
            grid_layout,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val tv = view as TextView
                    // A cell that is blank, or that shows text other than toggleText, takes
                    // toggleText. A cell already showing toggleText is cleared.
                    if (tv.text.isNullOrBlank() || tv.text != toggleText) {
                        tv.text = toggleText
                    } else {
                        tv.text = ""
                    }
                }
            },
            imageView
        )

        showGuide()
    }

    private fun applySchoolSelection(view: View?) {
        // Choosing the same level again returns here, so the adapter data and the colours are left
        // untouched. While selectedViewId is still null, a null view also returns here.
        if (view?.id == selectedViewId) return
        selectedViewId = view?.id

        // Only the three level TextViews change the adapter data. Any other view still records its
        // id and turns all three labels black.
        when (view) {
            tv_primary_school -> courseAdapter.setNewData(primarySchoolCourses)
            tv_middle_school -> courseAdapter.setNewData(middleSchoolCourses)
            tv_high_school -> courseAdapter.setNewData(highSchoolCourses)
        }

        // 切换designColor
        tv_primary_school.setTextColor(
            if (view == tv_primary_school) ContextCompat.getColor(
                context as Context,
                R.color.turquoise
            ) else ContextCompat.getColor(context as Context, R.color.black)
        )
        tv_middle_school.setTextColor(
            if (view == tv_middle_school) ContextCompat.getColor(
                context as Context,
                R.color.turquoise
            ) else ContextCompat.getColor(context as Context, R.color.black)
        )
        tv_high_school.setTextColor(
            if (view == tv_high_school) ContextCompat.getColor(
                context as Context,
                R.color.turquoise
            ) else ContextCompat.getColor(context as Context, R.color.black)
        )
    }

    private fun showGuide() {
        // The label "guide" names this guide to NewbieGuide. alwaysShow(true) makes it display
        // even if a guide with that label was shown before.
        val builder = NewbieGuide.with(this)
        builder.setLabel("guide")
        builder.alwaysShow(true)

        builder.setOnPageChangedListener(object : OnPageChangedListener {
            override fun onPageChanged(page: Int) {
                // Pages are numbered from 0 in the order they are added below. Each branch stages
                // the screen state that the matching page explains.
                when (page) {
                    1 -> {
                        // Position 1 holds chinese1 in every level list. getViewByPosition returns
                        // null when that item is not laid out, and in that case nothing is
                        // highlighted. The gray style is put back by the last page's button.
                        courseAdapter.getViewByPosition(rv_course, 1, R.id.item_layout)?.let { itemView
                            ->
                            itemView.findViewById<TextView>(R.id.tv_course)?.let { textView ->
                                textView.setBackgroundResource(R.drawable.shape_corner_20_turquoise)
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        textView.context,
                                        R.color.white
                                    )
                                )
                            }
                        }
                    }

                    0 -> {
                        // Page 0 applies middle school, the adapter's starting list, so the level
                        // selector shows that label in turquoise.
                        tv_middle_school?.let {
                            applySchoolSelection(it)
                        }
                    }

                    2 -> {
                        (grid_layout.getChildAt(0) as TextView).apply {
                            // Child 0 of grid_layout shows chinese1 as an example of a filled
                            // cell. It keeps that text until the last page's button clears it.
                            text = getString(R.string.chinese1)
                        }
                    }

                    3 -> {
                        (grid_layout.getChildAt(9) as TextView).apply {
                            // Page 3 fills the tenth child of the grid and page 4 clears it again.
                            // Moving from page 3 to page 4 therefore shows a cell being emptied.
                            text = getString(R.string.chinese1)
                        }
                    }

                    4 -> {
                        (grid_layout.getChildAt(9) as TextView).apply {
                            text = ""
                        }
                    }
                }
            }
        })


        val stepOne = GuidePage.newInstance()
        stepOne.addHighLight(course_level)
        stepOne.setLayoutRes(R.layout.guide_table_1)
        // Every page turns off cancel-anywhere, so a tap outside does nothing. The only ways
        // forward are the iv_finger images on pages 0 to 3 and tv_know on page 4.
        stepOne.setEverywhereCancelable(false)
        stepOne.setOnLayoutInflatedListener(StepOneListener())
        builder.addGuidePage(stepOne)

        val stepTwo = GuidePage.newInstance()
        stepTwo.addHighLight(ll_course)
        stepTwo.setLayoutRes(R.layout.guide_table_2)
        stepTwo.setEverywhereCancelable(false)
        stepTwo.setOnLayoutInflatedListener(StepTwoListener())
        builder.addGuidePage(stepTwo)

        val stepThree = GuidePage.newInstance()
        // Pages 2, 3 and 4 all highlight cons_table, each with its own layout.
        stepThree.addHighLight(cons_table)
        stepThree.setLayoutRes(R.layout.guide_table_3)
        stepThree.setEverywhereCancelable(false)
        stepThree.setOnLayoutInflatedListener(StepThreeListener())
        builder.addGuidePage(stepThree)

        val stepFour = GuidePage.newInstance()
        stepFour.addHighLight(cons_table)
        stepFour.setLayoutRes(R.layout.guide_table_4)
        stepFour.setEverywhereCancelable(false)
        stepFour.setOnLayoutInflatedListener(StepFourListener())
        builder.addGuidePage(stepFour)

        val stepFive = GuidePage.newInstance()
        stepFive.addHighLight(cons_table)
        stepFive.setLayoutRes(R.layout.guide_table_5)
        stepFive.setEverywhereCancelable(false)
        stepFive.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
            override fun onLayoutInflated(view: View, controller: Controller) {
                // The last page's layout must contain tv_know, since the result of findViewById is
                // used directly.
                view.findViewById<TextView>(R.id.tv_know).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        (grid_layout.getChildAt(0) as TextView).apply {
                            text = ""
                        }
                        tv_middle_school?.let {
                            applySchoolSelection(it)
                        }
                        // Stores the guide flag before navigating to tableFootFragment. The
                        // course-item reset and controller.remove() run after the navigate call,
                        // within the same click.
                        AppPreferences.setShowGuideFlag(context as Context, true)
                        navController.navigate(R.id.action_tableGuideFragment_to_tableFootFragment)

                        // Reverses the page-1 highlight on the second course item by restoring the
                        // gray background and black text. This is skipped when the item view is
                        // null.
                        courseAdapter.getViewByPosition(rv_course, 1, R.id.item_layout)?.let { itemView
                            ->
                            itemView.findViewById<TextView>(R.id.tv_course)?.let { textView ->
                                textView.setBackgroundResource(R.drawable.shape_corner_20_gray)
                                textView.setTextColor(
                                    ContextCompat.getColor(
                                        textView.context,
                                        R.color.black
                                    )
                                )
                            }
                        }

                        controller.remove()
                    }
                })
            }
        })
        builder.addGuidePage(stepFive)

        builder.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Layout listener for page 0, which wires its iv_finger image to showPage(1). view is
    // force-unwrapped, so the page layout must inflate and contain iv_finger.
    private class StepOneListener : OnLayoutInflatedListener {
        override fun onLayoutInflated(view: View?, controller: Controller) {
            view!!.findViewById<ImageView>(R.id.iv_finger).setOnClickListener(
                StepOneClickListener(
                    controller
                )
            )
        }

        /**
         * Holds only the guide Controller. As a nested class that is not inner, it keeps no
         * reference to the fragment.
         */
        private class StepOneClickListener(private val controller: Controller) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                controller.showPage(1)
            }
        }
    }

    // Same pattern as StepOneListener, on page 1. It advances to page 2, which fires the page-2
    // branch of the listener in showGuide.
    private class StepTwoListener : OnLayoutInflatedListener {
        override fun onLayoutInflated(view: View?, controller: Controller) {
            view!!.findViewById<ImageView>(R.id.iv_finger).setOnClickListener(
                StepTwoClickListener(
                    controller
                )
            )
        }

        private class StepTwoClickListener(private val controller: Controller) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                controller.showPage(2)
            }
        }
    }

    // Page 2 advances to page 3, where the page-change listener fills the tenth grid child.
    private class StepThreeListener : OnLayoutInflatedListener {
        override fun onLayoutInflated(view: View?, controller: Controller) {
            view!!.findViewById<ImageView>(R.id.iv_finger).setOnClickListener(
                StepThreeClickListener(
                    controller
                )
            )
        }

        private class StepThreeClickListener(private val controller: Controller) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                controller.showPage(3)
            }
        }
    }

    // Page 3 advances to page 4, the last page. That page uses an inline listener on tv_know
    // instead of a finger image.
    private class StepFourListener : OnLayoutInflatedListener {
        override fun onLayoutInflated(view: View?, controller: Controller) {
            view!!.findViewById<ImageView>(R.id.iv_finger).setOnClickListener(
                StepFourClickListener(
                    controller
                )
            )
        }

        private class StepFourClickListener(private val controller: Controller) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                controller.showPage(4)
            }
        }
    }

}
