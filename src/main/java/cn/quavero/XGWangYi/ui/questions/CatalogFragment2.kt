/*
 * Shows a two-level catalog of knowledge points, with each group's children taken from its
 * subPoints, and lets the user join or abandon a point or open its question list. onViewCreated
 * runs initData first, which loads the course and grade from the arguments, creates the list and
 * adapter, and wires the listeners. It then runs observeData, which fills the list from the shared
 * view model's knowledgePoints and switches between the list, the empty state and the
 * network-error state. Clicking a row launches QuestionListActivity with request code 10001, and
 * onActivityResult copies the returned learnId back into the matching node.
 */
package cn.quavero.XGWangYi.ui.questions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.KnowledgePointsAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse
import cn.quavero.XGWangYi.ui.questions.selfstudy.SelfStudyViewModel
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import com.drawthink.expandablerecyclerview.bean.RecyclerViewData
import com.drawthink.expandablerecyclerview.listener.OnRecyclerViewListener

class CatalogFragment2 : BaseFragment(), OnRecyclerViewListener.OnItemClickListener {

    /**
     * Scoped to the host activity, so every fragment of that activity shares the same course,
     * stageId and learn data; the cast throws if the host is not a CatalogNodesActivity.
     */
    private val subjectViewModel: SelfStudyViewModel by lazy {
        ViewModelProviders.of(activity as CatalogNodesActivity)
            .get(SelfStudyViewModel::class.java)
    }

