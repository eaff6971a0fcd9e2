/*
 * Shows one paged list of subscription articles for the type and label id taken from the fragment
 * arguments, and handles share, like, collect, subscribe and navigation for each row. initView
 * attaches the presenters and sends the first page request, and the results come back through the
 * listener callbacks. Those callbacks merge pages into contents, adjust the counts of the row at
 * the remembered position, and notify the adapter. A local broadcast receiver keeps like/collect
 * counts and device guids in step with broadcasts carrying the same ids.
 */
package cn.quavero.XGWangYi.ui.discovery.subscribe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.quavero.XGWangYi.R
import cn.quavero.XGWangYi.adapter.discovery.SubscribeContentAdapter
import cn.quavero.XGWangYi.base.BaseFragment
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager
import cn.quavero.XGWangYi.entity.HttpParameterData
import cn.quavero.XGWangYi.entity.HttpReturnData
import cn.quavero.XGWangYi.entity.User
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent
import cn.quavero.XGWangYi.presenter.CollectPresenter
import cn.quavero.XGWangYi.presenter.LikePresenter
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter
import cn.quavero.XGWangYi.callback.ChatListener
import cn.quavero.XGWangYi.callback.DecryptionRetryListener
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener
import cn.quavero.XGWangYi.ui.discovery.PersonSubscribActivity
import cn.quavero.XGWangYi.ui.discovery.SubscribArticleDetailsActivity
import cn.quavero.XGWangYi.ui.discovery.SubscribeListFragemnt
import cn.quavero.XGWangYi.utils.AppInstallChecker
import cn.quavero.XGWangYi.utils.CommonUtils
import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.DeviceUtils
import cn.quavero.XGWangYi.utils.IpUtils
import cn.quavero.XGWangYi.utils.PropertiesUtil
import cn.quavero.XGWangYi.utils.UserSession
import cn.quavero.XGWangYi.utils.dialog.DialogFactory
import cn.quavero.XGWangYi.view.DeviceListDialog
import cn.quavero.XGWangYi.view.ShareDialog
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Passed as the view to each of the four presenters through attachView, so their results arrive
 * through the overridden listener callbacks below.
 */
