/*
 * Shows the user's collected material images in a two-column staggered grid, loaded page by page
 * with pull-to-refresh, load-more and a retry button. setupViews attaches both presenters to this
 * fragment, builds the materials list the adapter reads, and starts the first load. bindListeners
 * must run after it, because it registers the click listener on the adapter created there. List
 * replies arrive in onDecryptionResult, collect replies in onIntStringIntDone and failures in
 * error, and all of them change page, loadMore and materials. Tapping a collected item opens a
 * viewer for request 44, and the list it returns replaces the local one.
 */
package cn.quavero.XGWangYi.ui.discovery

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.discovery.MaterialImageAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.DecryptionListener
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem
import cn.quavero.XGWangYi.entity.discovery.MaterialImgList
import cn.quavero.XGWangYi.presenter.CollectPresenter
import cn.quavero.XGWangYi.presenter.PrintParamsPresenter
import cn.quavero.XGWangYi.ui.MainActivity
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.view.NoUnderlineColorSpan

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 材料资料-收藏 列表
 */
class MaterialWaterfallFragment : BaseFragment(), DecryptionListener, IntStringIntDoneListener {
    /**
     * Scoped to the activity, so other fragments in the same activity get this same instance and
     * see refreshLiveData changes.
     */
    private val materialModel by lazy {
        ViewModelProviders.of(requireActivity()).get(MaterialViewModel::class.java)
    }
    private var collectPresenter: CollectPresenter? = null
    private var adapter: MaterialImageAdapter? = null
    /**
     * This same instance is handed to the adapter; it stays null until setupViews runs, which
     * every !! below relies on.
     */
    private var materials: MutableList<MaterialImgItem>? = null
    /**
     * Set by the last item click; onIntStringIntDone removes the row at this position when the
     * collect call succeeds.
     */
    private var clickedPosition = 0
    private var materialPresenter: PrintParamsPresenter? = null
    /**
     * One-based page of the latest request; load-more increments it before sending, and a failed
     * load-more rolls it back.
     */
    private var page = 1
    private var materialType = 0
    /**
     * True while a load-more request is pending; it decides whether a reply appends or replaces,
     * and whether a failure decrements page.
     */
    private var loadMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.activity_material_water_fall, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindListeners()
    }

    /**
     * Requests the current page, ten items per page, filtered by materialType; this fragment is
     * the presenter's DecryptionListener, so the reply is handled in onDecryptionResult.
     */
    private fun loadMaterials() {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "GetMaterialList"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.type = 4
        inputParameter.page = page
        inputParameter.pageSize = 10
        inputParameter.byUserId = ""
        inputParameter.materialIableType = materialType
        materialPresenter?.fetchParams(inputParameter, 4)
    }

    /**
     * Sends AddMsCollect with the record, collect and image ids of the item at position, which
     * must be a valid index; the reply lands in onIntStringIntDone, which removes clickedPosition.
     */
    private fun addCollect(position: Int) {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "AddMsCollect"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.type = 2
        val item = materials!![position]
        inputParameter.contentId = item.materialRecordId
        inputParameter.collectId = item.collectId
        inputParameter.materialImgId = item.materialImgId
        collectPresenter?.collect(inputParameter)
    }

    /**
     * Shows the placeholder when materials is empty and the grid otherwise; the empty branch also
     * resets the placeholder from a network-error state.
     */
    private fun refreshEmptyState() {
        if (materials!!.size == 0) {
            val content = mContext.resources.getString(R.string.no_collect_material)
            val spannableString = SpannableString(content)
            // The span makes the characters from length-7 up to length-4 clickable, e.g. indices
            // 13 to 16 of a 20-character message. Clicking posts 20 on the TASK_ID bus, starts
            // MainActivity and finishes the current activity.
            spannableString.setSpan(object : NoUnderlineColorSpan(mContext, R.color.green_1BCFC8) {
                override fun onClick(widget: View) {
                    val intent1 = Intent(mContext, MainActivity::class.java)
                    LiveEventBus.get<Any>("TASK_ID").post(20)
                    mActivity.startActivity(intent1)
                    mActivity.finish()
                }
            }, spannableString.length - 7, spannableString.length - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Unlike the network-error case in error, the retry action is hidden because there is
            // nothing to retry.
            requireView().findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.tv_empty) as TextView).text = spannableString
            (requireView().findViewById<View>(R.id.tv_empty) as TextView).highlightColor = 0
            (requireView().findViewById<View>(R.id.tv_empty) as TextView).movementMethod = LinkMovementMethod.getInstance()
            requireView().findViewById<View>(R.id.rv_water_fall).visibility = View.GONE
            (requireView().findViewById<View>(R.id.iv_data_empty) as ImageView).setImageResource(R.mipmap.icon_data_empty)
            (requireView().findViewById<View>(R.id.tv_action) as TextView).visibility = View.GONE
        } else {
            // A non-empty list hides the placeholder and shows the grid again.
            requireView().findViewById<View>(R.id.layout_empty).visibility = View.GONE
            requireView().findViewById<View>(R.id.rv_water_fall).visibility = View.VISIBLE
        }
    }

    /**
     * Any failed request ends this fragment's refresh and load animations.
     */
    override fun error(throwable: Throwable) {
        DebugLog.logInfo(" throws $throwable")
        CommonUtils.showRequestError(activity, throwable)
        finishRefresh()
        // E.g. a load-more from page 2 raised page to 3; the rollback sets it back to 2, so the
        // next load-more asks for page 3 again.
        if (loadMore) {
            loadMore = false
            page--
        }
        // Items already on screen are kept; only an empty list switches to the network-error image
        // with the retry button visible.
        if (materials!!.size == 0) {
            (requireView().findViewById<View>(R.id.tv_empty) as TextView).setText(R.string.connect_web_fail)
            (requireView().findViewById<View>(R.id.iv_data_empty) as ImageView).setImageResource(R.mipmap.icon_net_error)
            requireView().findViewById<View>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
        }
    }

    override fun showProgress() {}

    override fun hideProgress() {}

    /**
     * Handles the return from the viewer started with request 44 in bindListeners; its result
     * intent carries the item list as JSON under "content".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            44 -> if (data != null) {
                var needEventBus = false
                val materialStr = data.getStringExtra("content") //通过intent 传递数据
                // The TypeToken lets Gson build a list of MaterialImgItem; a missing extra gives a
                // null list, which leaves everything unchanged.
                val list = Gson().fromJson<MutableList<MaterialImgItem>>(materialStr, MaterialListTypeToken().type)
                if (list != null) {
                    // The returned list replaces the local one, so afterwards materials holds only
                    // what the viewer sent back.
                    materials!!.clear()
                    // Walks backwards so removeAt never shifts an index still to be visited; items
                    // whose collectId is 0 are dropped.
                    var i = list.size - 1
                    while (i >= 0) {
                        if (list[i].collectId == 0) {
                            list.removeAt(i)
                            needEventBus = true
                        }
                        i--
                    }
                    materials?.addAll(list)
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    refreshEmptyState()
                    // Broadcasts only when at least one item was dropped, so that other screens
                    // reload their material data.
                    if (needEventBus) {

                        // 发送广播，通知刷新素材数据
                        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_DATA"))
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * The subclass keeps the generic type List<MaterialImgItem> at runtime, which Gson needs to
     * build typed elements.
     */
    class MaterialListTypeToken : TypeToken<List<MaterialImgItem>>()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * Presenters are detached so late responses are not delivered to a destroyed view.
         */
        if (collectPresenter != null) {
            collectPresenter!!.detachView()
        }
        if (materialPresenter != null) {
            materialPresenter!!.detachView()
        }
    }

    //获取素材列表返回
    override fun onDecryptionResult(decryptionData: HttpReturnData.DecryptionData) {
        // appending records the mode of the request that produced this reply before the flag is
        // cleared for the next request.
        finishRefresh()
        val appending = loadMore
        loadMore = false
        // Code 1 means success; a failed refresh leaves the list and placeholder untouched, while
        // a failed load-more only rolls page back.
        if (decryptionData.code == 1) {
            if (decryptionData.materiaimgList != null) {
                // A refresh or the first load replaces the contents; a load-more appends to them.
                if (!appending) {
                    materials?.clear()
                }
                val materialimgItems: MaterialImgList = decryptionData.materiaimgList
                // Clamps page to the server's range: page 4 with totalPages 3 becomes 3, and
                // totalPages 0 gives 1; otherwise the server's currentPage is used.
                if (page >= materialimgItems.totalPages) {
                    page = if (materialimgItems.totalPages == 0) {
                        1
                    } else {
                        materialimgItems.totalPages
                    }
                } else {
                    page = materialimgItems.currentPage
                }
                // A page with null or no items adds nothing, but the empty state below is still
                // updated.
                if (materialimgItems.items != null && !materialimgItems.items.isEmpty()) {
                    materials?.addAll(materialimgItems.items)
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
                refreshEmptyState()
            } else {
                // A successful reply with no list shows whatever materials already holds, since it
                // was not cleared.
                refreshEmptyState()
            }
        } else if (appending) {
            page--
        }
    }

    /**
     * Handles the collect reply; retData and flag are not read.
     */
    override fun onIntStringIntDone(code: Int, retData: String, flag: Int) {
        if (code == 1) {
            // The bounds check skips removal if the list has shrunk since the click, for example
            // after a refresh.
            if (clickedPosition < materials!!.size) {
                materials?.removeAt(clickedPosition)
                if (adapter != null) {
                    adapter!!.notifyItemRemoved(clickedPosition)
                }
            }
            // Only the change to an empty list needs the placeholder; otherwise the grid is
            // already visible.
            if (materials?.size == 0) {
                refreshEmptyState()
            }
        }
    }

    /**
     * Runs on every list reply and every failure, so neither the header nor the footer stays
     * spinning, and load-more is re-enabled.
     */
    private fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * If adapter were still null, the click listener would be skipped without any error, so this
     * must follow setupViews.
     */
    protected fun bindListeners() {
        adapter?.setOnItemChildClickListener { _, _, position ->
            clickedPosition = position
            // A flagged item opens the viewer with only the flagged items; an unflagged one sends
            // the collect request and shows the deleted message.
            if (materials!![position].isFlag) {
                //收藏
                val list = ArrayList<MaterialImgItem>()
                // 点击项在已收藏列表中的序号
                var index = 0
                // index counts the flagged items up to and including position: with flags at 0, 2
                // and 3, clicking 3 gives index 3, so the viewer opens at entry 2.
                for (i in 0 until materials!!.size) {
                    if (materials!![i].isFlag) {
                        list.add(materials!![i])
                        if (i <= position) {
                            index++
                        }
                    }
                }
                val intent = Intent(activity, MaterialImageShowActivity::class.java)
                intent.putExtra("content", Gson().toJson(list))
                intent.putExtra("position", index - 1)
                // The request code 44 is the one matched in onActivityResult.
                startActivityForResult(intent, 44)
            } else {
                addCollect(position)
                showToastResId(R.string.material_deleted)
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is raised before the request; error or a failed reply undoes this.
                page++
                loadMore = true
                loadMaterials()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh also notifies observers of the shared view model, then reloads
                // from page 1.
                materialModel.refreshLiveData.value = true
                DebugLog.logInfo(" >>>  update  $materialModel")
                loadMore = false
                page = 1
                loadMaterials()
            }
        })
        // The retry button, shown by error, restarts loading from the first page.
        requireView().findViewById<TextView>(R.id.tv_action).setOnClickListener {
            loadMore = false
            page = 1
            loadMaterials()
        }
    }

    protected fun setupViews() {
        collectPresenter = CollectPresenter()
        collectPresenter?.attachView(this)
        materialPresenter = PrintParamsPresenter()
        materialPresenter?.attachView(this)
        // The adapter receives this same list, so the in-place edits and notify calls in this
        // fragment update the grid; replacing the list would leave the adapter showing the old
        // one.
        materials = ArrayList()
        adapter = MaterialImageAdapter(activity, materials)
        // Two columns in a vertical staggered grid let images of different heights pack together.
        requireView().findViewById<RecyclerView>(R.id.rv_water_fall).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //设置适配器
        requireView().findViewById<RecyclerView>(R.id.rv_water_fall).adapter = adapter
        // The first page is requested as soon as the views are set up.
        loadMaterials()
    }
}
