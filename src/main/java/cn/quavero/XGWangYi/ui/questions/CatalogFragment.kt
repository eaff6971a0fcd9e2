/*
 * Shows a two-level expandable list of catalog nodes that come from a SelfStudyViewModel shared
 * with the host activity, and lets the user open a node's question list or join or leave learning
 * for it. The catalogNodes observer refills the groups list in place and refreshes the adapter, or
 * shows an empty or network-error panel when there are no groups. Clicks reach the fragment
 * through OnItemClickListener. They either start QuestionListActivity for a result or show the
 * view model's add and abandon dialogs. A returned node carries a learnId, which is copied back
 * into the matching list entry. initViews must run before observeData, because the observer writes
 * into groups and calls the adapter.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter2.CatalogExpandableAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.base.JsonUtils
import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse
import cn.quavero.XGWangYi.ui.questions.selfstudy.SelfStudyViewModel
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import com.drawthink.expandablerecyclerview.listener.OnRecyclerViewListener.OnItemClickListener
import com.drawthink.expandablerecyclerview.bean.RecyclerViewData

class CatalogFragment : BaseFragment(), OnItemClickListener {

    private var adapter: CatalogExpandableAdapter? = null
    private var catalogActivity: CatalogNodesActivity? = null

    /**
     * Scoped to the host activity, so the activity shares this instance. The cast throws if the
     * host is not a CatalogNodesActivity.
     */
    private val subjectViewModel by lazy {
        ViewModelProvider(activity as CatalogNodesActivity).get(SelfStudyViewModel::class.java)
    }

    private var userId: String? = null

    /**
     * Cleared and refilled in place rather than reassigned, so it stays the same instance that
     * initViews passed to the adapter.
     */
    private var groups: MutableList<RecyclerViewData<CatalogNodesResponse, CatalogNodesResponse>>? = null
    private fun observeData() {
        subjectViewModel.catalogNodes.observe(viewLifecycleOwner, Observer {
            groups?.clear()
            it?.forEach {
                // Each top-level node becomes one group, and that node's subNodes become the
                // group's children.
                val group = RecyclerViewData(it, it.subNodes, false)
                groups?.add(group)
            }

            // adapter is assigned in initViews before observeData registers this observer, so it
            // is non-null here.
            adapter!!.refresh()

            // A null LiveData value leaves groups empty, so it also leads to the plain no-data
            // panel, which has no retry action.
            if (groups == null || groups!!.isEmpty()) {
                requireView().findViewById<View>(R.id.ll_data_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rv_catalogs).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_data_empty)
                    .setImageResource(R.mipmap.icon_data_empty)
                requireView().findViewById<TextView>(R.id.tv_empty)
                    .setText(R.string.str_data_empty)
                requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_catalogs).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.ll_data_empty).visibility = View.GONE
            }
        })
        // When a refresh completes with no groups loaded, the empty list is treated as a
        // connection failure and the retry action is shown.
        subjectViewModel.learnsRefreshed.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                if (groups != null && groups!!.size == 0) {
                    requireView().findViewById<View>(R.id.ll_data_empty)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_empty)
                        ?.setText(R.string.connect_web_fail)
                    requireView().findViewById<ImageView>(R.id.iv_data_empty)
                        ?.setImageResource(R.mipmap.icon_data_empty)
                    requireView().findViewById<TextView>(R.id.tv_action)?.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_catalogs)?.visibility =
                        View.GONE
                    // This overrides the image set a few lines above, so the network-error icon is
                    // the one that shows.
                    requireView().findViewById<ImageView>(R.id.iv_data_empty)
                        ?.setImageResource(R.mipmap.icon_net_error)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rv_catalogs)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.ll_data_empty)?.visibility = View.GONE
                }
            }
        })
    }
    /**
     * Bound to the tv_action retry button, which is visible only in the network-error state.
     */
    private fun resetViewModel() {
        subjectViewModel.dayCount.setValue(0)
    }

    fun initViews() {
        catalogActivity = activity as CatalogNodesActivity?
        val parentNodes = ArrayList<CatalogNodesResponse>()
        val level2Nodes = ArrayList<CatalogNodesResponse>()
        groups = ArrayList()
        adapter = CatalogExpandableAdapter(activity, groups)
        val user = UserSession.getInstance().getCurrentUser(context)
        // Needed by the abandon dialog. Both abandon paths skip the dialog when this is null.
        userId = user.getUserId()

        adapter!!.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_catalogs)?.setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView>(R.id.rv_catalogs)?.setAdapter(adapter)

        observeData()
    }

    fun initListeners() {

        requireView().findViewById<TextView>(R.id.tv_action)?.setOnClickListener {
            resetViewModel()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Defaults to 1 when the extra is absent and is null when data is null, so either case
        // fails the type check below.
        val type = data?.getIntExtra("catalog_node_type", 1)
        // 10001 and type 0 are the same values openQuestionList sends, so only results from that
        // launch are handled.
        if (requestCode == 10001
            && resultCode == Activity.RESULT_OK
            && type == 0
        ) {
            // The cast to a non-null type throws if parsing yields null.
            val catalogNode = JsonUtils.jsonStrToObject(
                data?.getStringExtra("catalog_node"),
                CatalogNodesResponse::class.java
            ) as CatalogNodesResponse
            groups?.let {
                DebugLog.logError("parentId : ${catalogNode.parentId}")
                // A parentId of 0 marks a top-level node, so only group heads are searched. For
                // example, id 7 with parentId 0 updates the group whose id is 7.
                if (catalogNode.parentId == 0) {
                    for (group in it) {
                        val catalogNodesResponse = group.groupData
                        if (catalogNodesResponse.id == catalogNode.id) {
                            catalogNodesResponse.learnId = catalogNode.learnId
                            adapter?.notifyDataSetChanged()
                            break
                        }
                    }
                } else {
                    // Otherwise every group's subNodes are scanned, and the search stops at the
                    // first child with a matching id.
                    for (group in it) {
                        val catalogNodesResponse = group.groupData
                        for (node in catalogNodesResponse.subNodes) {
                            if (node.id == catalogNode.id) {
                                node.learnId = catalogNode.learnId
                                adapter?.notifyDataSetChanged()
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val subjectInfo =
                JsonUtils.jsonStrToObject(arguments!!.getString("subject_info"), CourseResponse::class.java) as CourseResponse
            // Bundle.getInt returns 0 when "grade" is missing. This value is later forwarded as
            // the "grade" extra.
            subjectViewModel.stageId = arguments!!.getInt("grade")
        }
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

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls use requireView, so they must run here, after onCreateView has supplied the
        // root view.
        initViews()
        initListeners()
    }

    override fun onGroupItemClick(position: Int, groupPosition: Int, view: View) {
        // Guards against clicks that arrive while the list is empty. The positions are otherwise
        // used unchecked.
        if (groups == null || groups!!.isEmpty()) {
            return
        }
        when (view.id) {
            R.id.group -> {
                openQuestionList(groups!![groupPosition].groupData)
            }
            R.id.tv_parent_join -> {
                val catalogNode = groups!![groupPosition].groupData
                // A learnId of 0 means the node has not been joined, so the add dialog is shown.
                // Any other value leads to the abandon dialog for that learnId.
                if (catalogNode.learnId == 0) {
                    subjectViewModel.showAddLearnDialog(
                        activity as CatalogNodesActivity, catalogNode.id, 0,
                        subjectViewModel.course?.coursesName.toString() + ' ' + catalogNode.name,
                        0
                    )
                } else {
                    if (userId != null) {
                        subjectViewModel.showAbandonDialog(
                            userId!!,
                            activity as Activity,
                            catalogNode.learnId,
                            catalogNode.id
                        )
                    }
                }
            }
        }
    }

    override fun onChildItemClick(
        position: Int,
        groupPosition: Int,
        childPosition: Int,
        view: View
    ) {
        if (groups == null || groups!!.isEmpty()) {
            return
        }
        when (view.id) {
            R.id.child -> {
                openQuestionList(groups!![groupPosition].getChild(childPosition))
            }

            R.id.tv_child_join -> {
                val catalogNode = groups!![groupPosition].getChild(childPosition)
                if (catalogNode.learnId == 0) {
                    // A child passes its parentId and its own id, where a group passes its id and
                    // 0. The title here has three parts: course, group and child names.
                    subjectViewModel.showAddLearnDialog(
                        activity as CatalogNodesActivity,
                        catalogNode.parentId,
                        catalogNode.id,
                        subjectViewModel.course?.coursesName.toString() + ' ' + groups!![groupPosition].groupData.name + ' ' + catalogNode.name,
                        0
                    )
                } else {
                    if (userId != null) {
                        subjectViewModel.showAbandonDialog(userId!!, activity as Activity, catalogNode.learnId, catalogNode.id)
                    }
                }
            }
        }
    }

    private fun openQuestionList(catalogNode: CatalogNodesResponse) {
        val intent = Intent(activity, QuestionListActivity::class.java)
        // These extras describe the selected course, grade and node to QuestionListActivity.
        intent.putExtra("courseId", subjectViewModel.course?.coursesId)
        intent.putExtra("course_info", subjectViewModel.course?.toJson())
        intent.putExtra("grade", subjectViewModel.stageId)
        // Type 0 is the same value onActivityResult requires on the way back before it updates
        // learnId.
        intent.putExtra("catalog_node_type", 0)
        intent.putExtra("catalog_node", catalogNode.toJson())
        subjectViewModel.apply {
            // If textBookIndex is past the end of textBooks, the method returns here and no screen
            // is started.
            if (textBookIndex >= textBooks.size) return
            intent.putExtra(
                "textbook_info",
                textBooks[textBookIndex].toJson()
            )
        }
        // The request code must match the 10001 check in onActivityResult so the returned learnId
        // is applied.
        startActivityForResult(intent, 10001)
    }
}
