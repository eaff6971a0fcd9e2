/*
 * Shows the list of timetable templates. On a tap, it stores the chosen one in a view model shared
 * with the host activity, then navigates on. onViewCreated sets up the RecyclerView with a lazily
 * built adapter and then attaches the click listener. The listener saves a property naming the
 * template's position, publishes the TableInfo, and then opens the guide or foot screen depending
 * on whether the guide was already shown. The host must be a TimeTableActivity, because both the
 * nav controller and the view model are got by casting activity.
 */
package cn.quavero.XGWangYi.ui.timetable

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.curriculum.TimetableAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.curriculumTable.TableInfo
import cn.quavero.XGWangYi.timetable.TimeTableActivity
import cn.quavero.XGWangYi.utils.AppPreferences
import cn.quavero.XGWangYi.utils.PropertiesUtil

/**
 * 模板选择界面
 */
class TablePreviewFragment : BaseFragment() {
    /**
     * The cast fails unless the host is a TimeTableActivity. The controller is looked up on the
     * first navigation.
     */
    private val navController: NavController by lazy {
        (activity as TimeTableActivity).findNavController(R.id.layout_table)
    }

    //模板数据
    private val tableList: List<TableInfo> by lazy {
        // The order matters, because list position plus one becomes the number saved in the
        // property on click.
        listOf(
            TableInfo(R.mipmap.ico_table_normal, ThemeType.NORMAL),
            TableInfo(R.mipmap.ico_table_day, ThemeType.DAY),
            TableInfo(R.mipmap.ico_table_dream, ThemeType.DREAM),
            TableInfo(R.mipmap.ico_table_continue, ThemeType.CONTINUE),
            TableInfo(R.mipmap.ico_table_victory, ThemeType.VICTORY),
            TableInfo(R.mipmap.ico_table_road, ThemeType.ROAD),
            TableInfo(R.mipmap.ico_table_footprint, ThemeType.FOOT),
            TableInfo(R.mipmap.ico_table_bubble, ThemeType.BUBBLE),
            TableInfo(R.mipmap.ico_table_text_box, ThemeType.BOX),
            TableInfo(R.mipmap.ico_table_retro, ThemeType.RETRO),
            TableInfo(R.mipmap.ico_table_cat_rat, ThemeType.CAT),
            TableInfo(R.mipmap.ico_table_blackboard_new, ThemeType.BLACKBOARD)
        )
    }


    /**
     * Built on first use, once the fragment has a context. The same instance serves both
     * setupRecyclerView and setItemClickListener.
     */
    private val tableAdapter: TimetableAdapter by lazy { TimetableAdapter(context as Context, tableList) }

    private val tableViewModel by lazy {
        // Scoped to the activity, so other fragments of that activity see the tableInfo, loading
        // and saving values set here.
        ViewModelProviders.of(
            activity as TimeTableActivity
        ).get(TimetableViewModel::class.java)
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        // Clears the shared loading flag as soon as the list is being set up.
        tableViewModel.loading.value = false    //取消加载

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.rv_table).layoutManager =
            linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.rv_table).adapter = tableAdapter
    }

    protected fun setItemClickListener() {
        tableAdapter.setOnItemClickListener { adapter, _, position ->
            if (position != -1) {
                // Example: tapping the first item (position 0) passes 课程表1 as both of the last two
                // arguments, under 课程表_课程列表详情.
                val ticketInfo: TableInfo = adapter.getItem(position) as TableInfo
                //选择切换模板
                PropertiesUtil.saveProperty(
                    activity,
                    "课程表_课程列表详情",
                    "课程表" + (position + 1),
                    "课程表" + (position + 1)
                )
                // Publishes the chosen template and clears saving in the shared view model before
                // navigating, so the next fragment can read them.
                tableViewModel.tableInfo.value = ticketInfo
                tableViewModel.saving.value = false

                askShowGuidePage()
            }
        }
    }

    /**
     * 根据是否需要显示指导页面进行跳转
     */
    private fun askShowGuidePage() {
        // Once the guide has been shown, the flow goes straight to the foot screen.
        if (AppPreferences.isGuideShown(context as Context)) {
            //不需要显示指导页面时直接跳转
            navController.navigate(R.id.action_tablePreviewFragment_to_tableFootFragment)
        } else {
            navController.navigate(R.id.action_tablePreviewFragment_to_tableGuideFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_table_preview, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list and its adapter are set up before the click listener is attached to that same
        // adapter.
        setupRecyclerView()
        setItemClickListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
