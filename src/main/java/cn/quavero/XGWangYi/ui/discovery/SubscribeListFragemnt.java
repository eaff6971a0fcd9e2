/*
 * Shows one tab of subscription-account articles as a paged, pull-to-refresh list and lets the
 * user subscribe devices to an account, share, like, collect and open articles. Requests go out
 * through presenters attached to this fragment. Replies come back through the listener methods it
 * implements: onChatClosed fills the list, onChatOpened confirms a subscription, and the like,
 * collect and share replies update counts or start a share. subscriptionList is the same list the
 * adapter renders, so each change is followed by notifyDataSetChanged. Item actions record the
 * tapped index in currentPosition, which the later callbacks use to find their item, and local
 * broadcasts keep subscription state and counts in step.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscribeContentAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent;
import cn.quavero.XGWangYi.presenter.CollectPresenter;
import cn.quavero.XGWangYi.presenter.LikePresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter;
import cn.quavero.XGWangYi.callback.ChatListener;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.IpUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.DeviceListDialog;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubscribeListFragemnt extends BaseFragment implements ChatListener, IntStringIntRecordListener, IntStringIntDoneListener, DecryptionRetryListener {

    /**
     * Backing list handed to the adapter in initData; it is only changed in place (clear, addAll,
     * item setters) and never reassigned, so the adapter keeps rendering the same instance.
     */
    List<SubscriptionContent> subscriptionList;
    SubscribeContentAdapter adapter;
    User user;
    SubscribeStatePresenter subscribPresenter;
    /**
     * Request type sent to the server: the "dataType" argument plus one, so an argument of 0 sends
     * type 1.
     */
    int dataType;

    Dialog loadingDialog;

    /**
     * Pages are 1-based. A refresh resets this to 1, load-more requests the next page, and a
     * successful response sets it to the returned page.
     */
    private int pageNo = 1;
    /**
     * Page length sent with every list request, and the unit load-more uses to judge whether the
     * last page came back full.
     */
    private int pageSize = 10;

    /**
     * Index of the last item whose child view was tapped; the later share, subscribe, like and
     * collect replies look their item up by this index, so a reload in between makes them act on
     * whatever item now sits there.
     */
    int currentPosition;

    /**
     * Device guids chosen for the pending subscribe request; reset at the start of
     * chooseDeviceAndSubscribe and split on commas in onChatOpened.
     */
    String selectedGuids = "";

    RecyclerView rcv;
    LinearLayout layoutEmpty;
    SmartRefreshLayout refreshLayout;

    TextView tvEmpty;
    TextView tvAction;
    ImageView ivDataEmpty;

    SharePresenter sharePresenter;

    private LikePresenter likePresenter;

    private CollectPresenter collectPresenter;

    /**
     * Handles two local broadcasts: a subscription-state change, which rewrites the device guids
     * of every item of that account, and a count change, which copies like and collect ids and
     * counts onto every item with the matching content id. Extras missing from the intent read as
     * 0.
     */
    final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.quavero.study.ACTION_SUBSCRIPTION_STATE":
                    int msId = intent.getIntExtra("msg_id", 0);
                    String[] guids = intent.getStringArrayExtra("content");
                    updateSmartGuids(msId, guids);
                    break;
                case "com.quavero.study.ACTION_SUBSCRIPTION":
                    int msgId = intent.getIntExtra("msg_id", 0);
                    int collectCount = intent.getIntExtra("collect_count", 0);
                    int likeCount = intent.getIntExtra("like_count", 0);
                    int collectId = intent.getIntExtra("collect_id", 0);
                    int likeId = intent.getIntExtra("like_id", 0);
                    for (int i = 0; i < subscriptionList.size(); i++) {
                        SubscriptionContent subscript = subscriptionList.get(i);
                        if (subscript.getMsContentId() == msgId) {
                            subscript.setLikeCount(likeCount);
                            subscript.setLikeId(likeId);
                            subscript.setCollectId(collectId);
                            subscript.setCollectCount(collectCount);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Creates and attaches the presenters, builds the loading dialog and the backing list, reads
     * the signed-in user and the tab argument, starts the first page request, then wires the
     * adapter to the RecyclerView. It uses rcv, so views must be bound before it runs.
     */
    protected void initData() {
        subscribPresenter = new SubscribeStatePresenter();
        sharePresenter = new SharePresenter(context);
        sharePresenter.attachView(this);
        subscribPresenter.attachView(this);
        likePresenter = new LikePresenter(context);
        likePresenter.attachView(this);
        collectPresenter = new CollectPresenter();
        collectPresenter.attachView(this);
        loadingDialog = DialogFactory.createLoadingDialog(context);
        subscriptionList = new ArrayList<>();
        user = UserSession.getInstance().getCurrentUser(context);
        Bundle bundle = getArguments();
        dataType = bundle.getInt("dataType", 0);
        dataType++;
        requestSubscribeList();
        adapter = new SubscribeContentAdapter(subscriptionList, getActivity());
        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rcv.setAdapter(adapter);
    }

    protected void initOther() {

    }

    /**
     * Wires item child clicks, item clicks, refresh, load-more and the retry button; it uses the
     * adapter, so it must run after initData.
     */
    protected void setListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PropertiesUtil.saveProperty(getActivity(), "订阅号_订阅号列表点击", "", "");
                // Stored before the action is dispatched so the asynchronous reply for this action
                // finds the same item.
                currentPosition = position;
                SubscriptionContent content = subscriptionList.get(position);
                switch (view.getId()) {
                    case R.id.tv_subscrib:
                        // Passes the account's currently subscribed device guids so the device
                        // dialog can pre-check them.
                        chooseDeviceAndSubscribe(content.getSmartGuidArr());
                        break;
                    case R.id.iv_logo:
                    case R.id.layout_subscrib_account_info:
                        // Rebuilds the account from the account fields carried on this content
                        // item and hands it to the account page as JSON.
                        SubscriptionAccount account = new SubscriptionAccount(content.getMsID(), content.getUserId(),
                                content.getMsName(), content.getMsLogo(), content.getMsSynopsis(), content.getMsSubscriptionCount(),
                                content.getMsPushCount(), content.getMsPrinterCount(), content.getMsCollectCount(),
                                content.getSmartGuidArr());
                        Intent intent = new Intent(getActivity(), PersonSubscribActivity.class);
                        intent.putExtra(PersonSubscribActivity.subscriptionAccountKey, account.toJson());
                        startActivity(intent);
                        break;
                    case R.id.ll_share:
                        ShareDialog dialog = new ShareDialog(context);
                        dialog.setClickListener(new ShareDialog.OnShareClickListener() {
                            @Override
                            public void onItemSelected(int selected) {
                                // Share-target codes: 2 for WeChat (any unlisted selection), 5 for
                                // moments, 4 for QQ, 7 for QZone and 3 for Weibo;
                                // onDecryptionRetry maps the same codes back to share platforms.
                                int shareTo = 2;
                                switch (selected) {
                                    case R.id.ll_wx_circle:
                                        shareTo = 5;
                                        break;
                                    case R.id.ll_qq:
                                        shareTo = 4;
                                        break;
                                    case R.id.ll_qq_zone:
                                        shareTo = 7;
                                        break;
                                    case R.id.ll_wb:
                                        shareTo = 3;
                                        break;
                                    default:

                                        break;
                                }
                                // Registers the share with the server under the content id; the
                                // actual share starts from onDecryptionRetry, using the URL in the
                                // reply.
                                addShare(0, shareTo, "" + content.getMsContentId());
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.ll_like:
                        DebugLog.logMessage(("订阅列表点赞"));
                        // The double-click guard keeps a quick second tap from sending a second
                        // request while the first is still open.
                        if (!CommonUtils.isDoubleClick()) {
                            showProgress();
                            HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                            inputParameter.datatype = "AddLikeCount";
                            inputParameter.userId = user.getUserId();
                            inputParameter.token = user.getLoginToken();
                            inputParameter.likeConentId = content.getMsContentId();
                            // Sends the item's current like id with its content id;
                            // onIntStringIntRecorded then applies the returned like id and adjusts
                            // the count of the item at currentPosition.
                            inputParameter.likeId = content.getLikeId();
                            inputParameter.type = 1;
                            likePresenter.submitLike(inputParameter);
                        }
                        break;
                    case R.id.ll_my_print:
                        Intent intent1 = new Intent(getActivity(), SubscribArticleDetailsActivity.class);
                        intent1.putExtra("data",
                                subscriptionList.get(position).toJson());
                        startActivity(intent1);
                        break;
                    case R.id.ll_collect:
                        DebugLog.logMessage(("订阅列表收藏"));
                        if (!CommonUtils.isDoubleClick()) {
                            showProgress();
                            HttpParameterData.InputParameter inputParameter1 = new HttpParameterData.InputParameter();
                            inputParameter1.datatype = "AddMsCollect";
                            inputParameter1.userId = user.getUserId();
                            inputParameter1.token = user.getLoginToken();
                            inputParameter1.contentId = content.getMsContentId();
                            // Same pattern as the like: the current collect id goes out, and
                            // onIntStringIntDone applies the returned one.
                            inputParameter1.collectId = content.getCollectId();
                            inputParameter1.type = 1;
                            collectPresenter.collect(inputParameter1);
                            PropertiesUtil.saveProperty(context, "收藏订阅文章", "发现模块收藏订阅文章", "点击收藏订阅文章");
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logInfo("content " + subscriptionList.get(position).toJson());
                Intent intent = new Intent(getActivity(), SubscribArticleDetailsActivity.class);
                intent.putExtra("data",
                        subscriptionList.get(position).toJson());
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                DebugLog.logMessage("onLoadMore");
                // Fewer loaded items than one page means the first page already came back short,
                // so there is nothing further to load.
                if (adapter.getData().size() < pageSize) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The request reads pageNo while building its parameters, so the increment only
                // affects that request; pageNo is restored right after, and onChatClosed later
                // sets it to the page the server returns.
                pageNo++;
                requestSubscribeList();
                pageNo--;
                // A count that is not a multiple of the page size means the last page was partial,
                // for example 23 items gives 23 % 10 = 3, so the footer switches to no more data;
                // the count is read as it stands when this method runs.
                if (adapter.getItemCount() % pageSize != 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                DebugLog.logMessage("onRefresh");
                // Refresh always restarts at page 1, which onChatClosed treats as a replacement of
                // the whole list.
                pageNo = 1;
                requestSubscribeList();
            }
        });

        // Retry button, which error() shows when nothing is loaded: when
        // CommonUtils.isServiceAvailable passes, it asks for the labels to reload via local
        // broadcast and refetches page 1.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    Intent intent = new Intent("com.quavero.study.ACTION_LOAD_SUBSCRIPTION_LABEL");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    refreshData2(0);
                }
            }
        });
    }

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts arrive; the receiver
     * is removed again in onDestroyView and onDestroy.
     */
    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        intentFilter.addAction("com.quavero.study.ACTION_SUBSCRIPTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_subcription_rcv_list, null);
        ButterKnife.bind(this, rootView);
        // Order matters: views are bound before initData touches rcv, listeners are set after the
        // adapter exists, and the receiver is registered last.
        initData();
        initOther();
        setListeners();
        registerStateReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
    }

    /**
     * 分享
     *
     * @param platform 分享到哪的枚举，微信，新浪...
     */
    public void shareContent(String platform, String shareUrl) {
        // Shares the item last tapped, using the URL from the share registration reply. The title
        // names the account when it has a name and falls back to a generic title otherwise; the
        // cover image goes out as the network image.
        int position = currentPosition;
        SubscriptionContent content = subscriptionList.get(position);
        if (!TextUtils.isEmpty(content.getMsName())) {
            CommonUtils.shareNetworkImage(context,
                    platform,
                    "这里有" + content.getMsName() + "的有趣文章~",
                    getString(R.string.share_article_print),
                    content.getCoverImg(),
                    shareUrl);
        } else {
            CommonUtils.shareNetworkImage(context,
                    platform,
                    "这里有有趣文章~",
                    getString(R.string.share_article_print),
                    content.getCoverImg(),
                    shareUrl);
        }
    }

    /**
     * Failure handler for requests: hides the dialog and stops refresh animations. The
     * network-error state replaces the list only when nothing is loaded yet; otherwise the loaded
     * items stay visible.
     */
    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(getActivity(), e);
        hideProgress();
        finishRefresh();
        if (subscriptionList.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.connect_web_fail);
            ivDataEmpty.setImageResource(R.mipmap.icon_net_error);
            tvAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts at page 1, so the reply replaces the list.
     */
    public void refreshData2(int position) {
        DebugLog.logMessage(SubscribeListFragemnt.class.getSimpleName() + "refreshData()");
        pageNo = 1;
        requestSubscribeList();
    }

    /**
     * Both progress methods check the dialog's state first, so repeated calls do nothing extra.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Detaches the list presenter, unregisters the receiver while an activity is still attached,
     * and dismisses any open loading dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscribPresenter != null) {
            subscribPresenter.detachView();
        }
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateReceiver);
        }
        hideProgress();
    }

    /**
     * Reply to addShare: on success it maps the share-target code chosen in the share dialog back
     * to a share platform and shares with the returned URL; codes outside the five handled ones do
     * nothing.
     */
    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            switch (decryptionData.shareTo) {
                case 2:
                    shareContent(Wechat.NAME, decryptionData.shareUrl);
                    break;
                case 3:
                    shareContent(SinaWeibo.NAME, decryptionData.shareUrl);
                    break;
                case 4:
                    shareContent(QQ.NAME, decryptionData.shareUrl);
                    break;
                case 5:
                    shareContent(WechatMoments.NAME, decryptionData.shareUrl);
                    break;
                case 7:
                    shareContent(QZone.NAME, decryptionData.shareUrl);
                    break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.logInfo("hidden " + hidden);
        // Re-evaluates device availability whenever the fragment becomes visible again, as
        // onResume does.
        if (!isHidden()) {
            resetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logInfo("onResume>>>>>");
        resetData();
    }

    /**
     * @see "网络请求"
     */
    public void requestSubscribeList() {
        // Builds a page request from the current pageNo, the tab's dataType and the type id chosen
        // in SubscribFragment; the parsed page is handled in onChatClosed, and failures go to
        // error().
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetMsContentList";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.msType = SubscribFragment.selectedTypeId;
        inputParameter.type = dataType;
        inputParameter.page = pageNo;
        inputParameter.pageSize = pageSize;
        subscribPresenter.loadMessages(inputParameter);
    }

    /**
     * @param decryptionData
     * @see "请求之后解析数据"
     */
    @Override
    public void onChatClosed(HttpReturnData.DecryptionData decryptionData) {
        // Handles a page of content. The msContent JSON is parsed into a pager; page 1 clears the
        // list first so a refresh replaces it, and later pages append. pageNo follows the returned
        // page, then the empty view, the subscribe-button flags and the adapter are refreshed.
        // finishRefresh runs before the code check so the animations stop on any reply, while a
        // non-positive code leaves the list as it is.
        finishRefresh();
        DebugLog.logMessage("内容列表:" + dataType + " showSubscribList 订阅号类型：" + SubscribFragment.selectedTypeId + "  " + decryptionData.code);
        if (decryptionData.code > 0) {
            Type type = new TypeToken<ListDataPager<SubscriptionContent>>() {
            }.getType();
            Gson gson = new Gson();
            ListDataPager<SubscriptionContent> listDataPager = gson.fromJson(decryptionData.msContent.toJson(), type);
            if (listDataPager != null && listDataPager.getCurrentPage() == 1) {
                subscriptionList.clear();
            }
            if (listDataPager != null) {
                pageNo = listDataPager.getCurrentPage();
            }
            if (listDataPager.getItems() != null && listDataPager.getItems().size() > 0) {
                subscriptionList.addAll(listDataPager.getItems());
            }
            if (currentPosition < subscriptionList.size()) {
                DebugLog.logMessage("第一个：" + subscriptionList.get(currentPosition).toJson());
            }
            updateEmptyView();
            resetData();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears any no-more-data state so load-more works again after a refresh, then stops the
     * header, footer and refresh animations.
     */
    private void finishRefresh() {
        refreshLayout.resetNoMoreData();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.finishRefresh();
    }

    /**
     * Swaps between the list and the empty layout, resetting its icon and text and hiding the
     * retry button that error() may have shown.
     */
    private void updateEmptyView() {
        if (subscriptionList.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            ivDataEmpty.setImageResource(R.mipmap.icon_data_empty);
            rcv.setVisibility(View.GONE);
            tvEmpty.setText(R.string.str_data_empty);
            tvAction.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a share with the server, with shareType 3 plus the share target and the client's
     * platform, device id, IP and version code; the reply is handled in onDecryptionRetry.
     */
    public void addShare(int msgId, int shareTo, String shareContentId) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "AddShare";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.shareContentId = shareContentId;
        inputParameter.shareType = 3;
        inputParameter.shareTo = shareTo;
        inputParameter.platform = CommonUtils.getPlatformName(getActivity());
        inputParameter.machineCode = CommonUtils.getDeviceId(getActivity());
        inputParameter.IP = IpUtils.getIpAddress(getActivity());
        inputParameter.versionCode = CommonUtils.getVersionCode(getActivity());
        DebugLog.logInfo("  share  subscription   " + inputParameter.shareType);
        sharePresenter.shareContent(inputParameter);
    }

    /**
     * Collect reply: id 1 means success, and type is the new collect id. A positive id means
     * collected and adds one to the count, any other removes one; for example, a count of 4 with
     * type 12 gives 5, and with type 0 gives 3. Failures show msg.
     */
    @Override
    public void onIntStringIntDone(int id, String msg, int type) {
        hideProgress();
        if (id == 1) {
            SubscriptionContent subscriptionContent = subscriptionList.get(currentPosition);
            subscriptionContent.setCollectId(type);
            if (type > 0) {
                subscriptionContent.setCollectCount(subscriptionContent.getCollectCount() + 1);
            } else {
                subscriptionContent.setCollectCount(subscriptionContent.getCollectCount() - 1);
            }
            subscriptionList.get(currentPosition).setCollectCount(subscriptionContent.getCollectCount());
            adapter.notifyDataSetChanged();
        } else {
            showToast(msg);
        }
    }

    /**
     * Like reply, under the same rule: code 1 applies likeId, a positive id adds one like and any
     * other removes one; a failure only dismisses the dialog.
     */
    @Override
    public void onIntStringIntRecorded(int code, String msg, int likeId) {
        hideProgress();
        if (code == 1) {
            subscriptionList.get(currentPosition).setLikeId(likeId);
            if (likeId > 0) {
                subscriptionList.get(currentPosition).setLikeCount(subscriptionList.get(currentPosition).getLikeCount() + 1);
            } else {
                subscriptionList.get(currentPosition).setLikeCount(subscriptionList.get(currentPosition).getLikeCount() - 1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each item shows its subscribe button only when at least one display device exists; runs on
     * resume, on becoming visible and after each page loads.
     */
    private void resetData() {
        List<Device> deviceList = DeviceUtils.getDisplayDevices(getActivity());
        boolean hasDevice = false;
        if (deviceList != null && deviceList.size() > 0) {
            hasDevice = true;
        }
        for (int i = 0; i < subscriptionList.size(); i++) {
            SubscriptionContent subscriptionContent = subscriptionList.get(i);
            subscriptionContent.setShowSubscriptionBtn(hasDevice);
        }
        DebugLog.logInfo("resetData " + hasDevice);
        adapter.notifyDataSetChanged();
    }

    /**
     * @see "点击订阅按钮，获取订阅号状态"
     */
    public void sendSubscribeState(String smartGuid) {
        // Sends the subscribe request for the account of the item at currentPosition with the
        // chosen device guids; onChatOpened handles the success.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "SubscriptionMS";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.msID = subscriptionList.get(currentPosition).getMsID();
        inputParameter.smartGuid = smartGuid;
        DebugLog.logMessage("订阅状态参数：" + inputParameter.toJson());
        subscribPresenter.subscribeState(inputParameter);
    }

    /**
     * With several devices it opens a selection dialog, pre-checking devices the account already
     * reaches or clearing all checks when it has none; with exactly one device it subscribes
     * directly; with none it asks the user to bind a device.
     */
    public void chooseDeviceAndSubscribe(String[] guids) {
        selectedGuids = "";
        List<Device> deviceList = DeviceUtils.getDisplayDevices(getActivity());
        if (deviceList.size() > 1) {
            if (guids != null) {
                for (String guid : guids) {
                    for (Device device : deviceList) {
                        if (device.getSmartGuid().equals(guid))
                            device.setCheck(true);
                    }
                }
            } else {
                for (Device device : deviceList) {
                    device.setCheck(false);
                }
            }
            DeviceListDialog deviceListDialog = new DeviceListDialog(getActivity(), deviceList);
            deviceListDialog.show();
            deviceListDialog.setListener(new DeviceListDialog.OnSubscribeListener() {
                @Override
                public void onSubscribe(String guids) {
                    // The dialog's result is kept so onChatOpened can split it into the stored
                    // guid array.
                    selectedGuids = guids;
                    sendSubscribeState(selectedGuids);
                }
            });
        } else if (deviceList.size() == 1) {
            // The single device is selected only when the account has no subscribed guids;
            // otherwise the guid string keeps the value reset at the top.
            if (guids == null) selectedGuids = deviceList.get(0).getSmartGuid();
            sendSubscribeState(selectedGuids);
        } else {
            showToastResId(R.string.pls_bind_device);
        }
    }

    /**
     * Applies the new device guids to every loaded item of the account, because several articles
     * can belong to one account.
     */
    private void updateSmartGuids(int msId, String[] guids) {
        for (int i = 0; i < subscriptionList.size(); i++) {
            SubscriptionContent subscript = subscriptionList.get(i);
            if (subscript.getMsID() == msId) {
                subscript.setSmartGuidArr(guids);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Subscribe success: turns selectedGuids into an array ("a,b" into two entries, a single guid
     * into one, nothing selected into null), stores it on the tapped item, then broadcasts the
     * state so stateReceiver and any other listener update every item of that account.
     */
    @Override
    public void onChatOpened(HttpReturnData.DecryptionData decryptionData) {
        if (decryptionData.code > 0) {
            String[] guids = null;
            if (!TextUtils.isEmpty(selectedGuids)) {
                if (selectedGuids.contains(",")) guids = selectedGuids.split(",");
                else guids = new String[]{selectedGuids};
            }
            SubscriptionContent subscript = subscriptionList.get(currentPosition);
            subscript.setSmartGuidArr(guids);
            Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
            intent.putExtra("msg_id", subscript.getMsID());
            intent.putExtra("content", guids);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }
}
