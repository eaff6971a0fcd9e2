/*
 * Shows one subscription account's profile and a paged list of its published content, and lets the
 * viewer collect, like, share, report or delete items and subscribe display devices to the
 * account. The account arrives as JSON in an intent extra. init parses it, picks an owner or
 * visitor layout and requests the first page. Each user action builds an
 * HttpParameterData.InputParameter carrying the current user's id and token and hands it to a
 * presenter attached to this activity; replies come back through the listener methods, which
 * update contentList, the account object and the views. A local broadcast receiver keeps counts
 * and subscription state in step with other senders, and leaving by back or the back icon returns
 * the possibly updated account as JSON.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.discovery.SubscribeDataAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.EnglishWord.ListDataPager;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.DecryptionVerifyListener;
import cn.quavero.XGWangYi.callback.FollowListener;
import cn.quavero.XGWangYi.callback.IntStringEventListener;
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener;
import cn.quavero.XGWangYi.callback.IntStringIntListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.presenter.CollectPresenter;
import cn.quavero.XGWangYi.presenter.LikePresenter;
import cn.quavero.XGWangYi.presenter.MsgPresenter;
import cn.quavero.XGWangYi.presenter.RecommendPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter2;
import cn.quavero.XGWangYi.h.b.subscription.SubscriptionDataPresenter;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.DeviceListDialog;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenters created in init are all attached to this activity, so their replies land in these
 * interface methods. Fields such as clickedPosition and shareType must be set before a request is
 * sent, because the reply handlers read them to know which row or which kind of share the reply
 * belongs to.
 */
