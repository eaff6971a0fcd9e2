/*
 * Shows a paged, pull-to-refresh list of posts from followed users and lets the user like, follow,
 * share, print, or open the post, its images, its labels or its author. requestMaterialList sends
 * a request for the current page. The result lands in onDecryptionResult, which fills
 * materialDataList; that list was handed to FollowListAdapter at construction and is then changed
 * in place, followed by notifyDataSetChanged. A row click stores its index in position, and later
 * callbacks and dialogs read it to find the row they act on. Local broadcasts carry like, collect
 * and follow changes between screens. initComponents must run before initListeners, because the
 * adapter is lateinit. The receiver registered in initComponents is unregistered in onDestroyView.
 */
package cn.quavero.XGWangYi.ui.discovery.follow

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
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.callback.DecryptionLoadListener
import cn.quavero.XGWangYi.callback.DecryptionListener
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener
import cn.quavero.XGWangYi.callback.ProgressListener
import cn.quavero.XGWangYi.entity.DailyUser
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.TemporaryPrint
import cn.quavero.XGWangYi.entity.discovery.MaterialData
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem
import cn.quavero.XGWangYi.entity.discovery.MaterialLabel
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem
import cn.quavero.XGWangYi.listener2.AppBadgeManager
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.presenter.AttentionPresenter
import cn.quavero.XGWangYi.presenter.LikePresenter
import cn.quavero.XGWangYi.presenter.ListPresenter
import cn.quavero.XGWangYi.presenter.PrintParamsPresenter
import cn.quavero.XGWangYi.ui.discovery.MaterialDetailActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialImageShowActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialListFragment
import cn.quavero.XGWangYi.ui.discovery.MaterialPrintActivity
import cn.quavero.XGWangYi.ui.discovery.MaterialViewModel
import cn.quavero.XGWangYi.ui.discovery.OtherUserActivity
import cn.quavero.XGWangYi.ui.discovery.SearchDiscoverActivity
import cn.quavero.XGWangYi.ui.print.PreviewActivity
import cn.quavero.XGWangYi.utils.AppInstallChecker
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.CustomLinearLayoutManager
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.FileUtils
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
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

/**
 * Implements the presenter callback interfaces so that it can be passed to each presenter's
 * attachView. Every result comes back through one of the overridden callbacks below and updates
 * materialDataList or the shared state.
 */
