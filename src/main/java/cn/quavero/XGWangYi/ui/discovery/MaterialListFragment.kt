/*
 * Shows a paged, pull-to-refresh list of material posts, optionally headed by a row of daily
 * users, and handles like, follow, share, print and detail actions on the rows. setupViews starts
 * loading: loadData either requests daily users or requests the material page directly, and
 * onDecryptionLinked puts a daily-user row at index 0 before it requests the page.
 * onDecryptionResult appends rows to, or replaces rows in, materialDataList, the one list the
 * adapter also holds. Changes made on other screens come back through onActivityResult and are
 * re-sent as local broadcasts. The receiver registered in onViewCreated applies them to matching
 * rows, while selectedPosition and dailyUserPos, set on each click, tell later callbacks which row
 * they concern.
 */
package cn.quavero.XGWangYi.ui.discovery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.discovery.DiscoveryMaterialAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.DecryptionLinkListener
import cn.quavero.XGWangYi.callback.DecryptionListener
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener
import cn.quavero.XGWangYi.callback.ProgressListener
import cn.quavero.XGWangYi.entity.DailyUser
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.discovery.MaterialData
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem
import cn.quavero.XGWangYi.presenter.AttentionPresenter
import cn.quavero.XGWangYi.presenter.LikePresenter
import cn.quavero.XGWangYi.presenter.OrderPresenter
import cn.quavero.XGWangYi.presenter.PrintParamsPresenter
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager
import cn.quavero.XGWangYi.utils.DateUtils
import cn.quavero.XGWangYi.utils.DebugLog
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

/**
 * The fragment passes itself to each presenter through attachView, so all these listener callbacks
 * run on this instance. They read materialDataList and the stored click positions, so those must
 * already be set when the matching request is made.
 */
class MaterialListFragment : BaseFragment(), DecryptionListener, ProgressListener, DecryptionLinkListener, IntStringIntRecordListener, DecryptionRetryListener {
    private var materialPresenter: PrintParamsPresenter? = null
    private var attentionPresenter: AttentionPresenter? = null
    /**
     * Read from the "dataType" argument: 1 if the key is absent, and the initial 0 if there are no
     * arguments at all. It is sent as the list type and passed to the adapter. Only 2 enables the
     * daily-user row, and only 5 reads by_user_id.
     */
    private var dataType: Int = 0
    /**
     * Sent as materialIableType with every list request; no code in this class assigns it, so it
     * stays 0.
     */
    private var materialType: Int = 0
    private var dailyUserPresenter: OrderPresenter? = null
    /**
     * Row index of the last tapped item. onActivityResult, onProgressUpdated,
     * onIntStringIntRecorded and shareToPlatform read it later, so it must still point at that row
     * when their results arrive.
     */
    private var selectedPosition = 0
    /**
     * Index of the last tapped user inside a row's daily-user list; only meaningful when
     * selectedPosition points at a row that has such a list.
     */
    private var dailyUserPos = 0
    /**
     * Created once in setupViews and handed to the adapter, which shows this same instance. The
     * code only clears, refills or edits it and then calls notifyDataSetChanged, so assigning a
     * new list here would leave the adapter showing the old one.
     */
    private var materialDataList: MutableList<MaterialData>? = null
    private var adapter: DiscoveryMaterialAdapter? = null
    private var likePresenter: LikePresenter? = null
    private var currentUser: User? = null
    private var sharePresenter: SharePresenter? = null
    /**
     * Page sent with the next list request. It is reset to 1 on refresh and raised by one on
     * load-more. error lowers it again when a load-more fails, and onDecryptionResult clamps it to
     * the server's page count.
     */
    private var page: Int = 1
    /**
     * true means the next result is appended: the initial load and load-more. false means the list
     * is replaced: pull-to-refresh, retry and the refresh broadcast. onDecryptionResult and
     * onDecryptionLinked clear rows only when it is false.
     */
    private var refreshing: Boolean = true
    /**
     * Author whose materials are listed. It is set only when dataType is 5 and stays empty
     * otherwise; an empty value makes updateEmptyView show the generic empty text.
     */
    private var byUserId: String = ""
    /**
     * Scoped to the host activity, so any fragment of that activity asking for MaterialViewModel
     * gets this same instance. onRefresh and the retry button set its dataLiveData to true.
     */
    private val materialModel by lazy {
        ViewModelProviders.of(requireActivity()).get(MaterialViewModel::class.java)
    }