public class PersonSubscribActivity extends BaseActivity implements IntStringIntDoneListener,
        IntStringIntRecordListener, DecryptionVerifyListener, IntStringEventListener, FollowListener,
        IntStringIntListener, DecryptionRetryListener {
    /**
     * Intent extra key used twice: init reads the incoming account JSON under it, and
     * finishWithResult puts the updated account JSON back under the same key.
     */
    public static String subscriptionAccountKey = "subscriptionAccount";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_subscrib_logo)
    ImageView ivLogo;
    @BindView(R.id.rcv_subscrib)
    RecyclerView rcvSubscrib;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_subscrib_state)
    CustomTextView tvSubscribState;

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_subscrib_count)
    TextView tvSubscribCount;
    @BindView(R.id.tv_collect_count)
    TextView tvCollectCount;
    @BindView(R.id.tv_push_count)
    TextView tvPushCount;
    @BindView(R.id.tv_print_count)
    TextView tvPrintCount;
    @BindView(R.id.tv_subscrib_name)
    TextView tvSubscribName;
    @BindView(R.id.tv_subscrib_info)
    TextView tvSubscribInfo;


    /**
     * Parsed in init; when parsing yields null the activity shows a toast and finishes. It is then
     * changed in place by the receiver, by onFollowed and by collect updates, and it is sent back
     * to the caller on exit.
     */
    SubscriptionAccount subscriptionAccount;

    /**
     * One-based page index. onLoadMore increments it before requesting, onRefresh resets it to 1,
     * error rolls back a failed load-more, and onDecryptionVerified clamps it to the page range
     * the server reports.
     */
    int pageNum = 1;
    int pageSize = 10;

    SubscriptionDataPresenter contentPresenter;

    /**
     * Shared with the adapter by reference and changed in place, always followed by a notify call.
     * It is created once in init and must not be reassigned, or the adapter would keep showing the
     * old list.
     */
    List<SubscriptionContent> contentList;

    private CollectPresenter collectPresenter;
    private LikePresenter likePresenter;
    SubscribeDataAdapter adapter;
    private MsgPresenter deletePresenter;
    /**
     * Set in the item child click handler before a collect or like request. onIntStringIntRecorded
     * and onIntStringIntDone index contentList with it, so they assume the list has not changed
     * between the request and the reply.
     */
    int clickedPosition;  //点击的当前subscribArticleItem
    User user;

    SharePresenter sharePresenter;

    /**
     * onDecryptionRetry reads this field, not the shareArticle argument, to choose the share text
     * and title, so it has to still hold the value set by the click that started the share.
     */
    int shareType; //1=分享订阅号, 3=分享文章
    private RecommendPresenter reportPresenter;
    private SubscribeStatePresenter2 subscribePresenter;
    /**
     * Comma-separated guids of the devices in the latest subscribe attempt. chooseDevices resets
     * it to an empty string, and onFollowed splits it into the account's guid array once the
     * server confirms.
     */
    private String selectedGuids;

    /**
     * registerStateReceiver registers this with LocalBroadcastManager in onCreate, and onDestroy
     * unregisters it, so it only hears broadcasts sent inside this app while the activity exists.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The intent filter admits only the two actions below, so the switch needs no default
            // branch.
            switch (action) {
                // Device subscription for account msg_id changed, either through
                // broadcastSubscriptionState here or through another sender in the app. A null
                // guid array clears the check mark; any non-null array sets it.
                case "com.quavero.study.ACTION_SUBSCRIPTION_STATE":
                    int msgId = intent.getIntExtra("msg_id", 0);
                    String[] guids = intent.getStringArrayExtra("content");
                    if (subscriptionAccount != null && subscriptionAccount.getMsID() == msgId) {
                        subscriptionAccount.setSmartGuidArr(guids);
                        if (subscriptionAccount.getSmartGuidArr() == null) {
                            tvSubscribState.setCheck(false);
                        } else {
                            tvSubscribState.setCheck(true);
                        }

                    }
                    break;
                // Collect and like counts changed for one content item, identified by msg_id.
                // Every list item with that content id is updated, and the account's total collect
                // count is adjusted by that item's difference.
                case "com.quavero.study.ACTION_SUBSCRIPTION":
                    int msg_id = intent.getIntExtra("msg_id", 0);
                    int collectCount = intent.getIntExtra("collect_count", 0);
                    int likeCount = intent.getIntExtra("like_count", 0);
                    int collect_id = intent.getIntExtra("collect_id", 0);
                    int like_id = intent.getIntExtra("like_id", 0);
                    SubscriptionContent content;
                    for (int i = 0; i < contentList.size(); i++) {
                        content = contentList.get(i);
                        if (content.getMsContentId() == msg_id) {
                            // Moves the account total by the item's change rather than replacing
                            // it. For example, an account total of 50 with this item at 8 and a
                            // new item count of 9 gives 50 - 8 = 42, and then 42 + 9 = 51.
                            int sub_collect = subscriptionAccount.getCollectCount() - content.getCollectCount();
                            content.setLikeCount(likeCount);
                            content.setCollectCount(collectCount);
                            content.setLikeId(like_id);
                            content.setCollectId(collect_id);
                            subscriptionAccount.setCollectCount(sub_collect + collectCount);

                        }
                    }
                    // Only the header statistics depend on the account; the adapter is refreshed
                    // whether or not a match was found.
                    if (subscriptionAccount != null)
                        refreshStatistics();
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * Called for a failed request from any attached presenter. The isLoading check limits the
     * rollback to a failing load-more, so the next load-more asks for the same page again, and
     * pageNum > 1 keeps it from going below 1.
     */
    @Override
    public void error(Throwable throwable) {
        if (refreshLayout.isLoading() && pageNum > 1) {
            pageNum--;
        }
        stopRefresh();
        CommonUtils.showRequestError(this, throwable);
    }

    /**
     * Bottom sheet with three report reasons. Each one calls reportSubscription with genre 1, 2 or
     * 3 and closes the sheet, and cancel only closes it; the server's answer arrives in
     * onIntStringEvent.
     */
    private void showReportDialog() {
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
        TextView tvReport1 = viewDialog.findViewById(R.id.tv_report1);
        Dialog dialog = DialogFactory.createBottomDialog(this, viewDialog, true);
        tvReport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSubscription(1);
                dialog.dismiss();
            }
        });
        TextView tvReport2 = viewDialog.findViewById(R.id.tv_report2);
        tvReport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSubscription(2);
                dialog.dismiss();
            }
        });
        TextView tvReport3 = viewDialog.findViewById(R.id.tv_report3);
        tvReport3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSubscription(3);
                dialog.dismiss();
            }
        });
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * onCreate calls this after ButterKnife binding and after user is loaded, so both views and
     * user are ready here. The adapter must be created here because setListener, which runs next,
     * only attaches the item click listener when adapter is non-null.
     */
    @Override
    protected void init() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.subscrib_anylasis);
        tvSubscribState.setImage(ContextCompat.getDrawable(this, R.mipmap.icon_add_white));

        reportPresenter = new RecommendPresenter();
        reportPresenter.attachView(this);

        subscribePresenter = new SubscribeStatePresenter2();
        subscribePresenter.attachView(this);

        String dataStr = getIntent().getStringExtra(subscriptionAccountKey);
        DebugLog.logMessage("dataStr:" + dataStr);
        contentList = new ArrayList<>();

        deletePresenter = new MsgPresenter();
        deletePresenter.attachView(this);
        likePresenter = new LikePresenter(mContext);
        likePresenter.attachView(this);

        collectPresenter = new CollectPresenter();
        collectPresenter.attachView(this);

        // finish() does not leave init. Execution carries on to the parse below, and a null result
        // there reaches the toast-and-finish branch.
        if (TextUtils.isEmpty(dataStr)) {
            finish();
        }
        subscriptionAccount = JsonUtils.jsonStrToObject(dataStr, SubscriptionAccount.class);
        sharePresenter = new SharePresenter(this.mContext);
        sharePresenter.attachView(this);
        if (subscriptionAccount != null) {
            tvSubscribName.setText(subscriptionAccount.getMsName());
            tvSubscribInfo.setText(getResources().getString(R.string.synopsis) + subscriptionAccount.getMsSynopsis());
            refreshStatistics();
            // Owner layout, used when the account's owner id equals the logged-in user's id. The
            // owner gets the analysis link and the release button, an adapter built with true, and
            // no subscribe toggle, because nobody subscribes to their own account.
            if (subscriptionAccount.getUserId().equals(user.getUserId())) {
                tvSubscribState.setVisibility(View.GONE);
                tvRight.setText(R.string.subscrib_anylasis);
                tvRight.setVisibility(View.VISIBLE);
                adapter = new SubscribeDataAdapter(contentList, true, getResources().getString(R.string.delete_vertical_type), this);
                tvEmpty.setText(R.string.no_subscription);
                tvRelease.setText(R.string.release_subscription);
                tvRelease.setVisibility(View.VISIBLE);
            } else {
                // Visitor layout. The subscribe toggle appears only when at least one display
                // device is bound, and it keeps its layout visibility when DeviceUtils returns
                // null.
                tvRight.setVisibility(View.GONE);
                List<Device> deviceList = DeviceUtils.getDisplayDevices(this);
                if (deviceList != null) {
                    if (deviceList.size() > 0) {
                        tvSubscribState.setVisibility(View.VISIBLE);
                        // A null guid array means no device follows this account. Any non-null
                        // array, even an empty one, shows as checked here.
                        if (subscriptionAccount.getSmartGuidArr() == null) {
                            tvSubscribState.setCheck(false);
                        } else {
                            tvSubscribState.setCheck(true);
                        }
                    } else {
                        tvSubscribState.setVisibility(View.GONE);
                    }
                }
                tvEmpty.setText(R.string.no_subscription1);
                tvRelease.setVisibility(View.GONE);
                adapter = new SubscribeDataAdapter(contentList, false, getResources().getString(R.string.delete_vertical_type), this);
            }
            // Loads the account logo cropped to a circle, showing the default head image until it
            // arrives.
            RequestBuilder<Drawable> builder = Glide.with(this).load(subscriptionAccount.getMsLogo());
            builder.apply(new RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_head));
            builder.into(ivLogo);
            contentPresenter = new SubscriptionDataPresenter();
            contentPresenter.attachView(this);
            // loadContentList reads contentPresenter, subscriptionAccount and user, so it must run
            // after those are set above.
            loadContentList();
            rcvSubscrib.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
            rcvSubscrib.setAdapter(adapter);

        } else {
            showLongToast(R.string.subscription_is_empty);
            finish();
        }
        DebugLog.logInfo(" PersonSubActivity  onCreate");
    }

    @Override
    public void onIntStringEvent(int eventId, String contentDescription) {
        hideProgress();
        if (eventId == 1) {
            showShortToast(R.string.str_report_success);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_subscription);
        ButterKnife.bind(this);
        user = UserSession.getInstance().getCurrentUser(this);
        findViewById();
        init();
        setListener();
        reLayout();
        registerStateReceiver();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData data) {

        if (data.code > 0) {
            String shareText;
            String title;
            if (shareType == 3) {
                shareText = "这里有" + subscriptionAccount.getMsName() + "的有趣文章~";
                title = getString(R.string.share_article_print);
            } else {
                shareText = getString(R.string.share_subject_hint) + subscriptionAccount.getMsName();
                title = getString(R.string.share_subject);
            }
            switch (data.shareTo) {
                case 2:
                    CommonUtils.shareNetworkImage(mContext, Wechat.NAME, shareText, title, subscriptionAccount.getMsLogo(), data.shareUrl);
                    break;
                case 3:
                    CommonUtils.shareNetworkImage(mContext, SinaWeibo.NAME, shareText, title, subscriptionAccount.getMsLogo(), data.shareUrl);
                    break;
                case 5:
                    CommonUtils.shareNetworkImage(mContext, WechatMoments.NAME, shareText, title, subscriptionAccount.getMsLogo(), data.shareUrl);
                    break;
                case 4:
                    CommonUtils.shareNetworkImage(mContext, QQ.NAME, shareText, title, subscriptionAccount.getMsLogo(), data.shareUrl);
                    break;
                case 7:
                    CommonUtils.shareNetworkImage(mContext, QZone.NAME, shareText, title, subscriptionAccount.getMsLogo(), data.shareUrl);
                    break;

            }
        }
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Pull-to-refresh restarts at page 1, which makes onDecryptionVerified replace the list.
        // Load-more asks for the next page, and onDecryptionVerified appends it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                DebugLog.logMessage("onLoadMore");
                pageNum++;
                loadContentList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                DebugLog.logMessage("onRefresh");
                pageNum = 1;
                loadContentList();
            }


        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis page opens only for the owner. The URL is BASE_URL plus the
                // analysis page path with the account id as the mId query value.
                if (subscriptionAccount.getUserId().equals(user.getUserId())) {
                    Intent intent = new Intent(PersonSubscribActivity.this, WebActivity.class);
                    Log.d("subscriptionAccount", RetrofitFactory.BASE_URL + "Study/MerchantSubscriptionAnalysis.html?mId=" + subscriptionAccount.getMsID());
                    intent.putExtra("url", RetrofitFactory.BASE_URL + "Study/MerchantSubscriptionAnalysis.html?mId=" + subscriptionAccount.getMsID());
                    intent.putExtra("name", subscriptionAccount.getMsName());
                    startActivity(intent);
                }
            }
        });
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the whole account, so shareType is 1 and the content id sent is the
                // account's msID. The dialog is built with false for the owner and true for
                // visitors. It is cancelled after any choice, including the report entry.
                shareType = 1;
                ShareDialog shareDialog;
                if (subscriptionAccount.getUserId().equals(user.getUserId())) {
                    shareDialog = new ShareDialog(mContext, false);
                } else {
                    shareDialog = new ShareDialog(mContext, true);
                }
                ShareDialog finalShareDialog = shareDialog;
                shareDialog.setClickListener(new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onItemSelected(int sharedId) {
                        switch (sharedId) {
                            case R.id.ll_wx:
                                shareArticle(shareType, 2, "" + subscriptionAccount.getMsID());
                                break;
                            case R.id.ll_wb:
                                shareArticle(shareType, 3, "" + subscriptionAccount.getMsID());
                                break;
                            case R.id.ll_wx_circle:
                                shareArticle(shareType, 5, "" + subscriptionAccount.getMsID());
                                break;
                            case R.id.ll_qq:
                                shareArticle(shareType, 4, "" + subscriptionAccount.getMsID());
                                break;
                            case R.id.ll_qq_zone:
                                shareArticle(shareType, 7, "" + subscriptionAccount.getMsID());
                                break;
                            case R.id.ll_report:
                                showReportDialog();
                                break;
                        }
                        finalShareDialog.cancel();
                    }
                });
                shareDialog.show();
            }
        });
        tvSubscribState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current guid array so that chooseDevices can pre-check the devices
                // already subscribed, or unsubscribe a single device.
                chooseDevices(subscriptionAccount.getSmartGuidArr());
            }
        });
        // adapter is null only when the account could not be parsed, and in that case init has
        // already called finish.
        if (adapter != null) {
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    clickedPosition = position;
                    SubscriptionContent content = contentList.get(position);
                    switch (view.getId()) {
                        // isDoubleClick throttles repeated taps. The item's current collectId is
                        // sent with the request; onIntStringIntDone then treats a positive
                        // returned id as a new collect and any other value as a removal.
                        case R.id.ll_conllect:
                            if (!CommonUtils.isDoubleClick()) {
                                showProgress();
                                HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                                inputParameter.datatype = "AddMsCollect";
                                inputParameter.userId = user.getUserId();
                                inputParameter.token = user.getLoginToken();
                                inputParameter.contentId = content.getMsContentId();
                                inputParameter.collectId = content.getCollectId();
                                inputParameter.type = 1;
                                collectPresenter.collect(inputParameter);

                            }
                            break;
                        case R.id.ll_share:
                            ShareDialog shareDialog = new ShareDialog(mContext);
                            shareDialog.setClickListener(new ShareDialog.OnShareClickListener() {
                                @Override
                                public void onItemSelected(int sharedId) {
                                    // Defaults to 2, the Wechat code, so a selected id other than
                                    // the five listed still shares with a code onDecryptionRetry
                                    // recognises.
                                    int shareTo = 2;
                                    switch (sharedId) {
                                        case R.id.ll_wx:
                                            shareTo = 2;
                                            break;
                                        case R.id.ll_wb:
                                            shareTo = 3;
                                            break;
                                        case R.id.ll_wx_circle:
                                            shareTo = 5;
                                            break;
                                        case R.id.ll_qq:
                                            shareTo = 4;
                                            break;
                                        case R.id.ll_qq_zone:
                                            shareTo = 7;
                                            break;
                                    }
                                    // Set before sending so that onDecryptionRetry builds article
                                    // text rather than account text when the reply arrives.
                                    shareType = 3;
                                    shareArticle(shareType, shareTo, content.getMsContentId() + "");
                                    shareDialog.cancel();
                                }
                            });
                            shareDialog.show();
                            break;
                        case R.id.ll_like:
                            // Same pattern as collect. The current likeId is sent, and
                            // onIntStringIntRecorded applies the returned id to the row at
                            // clickedPosition.
                            if (!CommonUtils.isDoubleClick()) {
                                showProgress();
                                HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
                                inputParameter.datatype = "AddLikeCount";
                                inputParameter.userId = user.getUserId();
                                inputParameter.token = user.getLoginToken();
                                inputParameter.likeConentId = content.getMsContentId();
                                inputParameter.likeId = content.getLikeId();
                                inputParameter.type = 1;
                                likePresenter.submitLike(inputParameter);
                            }
                            break;
                        case R.id.ll_history_delete:
                            // Deletion is only requested after the dialog is confirmed, and the
                            // row is removed later in onIntStringInt.
                            showDeleteDialog(position);
                            break;
                        case R.id.rl_history_content:
                            // The setters below change the list item itself, because content is
                            // the same object as contentList.get(position). The detail screen
                            // therefore receives one JSON string that also carries the account's
                            // name, logo, synopsis, owner and subscribed guids.
                            Intent intent = new Intent(PersonSubscribActivity.this, SubscribArticleDetailsActivity.class);
                            content.setMsName(subscriptionAccount.getMsName());
                            content.setSmartGuidArr(subscriptionAccount.getSmartGuidArr());
                            content.setUserId(subscriptionAccount.getUserId());
                            content.setMsLogo(subscriptionAccount.getMsLogo());
                            content.setMsSynopsis(subscriptionAccount.getMsSynopsis());
                            intent.putExtra("data", contentList.get(position).toJson());
                            startActivity(intent);
                            break;
                    }
                }
            });
        }

        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonSubscribActivity.this, SubscriptionReleaseActivity.class);
                // Sends the account id under msg_id, the same key that the broadcasts use for an
                // account id.
                intent.putExtra("msg_id", subscriptionAccount.getMsID());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDecryptionVerified(HttpReturnData.DecryptionData data) {
        stopRefresh();
        if (data.code > 0) {
            Type type = new TypeToken<ListDataPager<SubscriptionContent>>() {
            }.getType();
            ListDataPager<SubscriptionContent> dataList = new Gson().fromJson(data.msContentList.toJson(), type);
            if (dataList.getItems() != null && dataList.getItems().size() > 0) {
                // Replaces the article count that refreshStatistics wrote with the server's total
                // item count.
                tvPushCount.setText("" + dataList.getTotalItems());
                if (pageNum == 1) {
                    contentList.clear();
                }
                // Clamps pageNum to the server's range. With 3 total pages, a request for page 5
                // sets pageNum to 3; with 0 total pages it becomes 1; when it is below the last
                // page it takes the server's currentPage, for example 2.
                if (pageNum >= dataList.getTotalPages()) {
                    if (dataList.getTotalPages() == 0) {
                        pageNum = 1;
                    } else {
                        pageNum = dataList.getTotalPages();
                    }
                } else {
                    pageNum = dataList.getCurrentPage();
                }
                contentList.addAll(dataList.getItems());
                adapter.notifyDataSetChanged();
            }
            if (contentList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rcvSubscrib.setVisibility(View.GONE);
                updateEmptyView();
            } else {
                llEmpty.setVisibility(View.GONE);
                rcvSubscrib.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Always returns RESULT_OK. The account extra is left out only when the account is null.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (subscriptionAccount != null) {
            intent.putExtra(subscriptionAccountKey, subscriptionAccount.toJson());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * resetNoMoreData keeps load-more available after every reply, and the other two calls end any
     * header or footer animation, whether the request was a refresh or a load-more.
     */
    private void stopRefresh() {
        refreshLayout.resetNoMoreData();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.finishRefresh();
    }

    /**
     * Has no body, so the progress calls in the click handlers and reply methods show nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Listens for both actions that the receiver's switch handles.
     */
    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        intentFilter.addAction("com.quavero.study.ACTION_SUBSCRIPTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }


    /**
     * Writes the four header counters from the account object, each formatted through
     * CommonUtils.formatCount.
     */
    private void refreshStatistics() {
        tvSubscribCount.setText(CommonUtils.formatCount(subscriptionAccount.getSubscriptionCount()));
        tvCollectCount.setText(CommonUtils.formatCount(subscriptionAccount.getCollectCount()));
        tvPushCount.setText(CommonUtils.formatCount(subscriptionAccount.getArticleCount()));
        tvPrintCount.setText(CommonUtils.formatCount(subscriptionAccount.getPrinterCount()));
    }

    @Override
    public void onIntStringIntRecorded(int eventId, String contentDescription, int recordId) {
        hideProgress();
        if (eventId == 1) {
            contentList.get(clickedPosition).setLikeId(recordId);
            if (recordId > 0) {
                contentList.get(clickedPosition).setLikeCount(contentList.get(clickedPosition).getLikeCount() + 1);
            } else {
                contentList.get(clickedPosition).setLikeCount(contentList.get(clickedPosition).getLikeCount() - 1);

            }

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Requests page pageNum of this account's content. The reply arrives in onDecryptionVerified,
     * and a failure arrives in error.
     */
    public void loadContentList() {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetUserMsContentList";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.page = pageNum;
        inputParameter.pageSize = pageSize;
        inputParameter.msID = subscriptionAccount.getMsID();
        contentPresenter.loadSubscriptionData(inputParameter);
    }

    /**
     * position is captured when the dialog opens, and deleteContent reads the id at that index
     * only when the user confirms.
     */
    public void showDeleteDialog(int position) {
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_two_button, null);
        Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, viewDialog, true, 100);
        dialog.show();
        TextView tvDialogHint = viewDialog.findViewById(R.id.tv_dialog_hint);
        TextView tvSure = viewDialog.findViewById(R.id.tv_sure);
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);
        tvDialogHint.setText(R.string.delete_subscrib_hint);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteContent(position);
                dialog.cancel();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The shareType parameter hides the field; callers pass the field itself, so the two agree.
     * conentId is the account id for shareType 1 and a content id for shareType 3. The reply is
     * handled in onDecryptionRetry.
     */
    public void shareArticle(int shareType, int shareTo, String conentId) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "AddShare";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.shareContentId = conentId;
        inputParameter.shareType = shareType;
        inputParameter.shareTo = shareTo;
        sharePresenter.shareContent(inputParameter);
    }

    @Override
    public void onFollowed(HttpReturnData.DecryptionData data) {
        if (data.code == 1) {
            String[] guidArr = null;
            if (!TextUtils.isEmpty(selectedGuids)) {
                if (selectedGuids.contains(",")) {
                    guidArr = selectedGuids.split(",");
                } else {
                    guidArr = new String[]{selectedGuids};
                }
            }

            subscriptionAccount.setSmartGuidArr(guidArr);
            if (subscriptionAccount.getSmartGuidArr() != null && subscriptionAccount.getSmartGuidArr().length > 0) {
                tvSubscribState.setCheck(true);
            } else {
                tvSubscribState.setCheck(false);
            }
            broadcastSubscriptionState(subscriptionAccount.getMsID(), guidArr);
        } else showLongToast(R.string.operation_failure);
    }

    /**
     * Sends only the item's content id. The row is removed later in onIntStringInt, which looks it
     * up by id rather than by position.
     */
    public void deleteContent(int position) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "DelectMsContent";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.msContentId = contentList.get(position).getMsContentId();
        deletePresenter.sendMessage(inputParameter);

    }

    @Override
    public void onIntStringIntDone(int eventId, String message, int recordId) {
        hideProgress();
        if (eventId == 1) {
            SubscriptionContent content = contentList.get(clickedPosition);
            content.setCollectId(recordId);
            if (recordId > 0) {
                content.setCollectCount(content.getCollectCount() + 1);
            } else {
                content.setCollectCount(content.getCollectCount() - 1);
            }
            contentList.get(clickedPosition).setCollectCount(content.getCollectCount());
            adapter.notifyDataSetChanged();
        } else
            showLongToast(message);
    }

    /**
     * Reads the user again from the session and sets the owner or visitor empty-state text. The
     * visitor text here is no_subscript, whereas init uses no_subscription1.
     */
    private void updateEmptyView() {
        User user = UserSession.getInstance().getCurrentUser(this);
        if (user.getUserId().equals(subscriptionAccount.getUserId())) {
            tvEmpty.setText(R.string.no_subscription);
            tvRelease.setText(R.string.release_subscription);
            tvRelease.setVisibility(View.VISIBLE);
        } else {
            tvRelease.setVisibility(View.GONE);
            tvEmpty.setText(R.string.no_subscript);
        }
    }

    private void reportSubscription(int type) {
        // Reports the account owner's id with report type 2 and content id 0. The genre is the
        // reason chosen in showReportDialog.
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "AddMsReport";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.reportType = 2;
        inputParameter.reportUserId = subscriptionAccount.getUserId();
        inputParameter.reportContentId = 0;
        inputParameter.reportGenre = type;
        reportPresenter.fetchRecommend(inputParameter);
    }

    /**
     * More than one device: pre-checks those whose guid appears in selectedArr, or unchecks all
     * when it is null, and subscribes the guids chosen in the dialog. Exactly one device: when
     * nothing is subscribed, its guid is sent; otherwise selectedGuids stays empty, so an empty
     * guid is sent and onFollowed then clears the subscription. No devices: only a toast.
     */
    public void chooseDevices(String[] selectedArr) {
        selectedGuids = "";
        List<Device> deviceList = DeviceUtils.getDisplayDevices(this);
        if (deviceList.size() > 1) {
            // With a non-null array, only matching devices are set to checked; the others keep
            // whatever check state getDisplayDevices returned.
            if (selectedArr != null) {
                Device device;
                for (String guid : selectedArr) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        device = deviceList.get(i);
                        if (device.getSmartGuid().equals(guid)) {
                            deviceList.get(i).setCheck(true);
                        }
                    }
                }
            } else {
                for (Device device : deviceList) {
                    device.setCheck(false);
                }
            }
            DeviceListDialog deviceListDialog = new DeviceListDialog(this, deviceList);
            deviceListDialog.show();
            deviceListDialog.setListener(new DeviceListDialog.OnSubscribeListener() {
                @Override
                public void onSubscribe(String guids) {
                    selectedGuids = guids;
                    subscribeDevice(guids);
                }
            });
        } else if (deviceList.size() == 1) {
            if (selectedArr == null) {
                selectedGuids = deviceList.get(0).getSmartGuid();
            }
            subscribeDevice(selectedGuids);
        } else
            showLongToast(R.string.pls_bind_device);
    }

    @Override
    public void onIntStringInt(int eventId, String message, int messageId) {
        if (eventId == 1) {
            for (int i = 0; i < contentList.size(); i++) {
                if (contentList.get(i).getMsContentId() == messageId) {
                    adapter.notifyItemRemoved(i);
                    contentList.remove(i);
                    break;
                }
            }
            if (contentList.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                rcvSubscrib.setVisibility(View.GONE);
            }
            showShortToast(R.string.delete_success);
        } else {
            showShortToast(R.string.delete_fail);

        }
    }

    /**
     * guids is a comma-separated list, or empty when unsubscribing the single device in
     * chooseDevices. The reply arrives in onFollowed, which reads selectedGuids rather than this
     * argument.
     */
    public void subscribeDevice(String guids) {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "SubscriptionMS";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.msID = subscriptionAccount.getMsID();
        inputParameter.smartGuid = guids;
        // 只记录不含登录凭证的参数
        DebugLog.logMessage("订阅状态参数：msID=" + inputParameter.msID + ", smartGuid=" + inputParameter.smartGuid);
        subscribePresenter.requestSubscribeState(inputParameter);
    }

    /**
     * Uses the same action that this activity's receiver listens for, so this screen and any other
     * registered listener in the app both update their check state. A null guids extra means
     * unsubscribed.
     */
    private void broadcastSubscriptionState(int msgId, String[] guids) {
        Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        intent.putExtra("msg_id", msgId);
        intent.putExtra("content", guids);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