class FollowFragment : BaseFragment(), DecryptionLoadListener, View.OnClickListener, DecryptionListener, ProgressListener,
    IntStringIntRecordListener, DecryptionRetryListener {

    private var materialPresenter: ListPresenter? = null
    /**
     * Assigned only in initComponents. Any access before that, including from initListeners,
     * throws UninitializedPropertyAccessException, so initComponents has to run first.
     */
    private lateinit var mFollowDateAdapter: FollowListAdapter
    private var materialDataPresenter: PrintParamsPresenter? = null
    private var attentionPresenter: AttentionPresenter? = null
    private var likePresenter: LikePresenter? = null
    private var sharePresenter: SharePresenter? = null
    /**
     * Index of the row last clicked in setOnItemChildClickListener. Several asynchronous callbacks
     * check it against materialDataList.size before indexing, because a refresh may have shrunk
     * the list since the click.
     */
    private var position: Int = 0
    /**
     * Filled by onDecryptionLoaded, which marks the first label as checked.
     */
    private var labelList: MutableList<MaterialLabel> = mutableListOf()
    /**
     * Passed to FollowListAdapter when it is built. Every change below edits this same list in
     * place and then calls notifyDataSetChanged, rather than giving the adapter a new list.
     */
    private var materialDataList: MutableList<MaterialData> = mutableListOf()
    /**
     * Page number for the next request, starting at 1. onDecryptionResult adjusts it after each
     * response.
     */
    private var page = 1
    /**
     * When false, the next onDecryptionResult clears the list before appending, so the response
     * replaces the content. Load-more sets it to true so that results are appended instead.
     */
    private var refreshing: Boolean = true
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_follow_discovery, container, false)
        return mRootView
    }

    /**
     * The receiver was registered on the activity's LocalBroadcastManager in initComponents, so it
     * is removed here. The activity check avoids requireActivity throwing IllegalStateException
     * when the fragment is already detached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideProgress()
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        initListeners()

    }

    override fun onClick(v: View?) {
    }

    /**
     * Dispatches on the request code used when the screen was opened. 38 comes from the author
     * avatar (OtherUserActivity), 39 from openDetail (MaterialDetailActivity) and 44 from the
     * image grid (MaterialImageShowActivity). Results without data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == 38) {
                //从用户主页返回
                if (position < materialDataList.size) {
                    // A missing extra reads as 0.
                    val attentionId = data.getIntExtra("attention_id", 0)
                    var materialListItem = materialDataList[position].materialListItem
                    if (materialListItem != null) {
                        val attentionUserId = materialListItem.userId//被关注用户的userId
                        // A broadcast goes out only when the follow state changed on the user
                        // page. This fragment's own receiver also gets it and updates every row by
                        // that author through updateAttentionState.
                        if (attentionId != materialListItem.attentionId) sendRefreshDataBroadcast(attentionUserId, attentionId)
                    }
                }
            } else if (requestCode == 39) {
                // For the detail screen, the like and follow state are rebroadcast without
                // comparing them to the row. Each listening receiver then copies the values onto
                // its matching rows.
                val likeId = data.getIntExtra("like_id", 0)
                val likeCount = data.getIntExtra("like_count", 0)
                val nMsgId = data.getIntExtra("msg_id", 0)

                val attentionId = data.getIntExtra("attention_id", 0)
                // The !! throws NullPointerException if the detail screen returns without
                // by_user_id.
                val attentionUserId = data.getStringExtra("by_user_id")!!//被关注用户的userId


                sendLikeBroadcast(nMsgId, likeId, likeCount)
                sendRefreshDataBroadcast(attentionUserId, attentionId)
            } else if (requestCode == 44) {
                val nMsgId = data.getIntExtra("msg_id", 0)
                // Image list JSON from the viewer. The receiver's collect branch decodes it back
                // into MaterialImgItem objects.
                val content = data.getStringExtra("content")!!
                sendCollectBroadcast(nMsgId, content)
            }
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    /**
     * After a failed request the refresh animation is stopped. The network-error view with its
     * retry action tv_action appears only when there are no rows; otherwise the rows already
     * loaded stay visible.
     */
    override fun error(err: Throwable?) {
        CommonUtils.showRequestError(activity, err)
        hideProgress()
        finishRefresh()
        if (materialDataList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.connect_web_fail)
            requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_net_error)
            val tv_action = requireView().findViewById<TextView>(R.id.tv_action)
            tv_action.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a page of the followed-users feed. A null data skips the list update, but the badge
     * refresh and finishRefresh below still run.
     */
    override fun onDecryptionResult(data: HttpReturnData.DecryptionData?) {

        if (data != null) {
            if (data.materialList != null) {
                val materialList = data.materialList
                val items = materialList.items
                val totalPages = materialList.totalPages
                if (items != null) {
                    //clear list data source while get first page data
                    if (!refreshing) materialDataList.clear()
                    // Caps page at the last page. Example: page 3 with totalPages 2 sets page to
                    // 2, so the next load-more asks for 3 again. totalPages 0 resets page to 1.
                    // Otherwise page follows the server's currentPage.
                    if (page >= totalPages)
                        page = if (totalPages == 0) 1 else totalPages
                    else {
                        page = materialList.currentPage
                    }

                    // Each item is wrapped in a new MaterialData and appended, so a response that
                    // repeats earlier rows adds them again.
                    items.forEach {
                        materialDataList.add(MaterialData(it))
                    }
                    mFollowDateAdapter.notifyDataSetChanged()
                    // The empty view depends on the whole list after merging, not only on this
                    // response, so an empty later page keeps the rows already shown.
                    if (materialDataList.size == 0)
                        showEmptyState(true)
                    else
                        showEmptyState(false)
                } else {
                    showEmptyState(true)
                }
            } else {
                showEmptyState(true)
            }
        }
        // The badges are refreshed after every result, including a null one.
        val appBadgeManager = AppBadgeManager.instance
        val user = UserSession.getInstance().getCurrentUser(mContext)
        appBadgeManager.refreshBadges(user, true)
        finishRefresh()
    }

    /**
     * Handles the share-record response for the row at position. When code > 0 the material is
     * posted to the platform that matches shareTo; these are the same values shareMaterial sends
     * from the share dialog. The local share count goes up by one whenever data is non-null, even
     * if code is not positive or shareTo matches no branch.
     */
    override fun onDecryptionRetry(data: HttpReturnData.DecryptionData?) {
        if (this.position >= materialDataList.size) return
        // Read before the null check, so the row is the one that was clicked when the dialog
        // opened, if the list has not changed since.
        val materialListItem = materialDataList[this.position].materialListItem
        if (data != null) {
            if (data.code > 0) {
                when (data.shareTo) {
                    2 -> { //微信好友
                        shareToPlatform(Wechat.NAME, data.shareUrl)

                    }
                    3 -> {
                        shareToPlatform(SinaWeibo.NAME, data.shareUrl)

                    }

                    4 -> {
                        shareToPlatform(QQ.NAME, data.shareUrl)

                    }

                    5 -> {
                        shareToPlatform(WechatMoments.NAME, data.shareUrl)

                    }
                    7 -> {
                        shareToPlatform(QZone.NAME, data.shareUrl)

                    }
                }
            }
            // Example: shareCount 4 becomes 5, and the row is written back and redrawn.
            materialListItem.shareCount = materialListItem.shareCount + 1
            materialDataList[position].materialListItem = materialListItem
            mFollowDateAdapter.notifyDataSetChanged()
        }


    }

    /**
     * Applied only for code 1 with a non-empty label list. The old labels are replaced and the
     * first new one is pre-selected.
     */
    override fun onDecryptionLoaded(data: HttpReturnData.DecryptionData?) {
        if (data != null) {
            if (data.code == 1) {
                val materialLabelList = data.materiallableList
                if (materialLabelList != null && !materialLabelList.isEmpty()) {
                    labelList.clear()
                    labelList.addAll(materialLabelList)
                    if (labelList.size > 0) {
                        labelList[0].setCheck(true)
                    }
                    mFollowDateAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Only type 1 is handled, as a like toggle on the row at position. A positive likeId means the
     * post is now liked. Example: likeCount 5 with likeId 12 becomes 6, and with likeId 0 it
     * becomes 4.
     */
    override fun onIntStringIntRecorded(type: Int, key: String?, likeId: Int) {
        if (type == 1 && position < materialDataList.size) {
            val materialListItem = materialDataList[position].materialListItem
            materialListItem.likeId = likeId
            if (likeId > 0) {
                materialListItem.likeCount = materialListItem.likeCount + 1
            } else {
                materialListItem.likeCount = materialListItem.likeCount - 1
            }
            materialDataList[position].materialListItem = materialListItem
            mFollowDateAdapter.notifyDataSetChanged()
        }
        hideProgress()
    }

    /**
     * progressType 1 is a follow result, where a positive progressState means followed and
     * anything else means unfollowed. The row's author is updated locally and then broadcast. This
     * fragment's receiver hears that broadcast too and applies the same values a second time,
     * which changes nothing.
     */
    override fun onProgressUpdated(progressType: Int, key: String?, progressState: Int) {
        if (progressType == 1) {
            if (progressState > 0) {
                showMessage(R.string.attention_success)
            } else {
                showMessage(R.string.cancel_attention)
            }
            if (position < materialDataList.size) {
                val materialListItem = materialDataList[position].materialListItem
                // A null row item gives an empty userId, which matches no row in
                // updateAttentionState.
                val userId = materialListItem?.userId ?: ""
                updateAttentionState(userId, progressState)
                sendRefreshDataBroadcast(userId, progressState)
            }
        }
        hideProgress()
    }

    /**
     * The action string, including its trailing space, must match the receiver's when branch and
     * the IntentFilter character for character, or the broadcast is not delivered to this branch.
     */
    private fun sendCollectBroadcast(nMsgId: Int, content: String) {
        val intent = Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ")
        intent.putExtra("msg_id", nMsgId)
        intent.putExtra("content", content)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
        }
    }

    //关注、取消关注之后 发送广播，
    private fun sendRefreshDataBroadcast(userId: String, isAttention: Int) {
        val intent = Intent("com.quavero.study.ACTION_REFRESH_DATA")
        intent.putExtra("userId", userId)
        intent.putExtra("id", isAttention)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
        }
    }

    /**
     * Hides the retry action in both branches. The empty branch also resets the text and icon that
     * error() may have set to the network-failure variant.
     */
    private fun showEmptyState(isShow: Boolean) {

        requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
        if (isShow) {
            requireView().findViewById<RecyclerView>(R.id.rcv_list_follow).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            val tv_action = requireView().findViewById<TextView>(R.id.tv_action)
            tv_action.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty).textSize = 13f
            requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.string_follow_empty)
            requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_data_empty)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcv_list_follow).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
        }
    }

    /**
     * Goes through every MaterialData and sets attentionId on every post by userId. In each row's
     * recommended-user list it also updates the first DailyUser with that id. Example: three posts
     * by user A all receive the new attentionId at once.
     */
    private fun updateAttentionState(userId: String, isAttention: Int) {
        var materialListItem: MaterialListItem?
        var userRecommendedItemList: MutableList<DailyUser>?//用户推荐列表
        materialDataList.forEach {
            materialListItem = it.materialListItem
            userRecommendedItemList = it.getmDailyUserList()
            if (materialListItem != null) {
                if (materialListItem?.userId == userId) materialListItem?.attentionId = isAttention
            }
            if (userRecommendedItemList != null) {
                for (dailyUser in userRecommendedItemList!!) {
                    if (dailyUser.userId == userId) {
                        dailyUser.setAttentionId(isAttention)
                        break
                    }
                }
            }
        }
        mFollowDateAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the share title from the post's author name, falling back to a generic title when the
     * name is empty. The post's first image is used as the share picture, so the row must have at
     * least one image or the index throws.
     */
    private fun shareToPlatform(platform: String, shareUrl: String) {
        val materialListItem = materialDataList[this.position].materialListItem
        if (TextUtils.isEmpty(materialListItem.userName)) {
            CommonUtils.shareNetworkImage(
                mContext,
                platform,
                getString(R.string.share_material_title_hint) + getString(R.string.share_material_title_hint2),
                getString(R.string.share_material_content_notice),
                (materialListItem.imgItem[0] as MaterialImgItem).materialImg,
                shareUrl
            )
        } else {
            CommonUtils.shareNetworkImage(
                mContext,
                platform,
                getString(R.string.share_material_title_hint) + materialListItem.userName + getString(
                    R.string.of
                ) + getString(R.string.share_material_title_hint2),
                getString(R.string.share_material_content_notice),
                (materialListItem.imgItem[0] as MaterialImgItem).materialImg,
                shareUrl
            )
        }
    }

    //更新点赞数
    private fun sendLikeBroadcast(nMsgId: Int, likeId: Int, likeCount: Int) {
        // Sends the like state as absolute values. The receiver overwrites likeId and likeCount on
        // every row whose materialRecordId equals msg_id, with no arithmetic.
        val intent = Intent("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ")
        intent.putExtra("msg_id", nMsgId)
        intent.putExtra("like_id", likeId)
        intent.putExtra("like_count", likeCount)
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
        }
    }

    /**
     * Sends the row's current likeId together with its record id. If initComponents has not run
     * yet, likePresenter is null and the safe call sends nothing.
     */
    private fun postLike(materialListItem: MaterialListItem) {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val param = HttpParameterData.InputParameter()
        param.datatype = "AddLikeCount"
        param.userId = user.userId
        param.token = user.loginToken
        param.likeConentId = materialListItem.materialRecordId

        param.likeId = materialListItem.likeId
        param.type = 2

        likePresenter?.submitLike(param)
    }

    /**
     * The current attentionId is sent in the parameters and also passed as the second argument to
     * follow, together with device, platform, IP and version details.
     */
    private fun addAttention(attentionUserId: String, attentionId: Int) {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val param = HttpParameterData.InputParameter()
        param.datatype = "AddAttention"
        param.userId = user.userId
        param.token = user.loginToken
        param.attentionUserId = attentionUserId
        param.attentionId = attentionId
        param.platform = CommonUtils.getPlatformName(requireActivity())
        param.machineCode = CommonUtils.getDeviceId(activity)
        param.IP = IpUtils.getIpAddress(requireActivity())
        param.versionCode = CommonUtils.getVersionCode(requireActivity())
        attentionPresenter?.follow(param, attentionId)
        DebugLog.logInfo(" 用户推荐  ，关注  ")
    }


    /**
     * Registered for the actions in registerRefreshReceiver while the view exists. Each branch
     * changes rows in materialDataList and redraws the list, or reloads the first page.
     */
    private var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                "com.quavero.study.ACTION_REFRESH_DATA" -> {
                    // The !! throws if a sender leaves out userId.
                    val userId = intent.getStringExtra("userId")!!
                    val isAttention = intent.getIntExtra("id", 0)
                    updateAttentionState(userId, isAttention)
                }
                "com.quavero.study.ACTION_REFRESH_MATERIAL_DATA" -> {
                    // Same reset as pull-to-refresh: go back to page 1 and replace the list with
                    // the response.
                    refreshing = false
                    page = 1
                    requestMaterialList()
                }
                "com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT " -> {
                    val nMsgId = intent.getIntExtra("msg_id", 0)
                    val likeId = intent.getIntExtra("like_id", 0)
                    val likeCount = intent.getIntExtra("like_count", 0)

                    // Every row for the post is updated, in case the same record id appears more
                    // than once.
                    for (i in materialDataList.indices) {
                        val dataList = materialDataList[i].materialListItem
                        if (dataList != null) {
                            if (dataList.materialRecordId == nMsgId) {
                                dataList.likeId = likeId
                                dataList.likeCount = likeCount
                            }
                        }
                    }
                    mFollowDateAdapter?.notifyDataSetChanged()
                }
                "com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT " -> {
                    val nMsgId = intent.getIntExtra("msg_id", 0)
                    val content = intent.getStringExtra("content")
                    // Gson returns null for null content, and in that case no row changes and the
                    // list is not redrawn.
                    val imgItemList: List<MaterialImgItem>? =
                            Gson().fromJson(content, object : TypeToken<List<MaterialImgItem>>() {}.type)
                    if (imgItemList != null) {
                        for (i in materialDataList.indices) {
                            val dataList = materialDataList[i].materialListItem
                            if (dataList != null) {
                                if (dataList.materialRecordId == nMsgId) {
                                    val list = materialDataList[i].materialListItem.imgItem
                                    // The image list is cleared and refilled in place, so any
                                    // other holder of the same list sees the new images.
                                    list!!.clear()
                                    list.addAll(imgItemList)

                                }
                            }
                        }
                        mFollowDateAdapter?.notifyDataSetChanged()
                    }
                }

            }
        }
    }

    /**
     * ViewModel scoped to the host activity, so other screens in it share the same
     * MaterialViewModel. lazy caches the first result, so if it is first read while activity is
     * null it stays null.
     */
    private val materialModel by lazy {
        activity?.run {
            ViewModelProviders.of(this).get(MaterialViewModel::class.java)
        }
    }

    /**
     * The action strings must match the senders exactly, including the trailing spaces on the like
     * and collect actions.
     */
    private fun registerRefreshReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.quavero.study.ACTION_REFRESH_DATA")
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_DATA")
        filter.addAction("com.quavero.study.ACTION_PRINT_COUNT")
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_LIKE_COUNT ")
        filter.addAction("com.quavero.study.ACTION_REFRESH_MATERIAL_COLLECT_COUNT ")
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mReceiver, filter)
        }
    }

    /**
     * Requests one page of 10 posts for the feed. The page is whatever the caller set just before:
     * 1 for a refresh, or the increased value for load-more.
     */
    private fun requestMaterialList() {
        val user = UserSession.getInstance().getCurrentUser(activity)
        val inputParameter = HttpParameterData.InputParameter()
        inputParameter.datatype = "GetMaterialList"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.type = 7//我的关注
        inputParameter.page = page
        inputParameter.pageSize = 10
        inputParameter.byUserId = ""
        inputParameter.materialIableType = 0
        materialDataPresenter?.fetchParams(inputParameter, 7)
    }

    /**
     * Attaches every presenter to this fragment, sends the first page request, then builds the
     * adapter on materialDataList and registers the broadcast receiver. initListeners depends on
     * mFollowDateAdapter, which is set here.
     */
    fun initComponents() {
        val context = context
        val loadingDialog = LoadingDialog(context)
        likePresenter = LikePresenter(activity)//点赞
        likePresenter?.attachView(this)
        sharePresenter = SharePresenter(activity)
        sharePresenter?.attachView(this)
        attentionPresenter = AttentionPresenter(activity)
        attentionPresenter?.attachView(this)

        materialDataPresenter = PrintParamsPresenter()
        materialDataPresenter?.attachView(this)

        materialPresenter = ListPresenter()
        materialPresenter?.attachView(this)
        requestMaterialList()
        val followDataAdapter =
                FollowListAdapter(
                        materialDataList,
                        mContext,
                        UserSession.getInstance().getCurrentUser(activity).userId
                )
        mFollowDateAdapter = followDataAdapter
        requireView().findViewById<RecyclerView>(R.id.rcv_list_follow).layoutManager =
                CustomLinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rcv_list_follow).adapter = followDataAdapter
        registerRefreshReceiver()
    }

    /**
     * Used after both refresh and load-more results, so it resets the no-more-data flag and closes
     * whichever header or footer is showing.
     */
    private fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_follow).resetNoMoreData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_follow).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_follow).closeHeaderOrFooter()
    }

    fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_follow).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Asks for the next page and appends the response to the current rows.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                refreshing = true
                requestMaterialList()
            }

            // Restarts at page 1 with the list to be replaced, and also posts true to the shared
            // ViewModel's dataLiveData before the request goes out.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshing = false
                page = 1
                materialModel?.dataLiveData?.value = true

                requestMaterialList()

            }
        })
        mFollowDateAdapter.setOnSpannableTextClickListener(object : FollowListAdapter.OnSpannableTextClickListener {
            // itemType 1 opens search with the clicked label text. itemType 2 opens the post's
            // detail screen.
            override fun onSpannableTextClick(itemType: Int, position: Int, labelName: String) {

                when (itemType) {
                    1 -> {
                        val intent = Intent(mContext, SearchDiscoverActivity::class.java)
                        intent.putExtra(SearchDiscoverActivity.searchContentKey, labelName)
                        startActivity(intent)
                    }
                    2 -> {
                        val materialListItem = materialDataList[position].materialListItem
                        openDetail(materialListItem)
                    }
                }
            }
        })
        mFollowDateAdapter.setOnItemChildClickListener { _, view, position ->

            PropertiesUtil.saveProperty(activity, "素材_素材列表点击", "", "")
            // Stored first so that callbacks arriving later (share, like, follow and activity
            // results) act on this row.
            this.position = position
            val materialListItem = materialDataList[position].materialListItem
            when (view.id) {
                R.id.tv_attention_follow -> {
                    // The double-click check keeps a quick second tap from sending a second follow
                    // request.
                    if (!CommonUtils.isDoubleClick()) {
                        addAttention(materialListItem.userId, materialListItem.attentionId)
                    }
                }
                R.id.iv_user_head_follow -> {
                    val intent = Intent(activity, OtherUserActivity::class.java)

                    // Copies the author fields of the post into a DailyUser for the user page. The
                    // follow state it returns is handled under request code 38 in
                    // onActivityResult.
                    val dailyUser = DailyUser(
                            materialListItem.userId,
                            materialListItem.ggNumber,
                            materialListItem.userPhoto,
                            materialListItem.userName,
                            materialListItem.userSex,
                            materialListItem.userSign,
                            materialListItem.attentionCount,
                            materialListItem.fansCount,
                            materialListItem.bySubscriptionCount,
                            materialListItem.attentionId,
                            materialListItem.levelName,
                            materialListItem.levelId, materialListItem.userPhone
                    )
                    intent.putExtra("value", dailyUser.toJson())
                    startActivityForResult(intent, 38)
                }
                R.id.ll_print_follow -> {
                    DebugLog.logDebug("打印")
                    // A post with exactly one image is downloaded and sent to print preview
                    // directly. Any other count, including zero, opens MaterialPrintActivity
                    // instead.
                    if (materialListItem.imgItem.size == 1) {
                        showProgress()
                        printImage(materialListItem)
                    } else {
                        val intent_detail = Intent(mContext, MaterialPrintActivity::class.java)
                        intent_detail.putExtra("value", materialListItem.toJson())
                        startActivity(intent_detail)
                    }
                }
                R.id.ll_like_follow -> {
                    //点赞
                    DebugLog.logDebug("点赞")
                    postLike(materialListItem)
                }
                R.id.ll_share_follow -> {
                    DebugLog.logDebug("MaterialListFragment_ll_share")

                    // Each option first checks that the matching app is installed, then records
                    // the share with shareType 2 and that platform's shareTo value. The actual
                    // platform share happens later in onDecryptionRetry. The dialog is cancelled
                    // after any selection.
                    val shareDialog = ShareDialog(mContext)
                    shareDialog.setClickListener(object : ShareDialog.OnShareClickListener {
                        override fun onItemSelected(checkedId: Int) {
                            when (checkedId) {
                                R.id.ll_wx -> {
                                    if (AppInstallChecker.isWeChatInstalled(context)) {
                                        //微信
                                        val materialListItem = materialDataList[this@FollowFragment.position].materialListItem
                                        shareMaterial(2, 2, materialListItem.materialRecordId.toString() + "")
                                    } else {
                                        showHint("应用未安装")
                                    }

                                }
                                R.id.ll_wx_circle -> {
                                    if (AppInstallChecker.isWeChatInstalled(context)) {
                                        //朋友圈
                                        val materialListItem = materialDataList[this@FollowFragment.position].materialListItem
                                        shareMaterial(2, 5, materialListItem.materialRecordId.toString() + "")
                                    } else {
                                        showHint("应用未安装")
                                    }

                                }
                                R.id.ll_wb -> {
                                    if (AppInstallChecker.isWeiboInstalled(context)) {
                                        //微博
                                        val materialListItem = materialDataList[this@FollowFragment.position].materialListItem
                                        shareMaterial(2, 3, materialListItem.materialRecordId.toString() + "")
                                    } else {
                                        showHint("应用未安装")
                                    }

                                }
                                R.id.ll_qq -> {
                                    if (AppInstallChecker.isQQInstalled(context)) {
                                        //qq
                                        val materialListItem = materialDataList[this@FollowFragment.position].materialListItem
                                        shareMaterial(2, 4, materialListItem.materialRecordId.toString() + "")
                                    } else {
                                        showHint("应用未安装")
                                    }

                                }
                                R.id.ll_qq_zone -> {
                                    if (AppInstallChecker.isQQInstalled(context)) {
                                        //qq空间
                                        val materialListItem = materialDataList[this@FollowFragment.position].materialListItem
                                        shareMaterial(2, 7, materialListItem.materialRecordId.toString() + "")
                                    } else {
                                        showHint("应用未安装")
                                    }

                                }
                            }
                            shareDialog.cancel()
                        }
                    })
                    shareDialog.show()
                }
                else -> {
                    val materialListItem = materialDataList[position].materialListItem
                    //跳转到  MaterialDetailActivity
                    openDetail(materialListItem)
                }
            }
        }


        // A tap on a picture in the image grid opens the viewer at that picture's index. Request
        // code 44 brings the edited image list back to onActivityResult.
        mFollowDateAdapter.setOnNiceItemClickListener(object : FollowListAdapter.OnNiceItemClickListener {
            override fun onNiceItemClick(view: View?, position: Int, index: Int) {
                when (view?.id) {
                    R.id.ngl_images_follow -> {
                        if (position < materialDataList.size) {
                            val intent = Intent(activity, MaterialImageShowActivity::class.java)
                            val content = Gson().toJson(materialDataList[position].materialListItem.imgItem)
                            intent.putExtra("content", content)
                            intent.putExtra("position", index)
                            intent.putExtra("by_user_id", materialDataList[position].materialListItem.userId)
                            startActivityForResult(intent, 44)
                        }
                    }

                }
            }
        })
        // The retry action only reloads when CommonUtils.isServiceAvailable passes. The request
        // asks for page 1 with the list to be replaced.
        requireView().findViewById<TextView>(R.id.tv_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (CommonUtils.isServiceAvailable(activity)) {
                    refreshing = false
                    page = 1
                    requestMaterialList()
                }
            }
        })
    }

    /**
     * Passes the whole row as JSON, its author id, and MaterialListFragment's simple name as
     * fromActivity. Request code 39 brings the like and follow state back.
     */
    private fun openDetail(materialListItem: MaterialListItem) {
        val intent_detail = Intent(activity, MaterialDetailActivity::class.java)
        intent_detail.putExtra("value", Gson().toJson(materialListItem))
        intent_detail.putExtra("by_user_id", materialListItem.userId)
        intent_detail.putExtra("fromActivity", MaterialListFragment::class.java.simpleName)
        startActivityForResult(intent_detail, 39)
    }

    /**
     * Loads the first image as a Bitmap with Glide and saves it as a JPEG. It then builds the
     * print record parameters and a TemporaryPrint holding the saved path, and opens
     * PreviewActivity with both as JSON.
     */
    private fun printImage(item: MaterialListItem) {
        val materialImgItem = item.imgItem[0] as MaterialImgItem
        Glide.with(mContext).asBitmap().load(materialImgItem.materialImg)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // save the bitmap locally, then open the print preview
                        hideProgress()
                        // The same file path is used on every call.
                        val path = FileUtils.getStorageDir(StoragePaths.IMAGE_DIR) + "0"
                        BitmapUtils.saveJpegPath(resource, path)
                        val inputParameter = HttpParameterData.InputParameter()
                        inputParameter.datatype = "addprint"
                        inputParameter.moduleId = 8
                        // The image's record id and image id identify the printed material in the
                        // parameters passed on to the preview.
                        inputParameter.questionsId = materialImgItem.materialRecordId

                        inputParameter.examinationId = materialImgItem.materialImgId.toString()
                        inputParameter.userId = UserSession.getInstance().getCurrentUser(mContext).userId
                        val printContent = TemporaryPrint()

                        val imagePathList: ArrayList<String> = ArrayList()
                        imagePathList.add(path)
                        printContent.setPicturesPath(imagePathList)
                        val intent_detail = Intent(mContext, PreviewActivity::class.java)
                        intent_detail.putExtra("value", printContent.toJson())
                        intent_detail.putExtra("type", 15)
                        intent_detail.putExtra("studyPrint", inputParameter.toJson())
                        startActivity(intent_detail)
                    }

                    // On a failed download no file is written and the preview does not open; only
                    // a download-failure message is shown.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideProgress()
                        showMessage(R.string.download_fail)
                    }
                })
    }

    /**
     * Builds the AddShare request for one post. The response is handled in onDecryptionRetry,
     * which reads the row at position, so position must still point at the shared post.
     */
    fun shareMaterial(shareType: Int, shareTo: Int, contentId: String) {
        val inputParameter = HttpParameterData.InputParameter()
        val user = UserSession.getInstance().getCurrentUser(activity)
        inputParameter.datatype = "AddShare"
        inputParameter.userId = user.userId
        inputParameter.token = user.loginToken
        inputParameter.shareContentId = contentId
        inputParameter.shareType = shareType
        inputParameter.shareTo = shareTo
        inputParameter.platform = CommonUtils.getPlatformName(requireActivity())
        inputParameter.machineCode = CommonUtils.getDeviceId(activity)
        inputParameter.IP = IpUtils.getIpAddress(requireActivity())
        inputParameter.versionCode = CommonUtils.getVersionCode(requireActivity())
        sharePresenter?.shareContent(inputParameter)
    }
}