    /**
     * Applies broadcast changes to rows already loaded, whether this fragment or another screen
     * sent them. It is registered in onViewCreated and unregistered in onDestroyView. Every branch
     * edits the shared list in place and then notifies the adapter.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The like-count and collect-count actions end with a space. registerReceiver and the
            // broadcast helpers use the same strings, and all of them must stay identical or the
            // intent will not match the filter.
            when (intent.action) {
                "com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT " -> {
                    // Missing extras default to 0, so an intent without msg_id matches only rows
                    // whose materialRecordId is 0.
                    val msgId = intent.getIntExtra("msg_id", 0)
                    val likeId = intent.getIntExtra("like_id", 0)
                    val likeCount = intent.getIntExtra("like_count", 0)

                    // Every row with that record id is updated, not just the first one. Rows whose
                    // materialListItem is null are skipped.
                    var i = 0
                    val s = materialDataList!!.size
                    while (i < s) {
                        val m = materialDataList!![i].materialListItem
                        if (m != null && m.materialRecordId == msgId) {
                            m.likeId = likeId
                            m.likeCount = likeCount
                        }
                        i++
                    }
                    adapter?.notifyDataSetChanged()
                }
                "com.quavero.study.ACTION_REFRESH_DATA" -> {
                    // Without a userId the broadcast is ignored, since updateAttentionState
                    // matches rows by user id.
                    val userId = intent.getStringExtra("userId") ?: return
                    val attentionId = intent.getIntExtra("id", 0)

                    updateAttentionState(userId, attentionId)
                }
                "com.quavero.study.ACTION_REFRESH_MATERIAL_DATA" -> {
                    // Behaves like a pull-to-refresh: the list is replaced from page 1, and the
                    // request goes through the daily-user check again.
                    refreshing = false
                    page = 1
                    loadData()
                }
                "com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT " -> {
                    val msgId = intent.getIntExtra("msg_id", 0)
                    val content = intent.getStringExtra("content")
                    // content is the JSON image list forwarded from the request-44 result. If the
                    // content string is null, Gson returns null and the rows are left as they are.
                    val imgList = Gson().fromJson<List<MaterialImgItem>>(content, object : TypeToken<List<MaterialImgItem>>() {

                    }.type)
                    if (null != imgList) {
                        var i = 0
                        val s = materialDataList!!.size
                        while (i < s) {
                            if (materialDataList!![i].materialListItem?.materialRecordId == msgId) {
                                // The existing image list is emptied and refilled in place rather
                                // than swapped for the parsed one.
                                val imgItem = materialDataList!![i].materialListItem.imgItem
                                imgItem.clear()
                                imgItem.addAll(imgList)
                            }
                            i++
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Handles results from screens this fragment started: 38 from OtherUserActivity, 39 from
     * MaterialDetailActivity and 44 from MaterialImageShowActivity. Each result is re-sent as a
     * local broadcast instead of being applied directly, so the receiver updates this list the
     * same way it updates any other registered receiver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return without data changes nothing.
        if (null == data) return
        when (requestCode) {
            // The bounds check covers a list that shrank, for example through a refresh, while the
            // other screen was open.
            38 -> if (this.selectedPosition < materialDataList!!.size) {
                val attentionId = data.getIntExtra("attention_id", 0)
                var userId: String
                val m = materialDataList!![this.selectedPosition].materialListItem
                if (m != null) {
                    userId = m.userId
                    // A broadcast is sent only when the follow state changed. For example, a row
                    // with attentionId 0 and a returned attention_id of 57 sends a refresh, while
                    // 0 and 0 sends nothing.
                    if (attentionId != m.attentionId) {
                        broadcastRefreshData(userId, attentionId)
                    }
                }

                // When the selected row carries a daily-user list, the user at dailyUserPos from
                // the last item click is compared as well.
                val dailyUserList = materialDataList!![this.selectedPosition].getmDailyUserList()
                if (dailyUserList != null) {
                    userId = dailyUserList[dailyUserPos].userId
                    if (attentionId != dailyUserList[dailyUserPos].attentionId) {
                        broadcastRefreshData(userId, attentionId)
                    }
                }
            }
            // Both broadcasts are sent even if nothing changed. A missing by_user_id becomes an
            // empty string, which matches only rows whose userId is empty.
            39 -> {
                val likeId = data.getIntExtra("like_id", 0)
                val likeCount = data.getIntExtra("like_count", 0)
                val msgId = data.getIntExtra("msg_id", 0)

                val attentionId = data.getIntExtra("attention_id", 0)
                val userId = data.getStringExtra("by_user_id") ?: ""
                broadcastLikeCount(msgId, likeId, likeCount)

                broadcastRefreshData(userId, attentionId)

            }
            // Without content there is nothing to forward, so no broadcast is sent.
            44 -> {
                val msgId = data.getIntExtra("msg_id", 0)
                val content = data.getStringExtra("content") ?: return
                broadcastCollectCount(msgId, content)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so the layout parameters of its root element
        // are not applied against the fragment container.
        rootView = layoutInflater.inflate(R.layout.fragment_material_rcv_list, null)

        likePresenter = LikePresenter(activity)
        likePresenter?.attachView(this)

        sharePresenter = SharePresenter(activity)
        sharePresenter?.attachView(this)

        // The user is cached once here, before onViewCreated. submitLike and addShareRecord read
        // it with !!, while the other requests look the user up again each time.
        currentUser = UserSession.getInstance().getCurrentUser(mContext)

        return rootView
    }

    /**
     * Presenters attached in setupViews are detached in onDestroyView, or here if still set.
     * likePresenter and sharePresenter are not detached here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (dailyUserPresenter != null) {
            dailyUserPresenter!!.detachView()
        }

        if (materialPresenter != null) {
            materialPresenter!!.detachView()
        }

        if (attentionPresenter != null) {
            attentionPresenter!!.detachView()
        }

        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        }
    }

    /**
     * The presenters are set to null here, so the null checks in onDestroy skip them later. The
     * receiver is unregistered in both methods; LocalBroadcastManager ignores an unregister call
     * for a receiver it no longer holds.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        dailyUserPresenter?.detachView()
        dailyUserPresenter = null
        materialPresenter?.detachView()
        materialPresenter = null
        attentionPresenter?.detachView()
        attentionPresenter = null
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        }
    }

    /**
     * Order matters. setupViews creates the list, the presenters and the adapter and starts the
     * first load. setupListeners then attaches listeners to that adapter; called earlier, its
     * adapter?. calls would attach nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupExtras()
        setupListeners()
        registerReceiver()
    }

    /**
     * A positive code opens the platform share with the returned URL. The codes are the same ones
     * the share dialog maps to: 2 Wechat, 3 SinaWeibo, 4 QQ, 5 WechatMoments and 7 QZone. Any
     * other value shares nothing.
     */
    override fun onDecryptionRetry(result: HttpReturnData.DecryptionData) {
        if (result.code > 0) {
            when (result.shareTo) {
                2 -> shareToPlatform(Wechat.NAME, result.shareUrl)
                3 -> shareToPlatform(SinaWeibo.NAME, result.shareUrl)
                4 -> shareToPlatform(QQ.NAME, result.shareUrl)
                5 -> shareToPlatform(WechatMoments.NAME, result.shareUrl)
                7 -> shareToPlatform(QZone.NAME, result.shareUrl)
            }
        }
    }