class SubscribeTypeFragment : BaseFragment(), ChatListener, IntStringIntRecordListener, IntStringIntDoneListener,
    DecryptionRetryListener {


    private var subscribePresenter: SubscribeStatePresenter? = null
    private var sharePresenter: SharePresenter? = null
    private var likePresenter: LikePresenter? = null
    private var collectPresenter: CollectPresenter? = null
    private var adapter: SubscribeContentAdapter? = null
    /**
     * Read from the "str-type" argument and sent unchanged as the type of every list request.
     */
    private var type = 0
    /**
     * Read from the "str-labId" argument and sent as msType of every list request.
     */
    private var labId = 0
    /**
     * Index into contents of the row last child-clicked. The like, collect, share and subscribe
     * callbacks all update contents[position], so it is set at the start of each row click, before
     * any of those requests is sent.
     */
    private var position = 0
    /**
     * Mutated in place by the result callbacks and the receiver, each of which then calls
     * notifyDataSetChanged on the adapter.
     */
    private val contents = mutableListOf<SubscriptionContent>()
    private val pageSize = 10
    /**
     * One-based page number. Refresh paths reset it to 1, and load-more increments it before
     * requesting.
     */
    private var page = 1
    /**
     * Read once when the fragment is constructed and reused for the userId and token of every
     * request.
     */
    private val user: User = UserSession.getInstance().getCurrentUser(mContext)
    /**
     * Guid string chosen for the last subscribe; onChatOpened splits it on commas into the row's
     * guid array.
     */
    private var smartGuid = ""


    /**
     * Only inflates and reads the arguments. Missing keys leave type and labId at 0, because
     * Bundle.getInt defaults to 0.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_subscribe_type, container, false)
        val arguments = arguments
        if (arguments != null) {
            type = arguments.getInt("str-type")
            labId = arguments.getInt("str-labId")
        }
        return mRootView
    }

    /**
     * Presenters are attached before requestContentList runs, because that request goes through
     * subscribePresenter with a safe call and would be skipped silently if it were still null.
     */
    protected fun initView() {

        subscribePresenter = SubscribeStatePresenter()
        sharePresenter = SharePresenter(mContext)
        sharePresenter!!.attachView(this)
        subscribePresenter!!.attachView(this)
        likePresenter = LikePresenter(mContext)
        likePresenter!!.attachView(this)
        collectPresenter = CollectPresenter()
        collectPresenter!!.attachView(this)
        DialogFactory.createLoadingDialog(mContext)
        requestContentList()

        // Binds the adapter to the vertically scrolling RecyclerView; setListeners depends on
        // adapter being set here.
        adapter = SubscribeContentAdapter(contents, activity)
        val rcvList = requireView().findViewById<RecyclerView>(R.id.rcv_list_subscribe)
        rcvList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv_list_subscribe)
        rcv.adapter = adapter
    }


    /**
     * Must run after initView because it dereferences adapter with !!.
     */
    fun setListeners() {
        adapter!!.setOnItemChildClickListener { adapter, view, index ->
            PropertiesUtil.saveProperty(activity, "订阅号_订阅号列表点击", "", "")
            // Stored before branching so the async callbacks later know which row the request was
            // for.
            position = index
            val content = contents[index]
            when (view.id) {
                R.id.ll_share -> {
                    val dialog = ShareDialog(mContext)
                    // Each platform item first checks the app is installed, otherwise shows a
                    // toast. It then sends a share record with a platform code that
                    // onDecryptionRetry later maps back to a platform name.
                    dialog.setClickListener { itemId ->
                        when (itemId) {
                            R.id.ll_wx -> {
                                if (AppInstallChecker.isWeChatInstalled(context)) {
                                    // Example: WeChat sends shareTo 2, and a result with shareTo 2
                                    // opens the Wechat.NAME share.
                                    sendShare(0, 2, content.msContentId.toString() + "")
                                } else {
                                    showToast("应用未安装")
                                }
                            }
                            R.id.ll_wx_circle -> {
                                if (AppInstallChecker.isWeChatInstalled(context)) {
                                    sendShare(0, 5, content.msContentId.toString() + "")
                                } else {
                                    showToast("应用未安装")
                                }
                            }
                            R.id.ll_qq -> {
                                if (AppInstallChecker.isQQInstalled(context)) {
                                    sendShare(0, 4, content.msContentId.toString() + "")
                                } else {
                                    showToast("应用未安装")
                                }
                            }
                            R.id.ll_qq_zone -> {
                                if (AppInstallChecker.isQQInstalled(context)) {
                                    sendShare(0, 7, content.msContentId.toString() + "")
                                } else {
                                    showToast("应用未安装")
                                }
                            }
                            R.id.ll_wb -> {
                                if (AppInstallChecker.isWeiboInstalled(context)) {
                                    sendShare(0, 3, content.msContentId.toString() + "")
                                } else {
                                    showToast("应用未安装")
                                }
                            }
                            else -> {

                            }
                        }
                        // The dialog closes after any item, including ids that match no platform.
                        dialog.cancel()
                    }
                    dialog.show()
                }
                R.id.ll_like -> {
                    DebugLog.logMessage("订阅列表点赞")
                    // isDoubleClick guards against sending two like toggles from rapid taps.
                    if (!CommonUtils.isDoubleClick()) {
                        showProgress()
                        // Sends the row's current likeId with type 1; the outcome arrives in
                        // onIntStringIntRecorded, which updates contents[position].
                        val input = HttpParameterData.InputParameter()
                        input.datatype = "AddLikeCount"
                        input.userId = user.userId
                        input.token = user.loginToken
                        input.likeConentId = content.msContentId
                        input.likeId = content.likeId
                        input.type = 1
                        likePresenter!!.submitLike(input)
                    }
                }
                R.id.tv_subscrib -> {
                    // Passes the guids the row is already subscribed on so the device dialog can
                    // pre-check them.
                    chooseDevice(content.smartGuidArr)
                }
                R.id.iv_logo, R.id.layout_subscrib_account_info -> {

                    // Rebuilds the account from the article row's own fields and hands it to the
                    // account screen as JSON.
                    val account = SubscriptionAccount(
                        content.msID, content.userId, content.msName,
                        content.msLogo, content.msSynopsis, content.msSubscriptionCount,
                        content.msPushCount, content.msPrinterCount, content.msCollectCount, content.smartGuidArr
                    )
                    val intent = Intent(activity, PersonSubscribActivity::class.java)
                    intent.putExtra(PersonSubscribActivity.subscriptionAccountKey, account.toJson())
                    startActivity(intent)
                }
                R.id.ll_collect -> {
                    DebugLog.logMessage("订阅列表收藏")
                    if (!CommonUtils.isDoubleClick()) {
                        showProgress()
                        // Sends the row's current collectId; onIntStringIntDone applies the
                        // returned id and adjusts collectCount.
                        val input = HttpParameterData.InputParameter()
                        input.datatype="AddMsCollect"
                        input.userId = user.userId
                        input.token = user.loginToken
                        input.contentId = content.msContentId
                        input.collectId = content.collectId
                        input.type = 1

                        collectPresenter?.collect(input)
                        //收藏订阅文章
                        PropertiesUtil.saveProperty(
                            mContext,
                            "收藏订阅文章",
                            "发现模块收藏订阅文章", "点击收藏订阅文章"
                        )
                    }
                }
                // Opens the same details screen as a plain item click, with the row serialized to
                // JSON under "data".
                R.id.ll_my_print -> {
                    val intent = Intent(activity, SubscribArticleDetailsActivity::class.java)
                    intent.putExtra("data", contents[index].toJson())
                    startActivity(intent)
                }
            }
        }

        adapter!!.setOnItemClickListener { adapter, view, index ->
            DebugLog.logInfo("content " + contents[index].toJson())
            val intent = Intent(activity, SubscribArticleDetailsActivity::class.java)
            intent.putExtra("data", contents[index].toJson())
            startActivity(intent)
        }

        // One listener serves both pull-to-refresh and load-more on the list's refresh layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_subscribe).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                DebugLog.logMessage("onLoadMore");
                // With fewer than pageSize items loaded there is no further page, so the footer
                // closes without a request. Example: 7 items < 10.
                if (adapter!!.data.size < pageSize) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // page is advanced before the request because requestContentList reads the field.
                page++
                requestContentList()
                // Checked right after the request is sent, against the count the adapter holds at
                // that moment. Example: 20 items gives 20 % 10 = 0 and keeps loading, while 25
                // gives 5 and marks no more data.
                if (adapter!!.itemCount % pageSize != 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            // Resets to page 1; onChatClosed clears contents only when the returned currentPage is
            // 1.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                DebugLog.logMessage("onRefresh");
                page = 1
                requestContentList()
            }
        })

        //刷新
        requireView().findViewById<TextView>(R.id.tv_action).setOnClickListener {
            // The retry button acts only when the service check passes. It broadcasts a label
            // reload and then reloads page 1.
            if (CommonUtils.isServiceAvailable(activity)) {
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("com.quavero.study.ACTION_LOAD_SUBSCRIPTION_LABEL"))
                refreshData(0)
            }
        }
    }

    /**
     * The index argument is not used. Existing rows stay until the page-1 result arrives and
     * onChatClosed clears them.
     */
    fun refreshData(index: Int) {
        DebugLog.logMessage(SubscribeListFragemnt::class.java.simpleName + "refreshData()")
        page = 1
        requestContentList()
    }


    /**
     * Subscribes the account of the clicked row on the given smartGuid, which may be a single guid
     * or a comma-joined list from the device dialog.
     */
    private fun subscribeAccount(smartGuid: String) {
        val input = HttpParameterData.InputParameter()
        input.datatype = "SubscriptionMS"
        input.userId = user.userId
        input.token = user.loginToken
        val sc = contents[position]
        input.msID = sc.msID
        input.smartGuid = smartGuid
        DebugLog.logMessage("订阅状态参数：msID=" + input.msID + ", smartGuid=" + input.smartGuid)
        subscribePresenter?.subscribeState(input)
    }

    /**
     * shareContentId carries the article id as a string, shareType is fixed at 3, and shareTo
     * holds the platform code chosen in the share dialog.
     */
    private fun sendShare(printContentId: Int, shareToPlat: Int, thirdId: String) {
        val input = HttpParameterData.InputParameter()
        input.datatype = "AddShare"
        input.userId = user.userId
        input.token = user.loginToken
        input.shareContentId = thirdId
        input.shareType = 3
        input.shareTo = shareToPlat
        input.platform = CommonUtils.getPlatformName(activity)
        input.machineCode = CommonUtils.getDeviceId(activity)
        input.IP = IpUtils.getIpAddress(activity)
        input.versionCode = CommonUtils.getVersionCode(activity)
        DebugLog.logInfo("  share  subscription   " + input.shareType)
        sharePresenter?.shareContent(input)
    }

    /**
     * Removes the receiver registered in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
    }

    /**
     * Only the subscribe presenter is detached here. The activity != null guard keeps
     * requireActivity from throwing when the fragment is already detached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subscribePresenter?.detachView()
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        }
        hideProgress()
    }

    /**
     * Re-checks bound devices each time the fragment returns, so the subscribe button follows
     * device changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        DebugLog.logInfo("onResume>>>>>")
        refreshSubscribeState()
    }

    /**
     * Order matters: initView creates the adapter that setListeners dereferences, and the receiver
     * is registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListeners()
        registerReceiver()
    }

    /**
     * On code > 0, smartGuid becomes the row's guid array: "a,b" gives ["a","b"], "a" gives ["a"],
     * and an empty string gives null.
     */
    override fun onChatOpened(data: HttpReturnData.DecryptionData?) {
        if (data!!.code > 0) {
            var guids: Array<String>? = null
            if (!TextUtils.isEmpty(smartGuid)) {
                if (smartGuid.contains(",")) {
                    guids = smartGuid.split(",").toTypedArray()
                } else {
                    guids = arrayOf(smartGuid)
                }
            }
            //订阅账号
            val sc = contents[position]
            sc.smartGuidArr = guids
            // This fragment's own receiver also gets this broadcast and applies the guids to every
            // row with the same msID, not only the clicked one.
            val intent = Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE")
            intent.putExtra("msg_id", sc.msID)
            intent.putExtra("content", guids)
            LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
            DebugLog.logInfo(" send  ACTION_SUBSCRIPTION_STATE ")
        }
    }

    /**
     * The result's shareTo code picks the platform to open with shareUrl, using the same codes
     * sendShare was given.
     */
    override fun onDecryptionRetry(data: HttpReturnData.DecryptionData?) {
        if (data!!.code > 0) {
            when (data.shareTo) {
                2 -> shareArticle(Wechat.NAME, data.shareUrl)
                3 -> shareArticle(SinaWeibo.NAME, data.shareUrl)
                4 -> shareArticle(QQ.NAME, data.shareUrl)
                5 -> shareArticle(WechatMoments.NAME, data.shareUrl)
                7 -> shareArticle(QZone.NAME, data.shareUrl)
                else -> {

                }
            }
        }

        //更新分享数
        val sc = contents[position]
        sc.shareCount = sc.shareCount + 1
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * operation 1 means success. A positive new collectId means the row is now collected, so the
     * count goes up; zero or less means it was uncollected. Example: count 4 with new id 0 becomes
     * 3.
     */
    override fun onIntStringIntDone(operation: Int, error: String?, newCollectId: Int) {
        hideProgress()
        if (operation == 1) {
            val sc = contents[position]
            sc.collectId = newCollectId
            if (newCollectId > 0) {
                sc.collectCount = sc.collectCount + 1
            } else {
                sc.collectCount = sc.collectCount - 1
            }
            contents[position].collectCount = sc.collectCount
            adapter!!.notifyDataSetChanged()
        } else {
            // On any other operation only the error text is shown, and the row is left unchanged.
            showMessage(error)
        }
    }

    /**
     * Same rule for likes: with operation 1, a positive likeId adds one to likeCount and otherwise
     * subtracts one. Other operations leave the row unchanged and show nothing.
     */
    override fun onIntStringIntRecorded(operation: Int, error: String?, likeId: Int) {
        hideProgress()
        if (operation == 1) {
            contents[position].likeId = likeId
            if (likeId > 0) {
                contents[position].likeCount = contents[position].likeCount + 1
            } else {
                contents[position].likeCount = contents[position].likeCount - 1
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Handles a list page. The refresh/load-more indicators are closed first, so they stop even
     * when code is not positive.
     */
    override fun onChatClosed(data: HttpReturnData.DecryptionData?) {
        finishRefresh()
        if (data!!.code > 0) {
            var gson = Gson()
            // A TypeToken is needed because the generic ListDataPager type would otherwise be
            // erased. msContent is serialized back to JSON and parsed into that type.
            val typeToken = object : TypeToken<ListDataPager<SubscriptionContent>>() {}.type
            val pager = gson.fromJson<ListDataPager<SubscriptionContent>>(
                data.msContent.toJson(), typeToken)
            // Page 1 replaces the list; later pages append. A null or empty items list leaves
            // contents as they were.
            if (pager.currentPage == 1) {
                contents.clear()
            }
            if (pager.items != null && pager.items.size > 0) {
                contents.addAll(pager.items)
            }
            updateEmptyView()
            // Reapplies the device flag to newly added rows before the final notify.
            refreshSubscribeState()
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The empty state shows the no-data image and text and hides the retry button, unlike the
     * network-error state built in error().
     */
    private fun updateEmptyView() {
        if (contents.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_data_empty)
            requireView().findViewById<RecyclerView>(R.id.rcv_list_subscribe).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.str_data_empty)
            requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcv_list_subscribe).visibility = View.VISIBLE
        }
    }

    /**
     * The error screen with the retry button appears only when no rows are loaded. With rows
     * already shown, the user sees only the request error message.
     */
    override fun error(error: Throwable?) {
        CommonUtils.showRequestError(activity, error)
        hideProgress()
        finishRefresh()
        //显示异常图片
        if (contents.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_empty).setText(R.string.connect_web_fail)
            requireView().findViewById<ImageView>(R.id.iv_data_empty).setImageResource(R.mipmap.icon_net_error)
            val textView = requireView().findViewById<TextView>(R.id.tv_action)
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * resetNoMoreData lets load-more run again after an earlier finishLoadMoreWithNoMoreData,
     * before the header or footer is closed.
     */
    private fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_subscribe).resetNoMoreData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_subscribe).closeHeaderOrFooter()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_subscribe).finishRefresh()
    }


    /**
     * Uses the current page field, so callers set page before calling. The result arrives in
     * onChatClosed.
     */
    private fun requestContentList() {
        val input = HttpParameterData.InputParameter()
        input.datatype = "GetMsContentList"
        input.userId = user.userId
        input.token = user.loginToken
        input.msType = labId
        input.type = type
        input.page = page
        input.pageSize = pageSize
        subscribePresenter?.loadMessages(input)
    }

    /**
     * Listens for the two actions added in registerReceiver. Missing int extras fall back to 0.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var msId = 0
            val action = intent.action
            when (action) {
                "com.quavero.study.ACTION_SUBSCRIPTION_STATE" -> {
                    // Here msg_id carries an account msID, matched in applySmartGuids.
                    val msgId = intent.getIntExtra("msg_id", 0)
                    val content = intent.getStringArrayExtra("content")
                    applySmartGuids(msgId, content)
                }
                "com.quavero.study.ACTION_SUBSCRIPTION" -> {
                    // Here msg_id is compared with msContentId, an article id rather than an
                    // account id.
                    msId = intent.getIntExtra("msg_id", 0)
                    val count = intent.getIntExtra("collect_count", 0)
                    val likeCount = intent.getIntExtra("like_count", 0)
                    val collectId = intent.getIntExtra("collect_id", 0)
                    val likeId = intent.getIntExtra("like_id", 0)
                    // Every matching row takes the broadcast counts and ids as given, replacing
                    // its local values.
                    for (sc in contents) {
                        if (sc.msContentId == msId) {
                            sc.likeCount = likeCount
                            sc.likeId = likeId
                            sc.collectId = collectId
                            sc.collectCount = count
                        }
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * 更新订阅信息
     */
    private fun applySmartGuids(msId: Int, guids: Array<String>?) {
        // Every row of the same account is updated, because one account can appear on several
        // article rows.
        for (sc in contents) {
            if (sc.msID == msId) {
                sc.smartGuidArr = guids
            }
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.quavero.study.ACTION_SUBSCRIPTION_STATE")
        filter.addAction("com.quavero.study.ACTION_SUBSCRIPTION")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, filter)
    }

    /**
     * isShowSubscriptionBtn is true on every row only when at least one display device exists. A
     * null device list counts as none.
     */
    private fun refreshSubscribeState() {
        val devices = DeviceUtils.getDisplayDevices(activity)
        val hasDevices = devices != null && devices.isNotEmpty()
        for (i in 0 until contents.size) {
            val sc = contents[i]
            sc.isShowSubscriptionBtn = hasDevices
        }
        DebugLog.logInfo("resetData $hasDevices")
        adapter!!.notifyDataSetChanged()
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }


    /**
     * smartGuid is cleared first so an earlier choice never leaks into this subscribe.
     */
    private fun chooseDevice(guids: Array<String>?) {
        smartGuid = ""
        val devices = DeviceUtils.getDisplayDevices(activity)
        val size = devices.size
        when {
            // With several devices, those whose guid appears in guids are marked checked before
            // the dialog opens. The guid string the dialog returns is stored and sent.
            size > 1 -> {
                if (guids != null) {
                    for (guid in guids) {
                        for (device in devices) {
                            if (device.smartGuid == guid) {
                                device.isCheck = true
                            }
                        }
                    }
                } else {
                    for (device in devices) {
                        device.isCheck = false
                    }
                }
                val dialog = DeviceListDialog(activity, devices)
                dialog.show()
                dialog.setListener(object : DeviceListDialog.OnSubscribeListener {
                    override fun onSubscribe(smartGuid: String) {
                        this@SubscribeTypeFragment.smartGuid = smartGuid
                        subscribeAccount(smartGuid)
                    }
                })
            }
            // With a single device and no current guids, that device's guid is sent. When guids
            // already exist, smartGuid stays cleared.
            devices.size == 1 -> {
                if (guids == null) {
                    smartGuid = devices[0].smartGuid
                }
                subscribeAccount(smartGuid)
            }
            else -> showToastRes(R.string.pls_bind_device)
        }


    }

    /**
     * Builds the share for the clicked row, using its cover image and the returned URL. The title
     * includes msName only when msName is non-empty.
     */
    fun shareArticle(type: String?, url: String?) {
        val sc = contents[position]
        if (!TextUtils.isEmpty(sc.msName)) {
            CommonUtils.shareNetworkImage(mContext, type, "这里有" + sc.msName + "的有趣文章~", getString(R.string.share_article_print), sc.coverImg, url)
        } else {
            CommonUtils.shareNetworkImage(mContext, type, "这里有有趣文章~", getString(R.string.share_article_print), sc.coverImg, url)
        }
    }

}
