/*
 * Shows a paged, pull-to-refresh list of materials, either for one label or for all labels with a
 * recommended-users row on top. For the single-label type, loadMaterials asks for the list at
 * once. For any other type it first sends a GetDailyUser request, and onDecryptionLinked stores
 * the recommendation row and then calls loadMaterialList. onDecryptionResult rebuilds materialList
 * from that row plus the returned items, or appends them on load more. Clicks record currentPos
 * and dailyUserCheckPos before like, follow, share or detail requests go out, because the
 * presenter callbacks read those indices back. Results from the detail, image and profile screens
 * come back through onActivityResult and are sent out as local broadcasts, which refreshReceiver
 * here applies to the list.
 */
package cn.quavero.XGWangYi.ui.discovery.material

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.discovery.DiscoveryMaterialAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.DailyUser
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.entity.discovery.MaterialData
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem
import cn.quavero.XGWangYi.callback.DecryptionLinkListener
import cn.quavero.XGWangYi.callback.DecryptionListener
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener
import cn.quavero.XGWangYi.callback.ProgressListener
import cn.quavero.XGWangYi.presenter.AttentionPresenter
import cn.quavero.XGWangYi.presenter.LikePresenter
import cn.quavero.XGWangYi.presenter.OrderPresenter
import cn.quavero.XGWangYi.presenter.PrintParamsPresenter
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.ui.discovery.MaterialDetailActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialImageShowActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialPrintActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialReleaseActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialViewModel
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.AppInstallChecker
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PreferenceStore
import cn.quavero.XGWangYi.utils.StoragePaths
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils
import cn.quavero.XGWangYi.view.LoadingDialog
import cn.quavero.XGWangYi.view.ShareDialog
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList

class MaterialTypeFragment : BaseFragment(), View.OnClickListener, DecryptionLinkListener, DecryptionListener, ProgressListener, IntStringIntRecordListener, DecryptionRetryListener {
    /**
     * Scoped to the host activity, so dataLiveData is the same instance that other fragments of
     * that activity see; refresh and retry post true to it.
     */
    private val materialModel by lazy {
        ViewModelProvider(requireActivity()).get(MaterialViewModel::class.java)
    }

    /**
     * Found in initViews and given its layout manager and adapter in initPresenters, so it stays
     * null until onViewCreated has run.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Lets the host switch to a single label when an item's "all labels" link is tapped; the id
     * comes from the item's materialIableType parsed as an Int.
     */
    fun interface OnLabelClickListener {
        /**
         * @param labelType 标签id
         */
        fun onLabelClick(labelType: Int)
    }

    /**
     * Compared with contentType in loadMaterials; any other value, including the 0 seen when the
     * argument is absent, takes the recommendation-first path.
     */
    private val TYPE_SINGLE = 1 //单个标签
    private val TYPE_ALL = 2 //全部标签

    /**
     * Set by the host through setOnLabelClickListener; while it is null, label taps do nothing.
     */
    private var labelClickListener: OnLabelClickListener? = null

    /**
     * Read from the "str-type" argument in initPresenters and passed on to the adapter and to
     * every load-more request.
     */
    private var contentType = 0 // 全部材料 单个材料
    /**
     * Read from the "str-labId" argument; only requests for the single-label type and load-more
     * requests send it, while the all-labels request from onDecryptionLinked sends 0.
     */
    private var labId = 0 // 标签id

    /**
     * When true, onDecryptionResult appends instead of rebuilding the list, and onDecryptionLinked
     * keeps the stored recommendation row.
     */
    private var isLoadingMore = false // 是否是加载更多
    /**
     * Set only by onLoadMore and cleared by each response or error, so error() can tell that a
     * page increment needs undoing.
     */
    private var loadMorePending = false // 加载更多请求未返回
    /**
     * Index into materialList of the last clicked row. The like, follow, share and profile-result
     * handlers read it later, so it must still point at that row when the reply arrives.
     */
    private var currentPos = 0
    /**
     * Index of the clicked user inside the recommendation row's daily-user list; only onItemClick
     * sets it.
     */
    private var dailyUserCheckPos = 0

    private var materialPresenter: PrintParamsPresenter? = null
    private var attentionPresenter: AttentionPresenter? = null
    private var likePresenter: LikePresenter? = null
    private var sharePresenter: SharePresenter? = null
    private var dailyUserPresenter: OrderPresenter? = null
    private var adapter: DiscoveryMaterialAdapter? = null

    private var refreshLayout: SmartRefreshLayout? = null // 材料列表刷新加载控件
    private var releaseButton: TextView? = null // 空列表操作按钮
    private var emptyLayout: LinearLayout? = null // 内容为空提示布局
    private var emptyText: TextView? = null // 内容为空提示文案
    private var emptyImage: ImageView? = null // 内容为空提示图片

    /**
     * Starts at 1. onLoadMore raises it before the request, onDecryptionResult clamps it to the
     * server's page count, and error() lowers it after a failed load more.
     */
    private var currentPage = 1 // 当前页码
    /**
     * Compared with the current user's id in showEmptyState and on the release button; while it is
     * empty, the generic empty text is used.
     */
    private var ownerUserId = ""
    /**
     * The same list object is handed to the adapter in initPresenters. Code here changes it in
     * place and then calls notifyDataSetChanged.
     */
    private var materialList: MutableList<MaterialData> = ArrayList() // 列表数据源