    /**
     * A missing list or a missing items array shows the empty view and leaves the current rows in
     * place.
     */
    override fun onDecryptionResult(decryptionData: HttpReturnData.DecryptionData) {
        hideProgress()
        stopRefreshing()

        val materialList = decryptionData.materialList
        if (null == materialList || materialList!!.items == null) {
            updateEmptyView(true)
            return
        }

        // Old rows are dropped when refreshing is false, except on the daily-user path. There
        // onDecryptionLinked has already cleared the list and put the daily-user row at index 0,
        // and clearing again would remove that row.
        if (!refreshing && !needsDailyUserRefresh()) {
            materialDataList?.clear()
        }

        // Clamps page to the server's totals. Page 3 with totalPages 2 becomes 2, and page 1 with
        // totalPages 0 stays 1. Page 2 of 5 takes currentPage from the response.
        page = if (page >= materialList.totalPages) if (materialList.totalPages == 0) 1 else materialList.totalPages else materialList.currentPage

        val size = materialList.items.size

        // Each item is wrapped and appended after any existing rows, including a daily-user row at
        // index 0.
        for (i in 0 until size) {
            materialDataList?.add(MaterialData(materialList.items[i]))
        }

        adapter?.notifyDataSetChanged()

        // The whole list is checked, not just the new page, so an empty load-more page keeps the
        // earlier rows visible.
        if (materialDataList!!.size == 0) {
            updateEmptyView(true)
        } else {
            updateEmptyView(false)
        }
    }