    /**
     * Stays null until initData runs, and after that it is only changed in place, because the
     * adapter was built with this same instance. Each entry pairs a point as the group with its
     * subPoints as the children.
     */
    private var groupList: MutableList<RecyclerViewData<KnowledgePointsResponse, KnowledgePointsResponse>>? =
        null
    private var adapter: KnowledgePointsAdapter? = null
    private var catalogActivity: CatalogNodesActivity? = null
    /**
     * Read once in initData; the abandon dialogs are skipped while this is null.
     */
    private var userId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        catalogActivity = activity as CatalogNodesActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_catalog, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observeData adds to groupList with !!, so the list must be created first.
        initData()
        observeData()
    }


    private fun observeData() {
        subjectViewModel.knowledgePoints.observe(
            viewLifecycleOwner, Observer {
                // The list is filled only while it is empty. Once one emission has loaded points,
                // later knowledgePoints emissions are ignored and never replace the catalog.
                if (groupList.isNullOrEmpty()) {
                    it?.let {
                        for (res in it) {
                            val group = RecyclerViewData(res, res.subPoints, false)
                            groupList!!.add(group)
                        }
                    }

                    adapter?.refresh()
                    // Checked again after filling, so a null or empty emission leads to the
                    // no-data state instead of an empty list.
                    if (groupList.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.ll_data_empty).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_catalogs).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.str_data_empty)
                        requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_data_empty)
                    } else {
                        // If learn records are not loaded yet, they are requested here and this
                        // observer makes no further change. Otherwise their learn ids are bound
                        // onto the groups before the adapter is told to redraw.
                        val temps = subjectViewModel.learnList.value
                        if (temps.isNullOrEmpty()) {
                            val user = UserSession.getInstance().getCurrentUser(context)
                            val userId = user.userId
                            subjectViewModel.fetchLearnRecords(userId)
                        } else {
                            if (subjectViewModel.learnList.value != null) {
                                subjectViewModel.bindLearnIds(
                                    groupList!!,
                                    subjectViewModel.learnList.value!!
                                )
                                adapter?.notifyDataSetChanged()
                            }
                        }

                        requireView().findViewById<RecyclerView>(R.id.rv_catalogs).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.ll_data_empty).visibility = View.GONE
                    }
                }
            }
        )

        // A true value with no groups shows the network-error state with a visible retry action.
        // With groups present, it only reveals the list. The !! relies on initData having run.
        subjectViewModel.learnsRefreshed.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                if (groupList!!.size == 0) {
                    requireView().findViewById<View>(R.id.ll_data_empty).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_data_empty)
                        .setImageResource(R.mipmap.icon_net_error)
                    requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.connect_web_fail)
                    requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_catalogs).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_catalogs).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.ll_data_empty).visibility = View.GONE
                }
            }
        })
    }


    /**
     * The retry action from the error state only writes 1 back to dayCount; this fragment starts
     * no other reload.
     */
    private fun resetPageIndex() {
        subjectViewModel.dayCount.value = 1
    }

    /**
     * Called from initData after the adapter exists; calling it earlier throws on adapter!!.
     */
    fun initListeners() {
        adapter!!.setOnItemClickListener(this)

        view?.findViewById<TextView>(R.id.tv_action)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resetPageIndex()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Copy the learn id of the node returned by the question list back into the catalog
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // nodeType is null when no data came back and 0 when the extra is missing, so only
            // nodes sent as type 1 are handled; startQuestionList always sends 1.
            val nodeType =
                data?.getIntExtra(
                    "catalog_node_type",
                    0
                )
            if (nodeType == 1 && data != null) {
                val result =
                    JsonUtils.jsonStrToObject(
                        data.getStringExtra("catalog_node"),
                        KnowledgePointsResponse::class.java
                    ) as KnowledgePointsResponse
                groupList?.let {
                    // A parentId of 0 marks a top-level group, so only the groups are searched.
                    // Any other value searches every group's subPoints. Example: a result with id
                    // 42 and parentId 7 scans the children until it finds id 42, copies its
                    // learnId, redraws and returns. Both branches stop at the first match.
                    if (result.parentId == 0) {
                        for( each in it){
                            val g1 = each.groupData
                            if (g1.id == result.id) {
                                g1.learnId = result.learnId
                                adapter?.notifyDataSetChanged()
                                break
                            }
                        }

                    } else {
                        for( each in it){
                            val g1 = each.groupData
                            for( each in g1.subPoints){
                                if (each.id == result.id) {
                                    each.learnId = result.learnId
                                    adapter?.notifyDataSetChanged()
                                    return
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * The join button toggles enrollment. A learnId of 0 means the point is not joined, so the add
     * dialog opens with the point's id and 0 as the child id. Any other value opens the abandon
     * dialog instead. The title joins the course name and the point name with a space, for example
     * "Math Algebra"; if no course is set, it starts with "null".
     */
    override fun onGroupItemClick(position: Int, groupPosition: Int, v: View) {
        DebugLog.logMessage(" -->>> onGroupItemClick() " + v.id)
        if (groupList.isNullOrEmpty()) {
            return
        }
        when (v.id) {
            R.id.tv_parent_join -> {
                DebugLog.logMessage(" -->>> onGroupItemClick() tv_parent_join ")
                // groupPosition comes from the adapter and is assumed to be a valid index into
                // groupList.
                val kp = groupList!![groupPosition].groupData
                if (kp.learnId == 0) {
                    DebugLog.logMessage("课程: " + subjectViewModel.course?.coursesName + "  " + kp.name)
                    subjectViewModel.showAddLearnDialog(
                        activity as CatalogNodesActivity,
                        kp.id,
                        0,
                        subjectViewModel.course?.coursesName + " " + kp.name,
                        1
                    )
                } else {
                    userId?.let {
                        subjectViewModel.showAbandonDialog(it, activity as Activity, kp.learnId, kp.id)
                    }
                }
            }
            R.id.group -> {
                DebugLog.logMessage(" -->>> onGroupItemClick() group ")
                val node = groupList!![groupPosition].groupData
                startQuestionList(node)
            }
        }
    }

    override fun onChildItemClick(position: Int, groupPosition: Int, childPosition: Int, v: View) {
        DebugLog.logMessage(" -->>> onChildItemClick() " + v.id)
        if (groupList.isNullOrEmpty()) {
            return
        }
        when (v.id) {
            R.id.tv_child_join -> {
                DebugLog.logMessage("  show Join dialog ")
                // For a child, the add dialog receives parentId and the child's own id. Its title
                // joins the course name, the group's name and the child's name.
                val kp =  groupList!![groupPosition].getChild(childPosition)
                DebugLog.logMessage("onChildItemClick   " + kp.learnId)
                if (kp.learnId == 0) {
                    subjectViewModel.showAddLearnDialog(
                        activity as CatalogNodesActivity,
                        kp.parentId,
                        kp.id,
                        subjectViewModel.course?.coursesName + " " + groupList!![groupPosition].groupData.name + " " + kp.name,
                        1
                    )
                } else {
                    userId?.let {
                        subjectViewModel.showAbandonDialog(it, activity as Activity, kp.learnId, kp.id)
                    }
                }
            }
            R.id.child -> {
                val node =  groupList!![groupPosition].getChild(childPosition)
                startQuestionList(node)
            }
        }
    }


    /**
     * Public and not idempotent. It reads the JSON in "subject_info" into course and "grade" into
     * stageId; with no arguments, the view model keeps whatever it already holds.
     */
    fun initData() {
        arguments?.let {
            subjectViewModel.course = JsonUtils.jsonStrToObject(
                it.getString("subject_info"),
                CourseResponse::class.java
            ) as CourseResponse
            subjectViewModel.stageId = it.getInt("grade")
        }
        // A new list replaces the old one each call, so calling this again drops the loaded groups
        // and rebuilds the adapter on the empty list.
        groupList = ArrayList<RecyclerViewData<KnowledgePointsResponse, KnowledgePointsResponse>>()
        val user = UserSession.getInstance().getCurrentUser(context)
        userId = user.userId
        adapter =
            KnowledgePointsAdapter(
                activity,
                groupList
            )
        view?.findViewById<RecyclerView>(R.id.rv_catalogs)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_catalogs)?.adapter = adapter
        initListeners()
    }

    /**
     * The course extras are added only when a course is set. The textbook comes from
     * textBooks[textBookIndex] and throws if that index is out of range. The request code 10001
     * and node type 1 are what onActivityResult checks for.
     */
    private fun startQuestionList(node: KnowledgePointsResponse) {
        val i = Intent(activity, QuestionListActivity::class.java)
        val scd = subjectViewModel.course
        if (scd != null) {
            i.putExtra("courseId", scd.coursesId)
            i.putExtra("course_info", scd.toJson())
        }
        i.putExtra("grade", subjectViewModel.stageId)
        i.putExtra(
            "catalog_node_type",
            1
        )
        i.putExtra("catalog_node", node.toJson())
        i.putExtra(
            "textbook_info",
            subjectViewModel.textBooks[subjectViewModel.textBookIndex].toJson()

        )

        startActivityForResult(i, 10001)
    }

}