    /**
     * Holds at most one row, because onDecryptionLinked clears it before adding. It is put back at
     * index 0 whenever a first-page result rebuilds materialList.
     */
    private var dailyUserData: MutableList<MaterialData> = ArrayList()  //用户推荐数据源

    fun setOnLabelClickListener(onLabelClickListener: OnLabelClickListener) {
        labelClickListener = onLabelClickListener
    }

    /**
     * 处理分享回调
     */
    override fun onDecryptionRetry(decryptionData: HttpReturnData.DecryptionData?) {
        // 分享业务
        if (decryptionData != null && decryptionData.code > 0) {
            // Maps the recorded share target to a sharing platform. The codes 2, 3, 4, 5 and 7 are
            // the ones addShare is called with from the share dialog. Any other code, or a code of
            // 0 or below, starts no share.
            when (decryptionData.shareTo) {
                2 -> {
                    // 发送给微信好友
                    shareMaterial(Wechat.NAME, decryptionData.shareUrl)
                }
                3 -> {
                    //发送给微博
                    shareMaterial(SinaWeibo.NAME, decryptionData.shareUrl)
                }
                4 -> {
                    // 发送给QQ好友
                    shareMaterial(QQ.NAME, decryptionData.shareUrl)
                }
                5 -> {
                    //发送给微信朋友圈
                    shareMaterial(WechatMoments.NAME, decryptionData.shareUrl)
                }
                7 -> {
                    //发送给qq空间好友
                    shareMaterial(QZone.NAME, decryptionData.shareUrl)
                }
            }
        }
    }

    /**
     * 处理材料列表回调
     */
    override fun onDecryptionResult(decryptionData: HttpReturnData.DecryptionData?) {
        // Closing the refresh header comes first, so it closes whether the response has items or
        // not.
        hideProgress()
        finishRefresh()
        loadMorePending = false

        // A response without an item list takes the else branch and shows the empty state,
        // whatever rows are already on screen.
        if (decryptionData?.materialList?.items != null) {
            // On a first-page or refresh result, old rows are dropped and the recommendation row
            // is put back first, so it always sits at index 0, which the view-type-0 click handler
            // relies on.
            if (!isLoadingMore) {
                materialList.clear()
                materialList.addAll(dailyUserData)
            }
            // Clamps the page counter. Example: after a load more makes currentPage 4 while
            // totalPages is 3, it becomes 3; with totalPages 0 it becomes 1; with currentPage 2
            // and totalPages 5, the server's currentPage is taken.
            currentPage = if (currentPage >= decryptionData.materialList.totalPages) {
                if (decryptionData.materialList.totalPages == 0) 1 else decryptionData.materialList.totalPages
            } else {
                decryptionData.materialList.currentPage
            }
            // Each returned item is wrapped in a MaterialData and appended after the existing
            // rows, including the recommendation row.
            for (data in decryptionData.materialList.items) {
                materialList.add(MaterialData(data))
            }
            adapter?.notifyDataSetChanged()
            // The empty state shows only when both the recommendation row and the returned items
            // are absent.
            showEmptyState(materialList.size == 0)
        } else {
            showEmptyState(true)
        }
    }

    /**
     * Whatever the response holds, this always ends by asking for the all-labels list with label
     * 0. A code other than 1, or an empty daily-user list, keeps the previously stored
     * recommendation row.
     */
    override fun onDecryptionLinked(decryptionData: HttpReturnData.DecryptionData?) {
        hideProgress()
        // The material list is requested only after this returns, so the
        // recommendation row is in place before the list response prepends it.
        if (decryptionData != null && decryptionData.code == 1) {
            // 初始化顶部的用户推荐
            if (decryptionData.dailyUserList != null && !isLoadingMore && decryptionData.dailyUserList.size != 0) {
                // Replaced only outside load more, so paging never swaps the recommendation row.
                dailyUserData.clear()
                dailyUserData.add(MaterialData(decryptionData.dailyUserList))
            }
        }
        //加载原来的材料列表
        loadMaterialList(
            0,
            TYPE_ALL
        )
    }