    /**
     * Clears old rows when refreshing is false, then puts the daily-user row first. It always
     * requests the material page afterwards, and onDecryptionResult appends that page after the
     * row. A code other than 1, or a null list, skips the row but still loads the materials.
     */
    override fun onDecryptionLinked(result: HttpReturnData.DecryptionData) {
        hideProgress()
        if (!refreshing) {
            materialDataList!!.clear()
        }
        if (result.code == 1 && result.dailyUserList != null) {
            materialDataList!!.add(0, MaterialData(result.dailyUserList))
        }
        requestMaterialList()
    }

    /**
     * Handles the follow result when type is 1. A positive recordId shows the success toast and
     * becomes the new attentionId; 0 or less shows the cancel toast. The user is taken from the
     * selected row, or from the tapped daily user if that row has a daily-user list.
     */
    override fun onProgressUpdated(type: Int, result: String, recordId: Int) {
        if (type == 1) {
            if (recordId > 0) {
                showToast(R.string.attention_success)

            } else {
                showToast(R.string.cancel_attention)

            }

            var userId: String
            if (this.selectedPosition < materialDataList!!.size) {
                val m = materialDataList!![this.selectedPosition].materialListItem

                userId = if (m != null) m.userId else ""

                val dailyUserList = materialDataList!![this.selectedPosition].getmDailyUserList()
                if (dailyUserList != null) {
                    userId = dailyUserList[dailyUserPos].userId
                }

                val finalUserId = userId
                // The change is applied locally at once and also broadcast. The receiver then runs
                // updateAttentionState again with the same values, which changes nothing more in
                // this list.
                updateAttentionState(finalUserId, recordId)

                broadcastRefreshData(userId, recordId)
            }
        }

        hideProgress()
    }

    override fun hideProgress() {
    }

    override fun showProgress() {
    }

    /**
     * A load-more that already raised page gets it back, so page 3 returns to 2. The refresh
     * indicators stop, and an empty list shows the network-error view with the action button
     * visible as a retry.
     */
    override fun error(throwable: Throwable) {
        CommonUtils.showRequestError(activity, throwable)

        hideProgress()
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading && page > 1) page--
        stopRefreshing()