    override fun error(throwable: Throwable?) {
        // Every failed request lands here, so the refresh header is closed and the pending flag
        // cleared whichever request failed.
        CommonUtils.showRequestError(activity, throwable)
        hideProgress()
        finishRefresh()
        // Undoes the increment from onLoadMore. Example: a failed request for page 3 sets
        // currentPage back to 2, so the next load more asks for page 3 again. Page 1 is never
        // lowered.
        if (loadMorePending && currentPage > 1) {
            currentPage -= 1
        }
        loadMorePending = false
        // The network-error layout replaces the list only when nothing is shown yet; otherwise the
        // existing rows stay visible.
        if (materialList.size == 0) {
            emptyLayout?.visibility = View.VISIBLE
            emptyText?.setText(R.string.connect_web_fail)
            emptyImage?.setImageResource(R.mipmap.icon_net_error)
            releaseButton?.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The request codes match the startActivityForResult calls: 44 from the image viewer
            // in onItemClick, 39 from openDetail and 38 from both profile launches.
            when (requestCode) {
                44 // 材料图片
                -> {
                    val materialId = data.getIntExtra("msg_id", 0)
                    // The !! means a returned intent without a "content" extra throws here.
                    val imgItemList = data.getStringExtra("content")!!
                    // Re-sent as a broadcast so this list's receiver, and any other registered
                    // list, replaces that material's images.
                    broadcastCollectCount(materialId, imgItemList)
                }
                39 //资料详情
                -> {
                    val likeId = data.getIntExtra("like_id", 0)
                    val likeCount = data.getIntExtra("like_count", 0)
                    val materialRecordId = data.getIntExtra("msg_id", 0)
                    val attentionId = data.getIntExtra("attention_id", 0)
                    // As above, a result without "by_user_id" throws on the !!.
                    val byUserId = data.getStringExtra("by_user_id")!!

                    //通知资料广场场材料列表刷新
                    broadcastLikeCount(materialRecordId, likeId, likeCount)
                    //广播通知部分界面刷新
                    broadcastRefreshData(byUserId, attentionId)
                }
                38 //用户基本信息
                -> {
                    // Guards against the list having shrunk, for example after a refresh, while
                    // the profile screen was open.
                    if (currentPos < materialList.size) {
                        var userId = ""
                        val id = data.getIntExtra("attention_id", 0)
                        // For a material row, the author is checked; a broadcast goes out only if
                        // the attention id from the profile screen differs from the stored one.
                        val item = materialList[currentPos].materialListItem
                        if (item != null) {
                            userId = item.userId
                            if (id != item.attentionId) {
                                broadcastRefreshData(userId, id)
                            }
                        }
                        // When the row carries a daily-user list, the user at dailyUserCheckPos,
                        // which onItemClick set, is checked the same way.
                        val dailyUserList = materialList[currentPos].getmDailyUserList()
                        if (dailyUserList != null) {
                            userId = dailyUserList[dailyUserCheckPos].userId
                            if (id != dailyUserList[dailyUserCheckPos].attentionId) {
                                broadcastRefreshData(userId, id)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resets paging and clears rows each time the view is built, so a recreated view starts
        // again at page 1.
        rootView = layoutInflater.inflate(R.layout.fragment_material_type, null)
        isLoadingMore = false
        currentPage = 1
        materialList.clear()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        dailyUserPresenter?.detachView()
        materialPresenter?.detachView()
        attentionPresenter?.detachView()

        // requireActivity throws once the fragment is detached, so unregistering is skipped then.
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        // The same receiver is also unregistered when the view goes away, because registerReceiver
        // runs again in each onViewCreated.
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views must exist before initPresenters attaches the adapter,
        // initListeners needs the adapter made there, and the receiver is registered last.
        initViews()
        initPresenters()
        initListeners()
        registerReceiver()
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    /**
     * 处理关注成功与失败回调
     */
    override fun onProgressUpdated(action: Int, message: String?, result: Int) {
        // Only action 1 is handled; result above 0 shows the follow message, and any other result
        // shows the cancel message.
        if (action == 1) {
            if (result > 0) {
                showToast(R.string.attention_success)
            } else {
                showToast(R.string.cancel_attention)
            }
            // The user id comes from the row at currentPos; when that row has a daily-user list,
            // the user at dailyUserCheckPos overrides it. With currentPos out of range, nothing is
            // updated or broadcast.
            var userId = ""
            if (currentPos < materialList.size) {
                val item = materialList[currentPos].materialListItem
                if (item != null) {
                    userId = item.userId
                }

                val dailyUserList = materialList[currentPos].getmDailyUserList()
                if (dailyUserList != null) {
                    userId = dailyUserList[dailyUserCheckPos].userId
                }
                // 更新item是否已关注
                updateAttentionState(userId, result)

                // 发送广播通知更新用户基础信息是否已关注
                broadcastRefreshData(userId, result)
            }
        }
        hideProgress()
    }

    /**
     * 处理点赞成功与失败回调
     */
    override fun onIntStringIntRecorded(code: Int, result: String?, likeId: Int) {
        // Code 1 applies the change to the row at currentPos, which onItemChildClick set. A
        // positive likeId means the item is now liked, so the count rises by one. Example: a count
        // of 5 becomes 6, and an unlike from 6 goes back to 5.
        if (code == 1) {
            //点赞
            val item = materialList[currentPos].materialListItem
            item.likeId = likeId
            if (likeId > 0) {
                item.likeCount+=1
            } else {
                item.likeCount-=1
            }
            materialList[currentPos].materialListItem = item
            adapter?.notifyDataSetChanged()
        }
        hideProgress()
    }

    /**
     * 刷新列表关注按钮状态
     *
     * @param attentionUserId [String] 被关注的用户id
     * @param followState 关注状态
     */
    private fun updateAttentionState(attentionUserId: String, followState: Int) {
        // Visits every row: on material rows, every item by that user gets the new state, but
        // inside a daily-user list only the first matching user is changed before the break.
        var userId: String
        for (i in materialList.indices) {
            val item = materialList[i].materialListItem
            if (item != null) {
                userId = item.userId
                if (userId == attentionUserId) {
                    item.attentionId = (followState)
                }
            }

            val dailyUserList = materialList[i].getmDailyUserList()
            if (dailyUserList != null) {
                for (j in dailyUserList.indices) {
                    userId = dailyUserList[j].userId
                    if (userId == attentionUserId) {
                        dailyUserList[j].attentionId = (followState)
                        break
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The single-label type asks for the list directly. Every other type first asks for
     * recommended users, and the list is requested afterwards in onDecryptionLinked.
     */
    private fun loadMaterials() {
        if (contentType == TYPE_SINGLE) {
            loadMaterialList(labId, contentType)
        } else {
            requestDailyUsers()
        }
    }

    private fun finishRefresh() {
        // resetNoMoreData clears any no-more-data state so that load more can fire again after a
        // refresh.
        refreshLayout?.resetNoMoreData()
        refreshLayout?.finishRefresh()
        refreshLayout?.closeHeaderOrFooter()
    }

    private fun requestDailyUsers() {
        // Sends the logged-in user's id and token; the reply handling is in onDecryptionLinked.
        val user = UserSession.getInstance().getCurrentUser(activity)
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "GetDailyUser"
        parameter.userId = user.userId
        parameter.token = user.loginToken
        dailyUserPresenter?.fetchOrder(parameter)
    }

    /**
     * 注册刷新好友订阅广播
     */
    private fun registerReceiver() {
        // Action strings are matched exactly, so the like-count and collect-count actions keep the
        // trailing space that broadcastLikeCount and broadcastCollectCount also use.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.quavero.study.ACTION_REFRESH_DATA")
        intentFilter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_DATA")
        intentFilter.addAction("com.quavero.study.ACTION_PRINT_COUNT")
        intentFilter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ")
        intentFilter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ")
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(refreshReceiver, intentFilter)
        }
    }


    fun initPresenters() {
        // Arguments are read before loadMaterials, because contentType decides which request it
        // sends.
        val args = arguments
        if (args != null) {
            contentType = args.getInt("str-type")
            labId = args.getInt("str-labId")
        }
        LoadingDialog(activity)

        // Each presenter is attached to this fragment, which implements the callback interfaces
        // its replies arrive on.
        likePresenter = LikePresenter(activity)
        likePresenter?.attachView(this)

        sharePresenter = SharePresenter(activity)
        sharePresenter?.attachView(this)

        attentionPresenter = AttentionPresenter(activity)
        attentionPresenter?.attachView(this)

        materialPresenter = PrintParamsPresenter()
        materialPresenter?.attachView(this)

        dailyUserPresenter = OrderPresenter()
        dailyUserPresenter?.attachView(this)

        // The first request is sent before the adapter exists; responses work on materialList and
        // reach the adapter through a null-safe call.
        loadMaterials()

        val imgItems: List<MaterialData> = this.materialList
        val user = UserSession.getInstance().getCurrentUser(activity)
        // The adapter receives the list object itself, together with contentType and the current
        // user's id.
        adapter = DiscoveryMaterialAdapter(imgItems, activity, contentType, user.userId)

        val customLinearLayoutManager = CustomLinearLayoutManager(activity)
        recyclerView?.layoutManager = customLinearLayoutManager
        recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }


    fun initListeners() {
        // onLoadMore raises the page before the request and marks it pending, so error() can roll
        // it back. onRefresh starts again at page 1 and posts true to the shared ViewModel.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                currentPage+=1
                isLoadingMore = true
                loadMorePending = true
                loadMaterialList(labId, contentType)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isLoadingMore = false
                currentPage = 1
                materialModel.dataLiveData.value = true
                loadMaterials()
            }
        })

        // Position 1 is the label link: the row's materialIableType must hold an integer string,
        // or toInt throws. Position 2 opens the detail screen for that row.
        adapter?.setmOnShowAllTextViewListener(object :
            DiscoveryMaterialAdapter.OnShowAllClickListener {
            override fun onShowAllClick(position: Int, titlePosition: Int) {
                when (position) {
                    1 -> {
                        //全部标签
                        val materialItem = materialList[titlePosition].materialListItem
                        val materialIable = materialItem.materialIableType
                        val materialIableType = materialIable.toInt()
                        labelClickListener?.onLabelClick(materialIableType)
                    }
                    2 -> {
                        //全部内容
                        val item = materialList[titlePosition].materialListItem
                        openDetail(item)
                    }
                }
            }
        })

        adapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { baseAdapter, view, position ->
                PropertiesUtil.saveProperty(activity, "素材_素材列表点击", "", "")
                // Set before any branch runs, because the like, follow and share replies later
                // read the row at this index.
                currentPos = position
                // View type 1 is a material row and view type 0 the recommendation row; other
                // types are ignored.
                when (baseAdapter.getItemViewType(position)) {

                    1 -> {
                        val item = materialList[position].materialListItem
                        when (view.id) {
                            R.id.iv_user_head -> {
                                // 头像
                                val userBasicIntent =
                                    Intent(activity, OtherUserActivity::class.java)
                                // Builds a DailyUser from the item's author fields, so the profile
                                // screen gets the same JSON shape as the recommendation-row avatar
                                // path in onItemClick.
                                userBasicIntent.putExtra("value", DailyUser(
                                    item.userId, item.ggNumber,
                                    item.userPhoto, item.userName,
                                    item.userSex,
                                    item.userSign, item.attentionCount, item.fansCount,
                                    item.bySubscriptionCount, item.attentionId, item.levelName,
                                    item.levelId, item.userPhone
                                ).toJson())
                                startActivityForResult(userBasicIntent, 38)
                            }
                            R.id.ll_like -> {
                                DebugLog.logMessage("点赞")
                                // 点赞
                                addLikeCount(item)
                            }
                            R.id.ll_share -> {
                                // 分享
                                DebugLog.logMessage("MaterialListFragment_ll_share")
                                // Each platform option checks that the app is installed and then
                                // only records the share; the platform share itself starts in
                                // onDecryptionRetry once the record reply has a positive code.
                                val shareDialog =
                                    ShareDialog(mContext)
                                shareDialog.setClickListener(object : ShareDialog.OnShareClickListener {
                                        override fun onItemSelected(action: Int) {
                                            when (action) {
                                                // 微信
                                                R.id.ll_wx -> {
                                                    if (AppInstallChecker.isWeChatInstalled(context)) {
                                                        val weixin = materialList[currentPos].materialListItem
                                                        // shareType 2 with the shareTo codes 2, 5, 7, 3 and
                                                        // 4 must stay in step with the branches in
                                                        // onDecryptionRetry.
                                                        addShare(
                                                            2,
                                                            2,
                                                            "" + weixin.materialRecordId.toString()
                                                        )
                                                    } else {
                                                        showMessage("应用未安装")
                                                    }
                                                }
                                                // 微信朋友圈
                                                R.id.ll_wx_circle -> {
                                                    if (AppInstallChecker.isWeChatInstalled(context)) {
                                                        val weixinCircle = materialList[currentPos].materialListItem
                                                        addShare(
                                                            2,
                                                            5,
                                                            "" + weixinCircle.materialRecordId.toString()
                                                        )
                                                    } else {
                                                        showMessage("应用未安装")
                                                    }
                                                }
                                                // QQ空间
                                                R.id.ll_qq_zone -> {
                                                    if (AppInstallChecker.isQQInstalled(context)) {
                                                        val qqZone = materialList[currentPos].materialListItem
                                                        addShare(
                                                            2,
                                                            7,
                                                            "" + qqZone.materialRecordId.toString()
                                                        )
                                                    } else {
                                                        showMessage("应用未安装")
                                                    }
                                                }
                                                //微博
                                                R.id.ll_wb -> {
                                                    if (AppInstallChecker.isWeiboInstalled(context)) {
                                                        val weibo = materialList[currentPos].materialListItem
                                                        addShare(
                                                            2,
                                                            3,
                                                            "" + weibo.materialRecordId.toString()
                                                        )
                                                    } else {
                                                        showMessage("应用未安装")
                                                    }
                                                }
                                                //qq
                                                R.id.ll_qq -> {
                                                    if (AppInstallChecker.isQQInstalled(context)) {
                                                        val qq = materialList[currentPos].materialListItem
                                                        addShare(
                                                            2,
                                                            4,
                                                            "" + qq.materialRecordId.toString()
                                                        )
                                                    } else {
                                                        showMessage("应用未安装")
                                                    }
                                                }
                                            }
                                            // Runs after every choice, including when the app is
                                            // missing, so the dialog always closes.
                                            shareDialog.cancel()
                                        }
                                    })
                                shareDialog.show()
                            }
                            R.id.ll_print -> {
                                // 打印
                                DebugLog.logMessage("打印")
                                // Exactly one image downloads and goes straight to the preview.
                                // Any other count, including zero, opens MaterialPrintActivity
                                // with the whole item as JSON.
                                if (item.imgItem.size == 1) {
                                    showProgress()
                                    downloadAndPrint(item)
                                } else {
                                    // 跳转至打印材料界面
                                    val intent = Intent(
                                        mContext,
                                        MaterialPrintActivity::class.java
                                    )
                                    intent.putExtra("value", item.toJson())
                                    startActivity(intent)
                                }
                            }
                            R.id.tv_attention -> {
                                // 关注
                                if (!CommonUtils.isDoubleClick()) {
                                    // The stored attentionId is sent as it is; onProgressUpdated
                                    // then writes the returned state into every row by that user.
                                    val attentionStatus = item.attentionId
                                    val id = item.userId
                                    addAttention(id, attentionStatus)
                                }
                            }
                            else -> {
                                // 点击其他出进入详情页面
                                val contentItem = materialList[currentPos].materialListItem
                                // Taps on any other child view open the detail screen for the row
                                // at currentPos.
                                openDetail(contentItem)
                            }
                        }
                    }
                    // 用户推荐
                    0 -> {
                        // Removes index 0, which onDecryptionResult keeps for the recommendation
                        // row, and saves the dismiss time for this user. dailyUserData is kept, so
                        // the next first-page result adds the row again.
                        materialList.removeAt(0)
                        adapter?.notifyDataSetChanged()
                        val user = UserSession.getInstance().getCurrentUser(activity)
                        PreferenceStore.setDailyUserTime(
                            activity,
                            user.userId,
                            DateUtils.formatDateTime(System.currentTimeMillis())
                        )
                    }
                }
            }
        /**
         * 材料列表item点击事件
         */
        adapter?.setOnItemClickListener(object : DiscoveryMaterialAdapter.OnMaterialItemClickListener {
            override fun onItemClick(view: View, titlePosition: Int, contentPosition: Int) {
                // titlePosition is the row and contentPosition the image or user inside it; both
                // are stored for the result and reply handlers.
                currentPos = titlePosition
                dailyUserCheckPos = contentPosition

                when (view.id) {
                    R.id.ngl_images -> {
                        // Guards against a stale row index before the row's images are read.
                        if (titlePosition < materialList.size) {

                            //材料图片
                            val intent = Intent(activity, MaterialImageShowActivity::class.java)

                            val gson = Gson()
                            val materialItem = materialList[titlePosition].materialListItem
                            // The row's image list is sent as JSON. The viewer's result for
                            // request 44 returns the updated list under "content", and
                            // onActivityResult broadcasts it.
                            intent.putExtra(
                                "content", gson.toJson(materialItem.imgItem)
                            )
                            intent.putExtra("position", contentPosition)
                            val msgItem = materialList[titlePosition].materialListItem
                            intent.putExtra("by_user_id", msgItem.userId)
                            startActivityForResult(intent, 44)
                        }
                    }
                    R.id.iv_head -> {
                        // Profile launches from the recommendation row use the same request code
                        // 38 as the avatar of a material row.
                        val dailyUser = materialList[titlePosition].getmDailyUserList()[contentPosition]
                        val userBasicIntent = Intent(activity, OtherUserActivity::class.java)
                        userBasicIntent.putExtra("value", dailyUser.toJson())
                        startActivityForResult(userBasicIntent, 38)
                    }
                    R.id.tv_attention -> {
                        // Same follow path as on material rows, but the user and state come from
                        // the daily-user list at contentPosition.
                        if (!CommonUtils.isDoubleClick()) {
                            val attentionStatus = materialList[titlePosition].getmDailyUserList()[contentPosition].attentionId
                            val id = materialList[titlePosition].getmDailyUserList()[contentPosition].userId
                            addAttention(id, attentionStatus)
                        }
                    }
                }
            }
        })

        releaseButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Returns at once when the service check fails.
                if (!CommonUtils.isServiceAvailable(activity)) {
                    return
                }
                val user = UserSession.getInstance().getCurrentUser(activity)
                // The owner sees the release label set by showEmptyState and goes to the release
                // screen. Anyone else, or the network-error case, makes the button act as a retry
                // from page 1.
                if (user.userId == ownerUserId) {
                    // 点击跳转至发布材料界面
                    if (releaseButton?.text.toString() == resources.getString(R.string.release_material)) {
                        val intent = Intent(
                            activity,
                            MaterialReleaseActivity::class.java
                        )
                        startActivity(intent)
                        return
                    }
                }
                isLoadingMore = false
                currentPage = 1
                loadMaterials()
                materialModel.dataLiveData.value = true
            }
        })
    }

    /**
     * 初始化界面控件
     */
    fun initViews() {
        // rootView is set in onCreateView, so this must run after it.
        refreshLayout = rootView.findViewById(R.id.refreshLayout_material_type)
        releaseButton = rootView.findViewById(R.id.btn_release_material)
        emptyLayout = rootView.findViewById(R.id.layout_empty)
        emptyText = rootView.findViewById(R.id.tv_empty)
        emptyImage = rootView.findViewById(R.id.iv_empty)
        recyclerView = rootView.findViewById(R.id.rcv_list_material)
    }

    private var refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Also receives this fragment's own broadcasts, so changes made here reach the list
            // through this path too.
            when (intent.action) {
                //刷新用户关注信息
                "com.quavero.study.ACTION_REFRESH_DATA" -> {
                    val byUserId = intent.getStringExtra("userId")
                    val attentionId = intent.getIntExtra("id", 0)
                    // A broadcast without a "userId" extra throws on the !!.
                    updateAttentionState(byUserId!!, attentionId)
                }
                // 刷新材料列表
                "com.quavero.study.ACTION_REFRESH_MATERIAL_DATA" -> {
                    // A full reload: it resets paging the same way as pull-to-refresh but does not
                    // post to the ViewModel.
                    isLoadingMore = false
                    currentPage = 1
                    loadMaterials()
                }
                //点赞成功后，更新列表点赞信息
                "com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT " -> {
                    val msgId = intent.getIntExtra("msg_id", 0)
                    val likeId = intent.getIntExtra("like_id", 0)
                    val link = intent.getIntExtra("like_count", 0)
                    // Every row with that record id takes the broadcast values as they are. The
                    // count is replaced, not incremented, so applying the same broadcast twice
                    // gives the same result.
                    for (i in materialList.indices) {
                        val item = materialList[i].materialListItem
                        if (item != null) {
                            if (item.materialRecordId == msgId) {
                                item.likeId = (likeId)
                                item.likeCount = (link)
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
                // 更新材料收藏的图片信息
                "com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT " -> {
                    val msgId = intent.getIntExtra("msg_id", 0)
                    val imgContent = intent.getStringExtra("content")
                    // ImgItemListTypeToken provides the list type. A missing "content" extra makes
                    // Gson return null, and the update is skipped.
                    val imgItemList = Gson().fromJson<List<MaterialImgItem>>(
                        imgContent,
                        ImgItemListTypeToken().type
                    )
                    if (imgItemList != null) {
                        for (i in materialList.indices) {
                            val item = materialList[i].materialListItem
                            if (item != null) {
                                if (item.materialRecordId == msgId) {
                                    val materialListItem = materialList[i].materialListItem
                                    val imgItem = materialListItem.imgItem
                                    // The item's existing image list is cleared and refilled in
                                    // place, so the item keeps the same list object.
                                    imgItem.clear()
                                    imgItem.addAll(imgItemList)
                                }
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 跳转至材料详情界面
     *
     * @param item 点击的材料
     */
    private fun openDetail(item: MaterialListItem) {
        val intent = Intent(activity, MaterialDetailActivity::class.java)
        // The result comes back with request code 39. fromActivity tells the detail screen which
        // screen opened it.
        intent.putExtra("value", Gson().toJson(item))
        intent.putExtra("by_user_id", item.userId)
        intent.putExtra("fromActivity", MaterialTypeFragment::class.java.simpleName)
        startActivityForResult(intent, 39)
    }

    /**
     * 下载并打印单张图片
     *
     * @param materialItem 当前材料
     */
    private fun downloadAndPrint(materialItem: MaterialListItem) {
        // Only the first image is printed; this path is reached only when the item has exactly one
        // image.
        val imgItem = (materialItem.imgItem[0]) as MaterialImgItem
        Glide.with(
            mContext
        )
            .asBitmap()
            .load(imgItem.materialImg).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    hideProgress()
                    val localPath: String =
                        FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "0"
                    BitmapUtils.saveJpegPath(
                        bitmap,
                        localPath
                    )
                    // The print parameters are not sent here; they travel to PreviewActivity as
                    // JSON in the "studyPrint" extra next to the saved picture path.
                    val parameter = HttpParameterData.InputParameter()
                    parameter.datatype = "addprint"
                    parameter.moduleId = 8
                    parameter.questionsId = imgItem.materialRecordId
                    parameter.examinationId = imgItem.materialImgId.toString()
                    val user = UserSession.getInstance().getCurrentUser(
                        mContext
                    )
                    parameter.userId = user.userId
                    val print = TemporaryPrint()
                    val pathList = ArrayList<String>()
                    pathList.add(localPath)
                    print.picturesPath = pathList
                    val intent = Intent(
                        mContext,
                        PreviewActivity::class.java
                    )
                    intent.putExtra("value", print.toJson())
                    intent.putExtra(
                        "type",
                        15
                    )
                    intent.putExtra("studyPrint", parameter.toJson())
                    startActivity(intent)
                }

                // A failed download clears the progress state and shows a toast; no preview opens.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideProgress()
                    showToast(R.string.download_fail)
                }
            })
    }

    /**
     * 获取材料列表
     *
     * @param labId 标签
     * @param type 是否获取指定标签材料
     */
    private fun loadMaterialList(labId: Int, type: Int) {
        // The request page comes from currentPage, so callers set or change that field before
        // calling this.
        Log.d("getMaterialList", "currentPage $currentPage")
        val user = UserSession.getInstance().getCurrentUser(activity)
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "GetMaterialList"
        parameter.userId = user.userId
        parameter.token = user.loginToken
        // The type goes both into the request and to fetchParams, with a fixed page size of 10 and
        // no user filter.
        parameter.type = type
        parameter.page = currentPage
        parameter.pageSize = 10
        parameter.byUserId = ""
        // 标签id 类型
        parameter.materialIableType = labId
        materialPresenter?.fetchParams(parameter, type)
    }

    /**
     * 添加关注
     *
     * @param attentionUserId 被关注的用户id
     */
    private fun addAttention(attentionUserId: String, attentionStatus: Int) {
        // Adds the platform name, device id, IP and version code to the follow request; the reply
        // is handled in onProgressUpdated.
        val user = UserSession.getInstance().getCurrentUser(activity)
        val parameter = HttpParameterData.InputParameter()
        parameter.datatype = "AddAttention"
        parameter.userId = user.userId
        parameter.token = user.loginToken
        parameter.attentionUserId = attentionUserId
        parameter.attentionId = attentionStatus
        parameter.platform = CommonUtils.getPlatformName(
            requireActivity()
        )
        parameter.machineCode = CommonUtils.getDeviceId(activity)
        parameter.IP = IpUtils.getIp(requireActivity())
        parameter.versionCode = CommonUtils.getVersionCode(
            requireActivity()
        )
        attentionPresenter?.follow(parameter, attentionStatus)
        DebugLog.logInfo(" 用户推荐  ，关注  ")
    }

    /**
     * 记录分享
     *
     * @param shareType 分享内容类型
     * @param shareTo 分享到哪里
     * @param contentId 分享内容id
     */
    fun addShare(shareType: Int, shareTo: Int, contentId: String) {
        // contentId arrives already turned into a string from the material's record id.
        val parameter = HttpParameterData.InputParameter()
        val user = UserSession.getInstance().getCurrentUser(activity)
        parameter.datatype = "AddShare"
        parameter.userId = user.userId
        parameter.token = user.loginToken
        parameter.shareContentId = contentId
        parameter.shareType = shareType
        parameter.shareTo = shareTo
        parameter.platform = CommonUtils.getPlatformName(
            requireActivity()
        )
        parameter.machineCode = CommonUtils.getDeviceId(activity)
        parameter.IP = IpUtils.getIp(requireActivity())
        parameter.versionCode = CommonUtils.getVersionCode(
            requireActivity()
        )
        // The outcome comes back through onDecryptionRetry, which starts the platform share only when
        // code is above 0.
        sharePresenter?.shareContent(parameter)
    }

    /**
     * 分享材料
     *
     * @param platform 分享平台
     * @param shareUrl 分享链接
     */
    private fun shareMaterial(platform: String, shareUrl: String) {
        // Reads the row at currentPos when the reply arrives, so it must still be the row whose
        // share button was tapped.
        val materialListItem = materialList[currentPos].materialListItem

        // Without an author name, the title is the two hint strings joined; otherwise the author's
        // name and the "of" string sit between them.
        if (TextUtils.isEmpty(materialListItem.userName)) {
            // The first image is the shared picture, so the item needs at least one image here.
            val imgItem = (materialListItem.imgItem[0]) as MaterialImgItem
            CommonUtils.shareNetworkImage(
                mContext,
                platform,
                (getString(R.string.share_material_title_hint)
                        + getString(R.string.share_material_title_hint2)),
                getString(R.string.share_material_content_notice),
                imgItem.materialImg, shareUrl
            )
        } else {
            val imgItem = (materialListItem.imgItem[0]) as MaterialImgItem
            CommonUtils.shareNetworkImage(
                mContext,
                platform,
                (getString(R.string.share_material_title_hint)
                        + materialListItem.userName + getString(R.string.of)
                        + getString(R.string.share_material_title_hint2)),
                getString(R.string.share_material_content_notice),
                imgItem.materialImg, shareUrl
            )
        }
        // The share count only goes up locally after the platform share starts; nothing reloads it
        // from the server.
        materialListItem.shareCount+=1
        materialList[currentPos].materialListItem = (materialListItem)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 添加点赞
     *
     * @param materialItem 点赞的材料
     */
    private fun addLikeCount(materialItem: MaterialListItem) {
        val parameter = HttpParameterData.InputParameter()
        val user = UserSession.getInstance().getCurrentUser(activity)
        parameter.datatype = "AddLikeCount"
        parameter.userId = user.userId
        parameter.token = user.loginToken
        // Sends the stored likeId along with the record id; the reply's likeId decides in
        // onIntStringIntRecorded whether the count goes up or down.
        parameter.likeConentId = materialItem.materialRecordId
        parameter.likeId = materialItem.likeId
        parameter.type = 2
        likePresenter?.submitLike(parameter)
    }

    /**
     * 通知资料广场材料列表更新材料点赞信息
     *
     * @param materialRecordId 材料id
     * @param likeId 是否已点赞
     * @param count  点赞数
     */
    private fun broadcastLikeCount(materialRecordId: Int, likeId: Int, count: Int) {
        // The action string, trailing space included, must equal the one in registerReceiver, or
        // no receiver matches.
        val refreshIntent = Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ")
        refreshIntent.putExtra("msg_id", materialRecordId)
        refreshIntent.putExtra("like_id", likeId)
        refreshIntent.putExtra("like_count", count)
        // Sent only while attached, since requireActivity throws otherwise.
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(refreshIntent)
        }
    }

    /**
     * 通知资料广场材料列表更新材料收藏信息
     *
     * @param materialRecordId 材料id
     * @param contentList 收藏的内容
     */
    private fun broadcastCollectCount(materialRecordId: Int, contentList: String) {
        // Like broadcastLikeCount, the action keeps its trailing space to match the registered
        // filter.
        val refreshIntent = Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ")
        refreshIntent.putExtra("msg_id", materialRecordId)
        refreshIntent.putExtra("content", contentList)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(refreshIntent)
        }
    }

    /**
     * 发送广播通知用户基础信息刷新关注状态
     */
    private fun broadcastRefreshData(userId: String, attentionId: Int) {
        // This fragment's own receiver also gets it and runs updateAttentionState for that user.
        val refreshIntent = Intent("com.quavero.study.ACTION_REFRESH_DATA")
        refreshIntent.putExtra("userId", userId)
        refreshIntent.putExtra("id", attentionId)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(refreshIntent)
        }
    }

    /**
     * 显示/隐藏空列表提示
     *
     * @param show 是否显示
     */
    private fun showEmptyState(show: Boolean) {
        // The button is hidden first and shown again only for the list owner, so it never stays
        // visible from an earlier state.
        releaseButton?.visibility = View.GONE
        if (show) {
            recyclerView?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            // Owner-specific text appears only when ownerUserId is set. A non-owner gets a new
            // button label, but the button stays hidden.
            if (!TextUtils.isEmpty(ownerUserId)) {
                val user = UserSession.getInstance().getCurrentUser(activity)
                if (user.userId == ownerUserId) {
                    emptyText?.setText(R.string.release_material_tip)
                    releaseButton?.visibility = View.VISIBLE
                    releaseButton?.setText(R.string.release_material)
                } else {
                    releaseButton?.setText(R.string.he_has_yet_to_release_material)
                }
            } else {
                emptyText?.setText(R.string.str_data_empty)
            }
            // The empty image is set in every empty case, replacing the network-error image that
            // error() may have set.
            emptyImage?.setImageResource(R.mipmap.icon_data_empty)
        } else {
            recyclerView?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        }
    }

    /**
     * 点击事件监听
     */
    override fun onClick(v: View?) {

    }

}