        if (materialDataList!!.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.connect_web_fail)
            requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_net_error)
            requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
        }
    }

    /**
     * Handles the like result when type is 1. recordId becomes the likeId, and the count moves by
     * one: 5 becomes 6 for a positive recordId and 4 otherwise. The row is the one at
     * selectedPosition when the result arrives.
     */
    override fun onIntStringIntRecorded(type: Int, name: String, recordId: Int) {
        if (type == 1) {
            val m = materialDataList!![this.selectedPosition].materialListItem
            m.likeId = recordId
            if (recordId > 0) {
                m.likeCount = m.likeCount + 1
            } else {
                m.likeCount = m.likeCount - 1
            }
            materialDataList!![this.selectedPosition].materialListItem = m
            adapter!!.notifyDataSetChanged()
        }

        hideProgress()
    }

    /**
     * Uses requireView, so it can only run from onViewCreated or later.
     */
    protected fun setupViews() {
        materialDataList = ArrayList()

        LoadingDialog(activity)
        val params = arguments
        if (params != null) {
            dataType = params.getInt("dataType", 1)

            when (dataType) {
                5 -> byUserId = params.getString("by_user_id", "")
            }
        }

        dailyUserPresenter = OrderPresenter()
        dailyUserPresenter?.attachView(this)

        attentionPresenter = AttentionPresenter(activity)
        attentionPresenter?.attachView(this)

        materialPresenter = PrintParamsPresenter()
        materialPresenter?.attachView(this)

        requireView().findViewById<RecyclerView>(R.id.rcv_list).itemAnimator = DefaultItemAnimator()

        // The adapter gets the same list instance, plus the current user's id read again from
        // UserSession.
        adapter = DiscoveryMaterialAdapter(materialDataList, activity, dataType, UserSession.getInstance().getCurrentUser(activity).userId)
        requireView().findViewById<RecyclerView>(R.id.rcv_list).layoutManager = CustomLinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rcv_list).adapter = adapter

        // First load: refreshing is still true here, so the result is appended to the empty list.
        loadData()
    }

    protected fun setupExtras() {
    }

    /**
     * Every branch sets page, refreshing or selectedPosition before the request whose callback
     * depends on that value.
     */
    protected fun setupListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {


                // page is raised before the request, and error lowers it again if this load fails.
                page++

                refreshing = true

                requestMaterialList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {


                refreshing = false

                page = 1

                // Tells the shared view model that a refresh happened, before loadData sends its
                // request.
                materialModel.dataLiveData.value = true

                loadData()
            }
        })
        adapter?.setmOnShowAllTextViewListener(object : DiscoveryMaterialAdapter.OnShowAllClickListener {
            override fun onShowAllClick(firstPos: Int, secondPos: Int) {
                // Position 1 does nothing; 2 opens the detail screen for the row at secondPos.
                when (firstPos) {
                    1 -> {
                    }
                    2 -> {
                        val m = materialDataList!![secondPos].materialListItem
                        openDetail(m)
                    }
                }
            }
        })
        // pos is stored in selectedPosition before any branch runs, so later callbacks know which
        // row they concern.
        adapter?.setOnItemChildClickListener { baseAdapter, v, pos ->
            PropertiesUtil.saveProperty(activity, "素材_素材列表点击", "", "")
            selectedPosition = pos

            when (baseAdapter.getItemViewType(pos)) {
                // View type 0 is treated as the row at index 0, where onDecryptionLinked puts the
                // daily users, so closing it removes index 0. The stored time makes
                // needsDailyUserRefresh return false until that date is no longer today.
                0 -> {
                    materialDataList?.removeAt(0)

                    adapter?.notifyDataSetChanged()


                    PreferenceStore.setDailyUserTime(activity, UserSession.getInstance().getCurrentUser(activity).userId, DateUtils.formatDateTime(System.currentTimeMillis()))
                }
                1 -> {
                    val m = materialDataList!![selectedPosition].materialListItem
                    when (v.id) {
                        R.id.iv_user_head -> {
                            val i = Intent(activity, OtherUserActivity::class.java)
                            // Builds a DailyUser from the post author's fields, so
                            // OtherUserActivity gets the same JSON shape as when it is opened from
                            // the daily-user row. Its result comes back with code 38.
                            val u = DailyUser(m.userId, m.ggNumber, m.userPhoto, m.userName, m.userSex, m.userSign, m.attentionCount, m.fansCount, m.bySubscriptionCount, m.attentionId, m.levelName, m.levelId, m.userPhone)
                            i.putExtra("value", u.toJson())
                            startActivityForResult(i, 38)
                        }

                        R.id.ll_like -> {
                            DebugLog.logMessage("点赞")
                            submitLike(m)
                        }

                        R.id.tv_attention -> {
                            // A tap that isDoubleClick reports as a repeat sends no request.
                            if (!CommonUtils.isDoubleClick()) {
                                val userId = m.userId
                                requestAttention(userId, m.attentionId)
                            }
                        }

                        R.id.ll_print -> {
                            DebugLog.logMessage("打印  " + m.imgItem!!.size)
                            // A single image is downloaded and printed directly; more than one
                            // opens MaterialPrintActivity with the whole item as JSON.
                            if (m.imgItem!!.size == 1) {
                                showProgress()
                                printMaterialImage(m)
                            } else {
                                val i = Intent(mContext, MaterialPrintActivity::class.java)
                                i.putExtra("value", m.toJson())
                                startActivity(i)
                            }
                        }

                        R.id.ll_share -> {
                            DebugLog.logMessage("MaterialListFragment_ll_share")
                            val dialog = ShareDialog(mContext)

                            dialog.setClickListener(object : ShareDialog.OnShareClickListener {

                                override fun onItemSelected(shareId: Int) {
                                    // Maps the tapped platform to a shareTo code. Any other id
                                    // becomes 2, which onDecryptionRetry shares to Wechat.
                                    val shareTo = when (shareId) {
                                        R.id.ll_qq -> 4
                                        R.id.ll_wx_circle -> 5
                                        R.id.ll_wb -> 3
                                        R.id.ll_qq_zone -> 7
                                        else -> 2
                                    }

                                    val m = materialDataList!![selectedPosition].materialListItem
                                    // Share type 2 with the post's record id as a string. The
                                    // platform share itself is opened by onDecryptionRetry, not
                                    // here.
                                    addShareRecord(2, shareTo, m.materialRecordId.toString() + "")
                                    dialog.cancel()
                                }
                            })
                            dialog.show()
                        }
                        else -> {
                            openDetail(materialDataList!![selectedPosition].materialListItem)
                        }
                    }
                }
            }
        }

        // firstPos is the row and secondPos the position inside it, such as a daily user or an
        // image. Both are stored for onActivityResult and onProgressUpdated.
        adapter?.setOnItemClickListener { v: View, firstPos: Int, secondPos: Int ->
            selectedPosition = firstPos
            dailyUserPos = secondPos
            when (v.id) {
                R.id.iv_head -> {
                    // secondPos indexes the daily-user list of that row.
                    val u = materialDataList!![firstPos].getmDailyUserList()[secondPos]
                    val i = Intent(activity, OtherUserActivity::class.java)
                    i.putExtra("value", u.toJson())
                    startActivityForResult(i, 38)
                }

                R.id.tv_attention ->
                    if (!CommonUtils.isDoubleClick()) {
                        val user = materialDataList!![firstPos].getmDailyUserList()[secondPos]
                        val userId = user.userId

                        requestAttention(userId, user.attentionId)
                    }

                R.id.ngl_images -> {
                    // Passes the image list and the starting index to the viewer. Its code-44
                    // result brings the updated image list back.
                    if (firstPos < materialDataList!!.size) {
                        val intent = Intent(activity, MaterialImageShowActivity::class.java)
                        val gson = Gson()
                        intent.putExtra("content", gson.toJson(materialDataList!![firstPos].materialListItem!!.imgItem))
                        intent.putExtra("position", secondPos)
                        intent.putExtra("by_user_id", materialDataList!![firstPos].materialListItem!!.userId)
                        startActivityForResult(intent, 44)
                    }
                }
            }
        }

        // The action button has two roles. On the owner's own empty list it reads release_material
        // and opens MaterialReleaseActivity. Otherwise, for example after a network error, it
        // reloads from page 1.
        requireView().findViewById<TextView>(R.id.tv_action).setOnClickListener {
            if (CommonUtils.isServiceAvailable(activity)) {
                val currentUser = UserSession.getInstance().getCurrentUser(activity)
                val userId = currentUser.userId

                // The text comparison tells which role updateEmptyView or error set last.
                if (userId == byUserId && requireView().findViewById<TextView>(R.id.tv_action).text == resources.getString(R.string.release_material)) {
                    val intent = Intent(activity, MaterialReleaseActivity::class.java)
                    startActivity(intent)
                } else {
                    refreshing = false

                    page = 1

                    loadData()

                    materialModel.dataLiveData.value = true
                }
            }

        }
    }

    /**
     * The detail screen returns with code 39; fromActivity tells it which screen opened it.
     */
    private fun openDetail(m: MaterialListItem) {
        val intent2 = Intent(activity, MaterialDetailActivity::class.java)
        intent2.putExtra("value", Gson().toJson(m))
        intent2.putExtra("by_user_id", m.userId)
        intent2.putExtra("fromActivity", MaterialListFragment::class.java.simpleName)
        startActivityForResult(intent2, 39)
    }

    /**
     * Loads only the first image as a bitmap and writes it as a JPEG to the temp directory under
     * the fixed name path + "0". It then opens PreviewActivity with that file and print parameters
     * built from the image's ids. A failed download shows a toast and opens nothing.
     */
    private fun printMaterialImage(listItem: MaterialListItem) {
        val imgItem = listItem.imgItem[0]
        Glide.with(mContext).asBitmap().load(imgItem.materialImg).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideProgress()

                val path = FileUtils.getStorageDir(StoragePaths.tempDir)
                val pic = path + "0"
                BitmapUtils.saveJpegPath(resource, pic)

                val params2 = HttpParameterData.InputParameter()
                params2.datatype = "addprint"
                params2.moduleId = 8
                params2.questionsId = imgItem.materialRecordId
                params2.examinationId = imgItem.materialImgId.toString()
                params2.userId = UserSession.getInstance().getCurrentUser(mContext).userId

                val print = TemporaryPrint()
                val paths = ArrayList<String>()
                paths.add(pic)
                print.picturesPath = paths

                val intent1 = Intent(mContext, PreviewActivity::class.java)
                intent1.putExtra("value", print.toJson())
                intent1.putExtra("type", 15)
                intent1.putExtra("studyPrint", params2.toJson())
                startActivity(intent1)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                hideProgress()
                showToast(R.string.download_fail)
            }
        })
    }

    /**
     * Reads currentUser with !!, so it must run after onCreateView has set it.
     */
    fun addShareRecord(shareType: Int, shareTo: Int, contentId: String) {
        val params = HttpParameterData.InputParameter()
        params.datatype = "AddShare"
        params.userId = currentUser!!.userId
        params.token = currentUser!!.loginToken
        params.shareContentId = contentId
        params.shareType = shareType
        params.shareTo = shareTo
        params.platform = CommonUtils.getPlatformName(requireActivity())
        params.machineCode = CommonUtils.getDeviceId(activity)
        params.IP = IpUtils.getIpAddress(requireActivity())
        params.versionCode = CommonUtils.getVersionCode(requireActivity())
        sharePresenter?.shareContent(params)
    }

    /**
     * Registers only while an activity is attached. Broadcasts this fragment sends itself also
     * come back here, which is how its own onActivityResult changes reach the list.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.quavero.study.ACTION_REFRESH_DATA")
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_DATA")
        filter.addAction("com.quavero.study.ACTION_PRINT_COUNT")
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ")
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ")
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, filter)
        }
    }

    /**
     * The row's current attentionId is passed both in the parameters and to follow.
     */
    private fun requestAttention(userId: String, attentionId: Int) {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val params = HttpParameterData.InputParameter()
        params.datatype = "AddAttention"
        params.userId = user.userId
        params.token = user.loginToken
        params.attentionUserId = userId
        params.attentionId = attentionId
        params.platform = CommonUtils.getPlatformName(requireActivity())
        params.machineCode = CommonUtils.getDeviceId(activity)
        params.IP = IpUtils.getIpAddress(requireActivity())
        params.versionCode = CommonUtils.getVersionCode(requireActivity())

        attentionPresenter?.follow(params, attentionId)
        DebugLog.logInfo(" 用户推荐  ，关注  ")
    }

    private fun broadcastCollectCount(msgId: Int, content: String) {
        val intent = Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ")
        intent.putExtra("msg_id", msgId)
        intent.putExtra("content", content)
        // Nothing is sent when the fragment has no activity.
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
        }
    }

    private fun broadcastRefreshData(userId: String, attentionId: Int) {
        val intent = Intent("com.quavero.study.ACTION_REFRESH_DATA")
        intent.putExtra("userId", userId)
        intent.putExtra("id", attentionId)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
        }
    }

    private fun broadcastLikeCount(msgId: Int, likeId: Int, likeCount: Int) {
        val intent = Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ")
        intent.putExtra("msg_id", msgId)
        intent.putExtra("like_id", likeId)
        intent.putExtra("like_count", likeCount)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
        }
    }

    /**
     * Every material row by that user gets the new id, but in each daily-user list only the first
     * matching user does. The adapter is refreshed once for the whole list.
     */
    private fun updateAttentionState(userId: String, recordId: Int) {
        var i = 0

        val s = materialDataList!!.size

        while (i < s) {
            val m = materialDataList!![i].materialListItem
            if (m != null && m.userId == userId) {
                m.attentionId = recordId
            }

            val dailyUserList = materialDataList!![i].getmDailyUserList()
            if (dailyUserList != null) {
                for (j in 0 until dailyUserList!!.size) {
                    if (dailyUserList!![j].userId == userId) {
                        dailyUserList!![j].attentionId = recordId
                        break
                    }
                }
            }
            i++
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * The daily-user path loads the material page afterwards through onDecryptionLinked.
     */
    private fun loadData() {
        if (needsDailyUserRefresh()) {
            requestDailyUsers()
        } else {
            requestMaterialList()
        }
    }

    private fun requestDailyUsers() {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val params = HttpParameterData.InputParameter()
        params.datatype = "GetDailyUser"
        params.userId = user.userId
        params.token = user.loginToken
        dailyUserPresenter?.fetchOrder(params)
    }

    private fun requestMaterialList() {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val params = HttpParameterData.InputParameter()
        params.datatype = "GetMaterialList"
        params.userId = user.userId
        params.token = user.loginToken
        params.type = dataType
        params.page = page
        // Ten items per page. page and byUserId are read when the request is built, so callers
        // must set them first.
        params.pageSize = 10
        params.byUserId = byUserId
        params.materialIableType = materialType

        materialPresenter?.fetchParams(params, dataType)
    }

    // Only the recommended list (type 2) shows daily users, and only when not yet dismissed today
    private fun needsDailyUserRefresh(): Boolean {
        // The time is keyed by the current user's id, so each account has its own dismissal date.
        val dailyUserTime = PreferenceStore.getDailyUserTime(activity, UserSession.getInstance().getCurrentUser(activity).userId)
        return if (dataType == 2) {
            TextUtils.isEmpty(dailyUserTime) || !CommonUtils.isToday(dailyUserTime)
        } else false
    }

    private fun stopRefreshing() {
        // Clears any no-more-data footer state. finishRefresh and closeHeaderOrFooter then end
        // whichever of refresh or load-more is running.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).closeHeaderOrFooter()
    }

    private fun updateEmptyView(isEmpty: Boolean) {
        // The action button is hidden first, so it stays visible only on the owner's own empty
        // list. The other cases choose the text by byUserId: the owner, another author, or no
        // author.
        requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
        if (isEmpty) {
            requireView().findViewById<RecyclerView>(R.id.rcv_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(byUserId)) {
                val userId = UserSession.getInstance().getCurrentUser(activity).userId
                if (userId == byUserId) {
                    requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.release_material_tip)
                    requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_action).setText(R.string.release_material)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.he_has_yet_to_release_material)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.str_data_empty)
            }
            requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_data_empty)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
        }
    }

    private fun submitLike(listItem: MaterialListItem) {
        val params = HttpParameterData.InputParameter()
        params.datatype = "AddLikeCount"
        params.userId = currentUser!!.userId
        params.token = currentUser!!.loginToken
        // Sends the post's record id together with its current likeId.
        params.likeConentId = listItem.materialRecordId
        params.likeId = listItem.likeId
        params.type = 2
        likePresenter?.submitLike(params)
    }

    private fun shareToPlatform(name: String, shareUrl: String) {
        // Reads the row at selectedPosition when the share result arrives and uses its first
        // image. The title includes the author's name only when userName is not empty.
        val listItem = materialDataList!![selectedPosition].materialListItem

        if (TextUtils.isEmpty(listItem.userName)) {
            val title = getString(R.string.share_material_title_hint) + getString(R.string.share_material_title_hint2)
            val description = getString(R.string.share_material_content_notice)
            val materialImgItem = listItem.imgItem!![0]
            val imageUrl = materialImgItem.materialImg
            CommonUtils.shareNetworkImage(mContext, name, title, description, imageUrl, shareUrl)
        } else {
            val title = (getString(R.string.share_material_title_hint) + listItem.userName
                    + getString(R.string.of) + getString(R.string.share_material_title_hint2))
            val description = getString(R.string.share_material_content_notice)
            val materialImgItem = listItem.imgItem!![0]
            val imageUrl = materialImgItem.materialImg
            CommonUtils.shareNetworkImage(mContext, name, title, description, imageUrl, shareUrl)
        }
    }
}
