/*
 * Shows one subscription article, handed over as JSON in the launching intent, and lets the reader
 * like, collect, share, print and report it or subscribe display devices to its account. Each
 * action builds an HttpParameterData.InputParameter and passes it to a presenter. Replies come
 * back through the listener methods the activity implements; they update the shared content object
 * and the on-screen counters and icons. Like, collect and subscribe changes are then sent as local
 * broadcasts so that other screens can refresh. A loading dialog that cannot be cancelled is shown
 * for each request and hidden in the reply or in error.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionAccount;
import cn.quavero.XGWangYi.entity.subscrib.SubscriptionContent;
import cn.quavero.XGWangYi.listener2.PrintCallbackAdapter;
import cn.quavero.XGWangYi.callback.ChatListener;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.IntStringEventListener;
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener;
import cn.quavero.XGWangYi.callback.IntStringIntRecordListener;
import cn.quavero.XGWangYi.presenter.CollectPresenter;
import cn.quavero.XGWangYi.presenter.LikePresenter;
import cn.quavero.XGWangYi.presenter.RecommendPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.h.b.subscription.SubscribeStatePresenter;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PrintHelper;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.DeviceListDialog;
import cn.quavero.XGWangYi.view.LoadingDialog;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.quavero.gtx.data.BaseData;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.List;

/**
 * The implemented listener interfaces are how presenter replies reach this screen: collect, like,
 * report, subscribe and share results each land in a different callback below.
 */
public class SubscribArticleDetailsActivity extends BaseActivity implements IntStringIntDoneListener, IntStringIntRecordListener, IntStringEventListener, ChatListener, DecryptionRetryListener {

    /**
     * Holds the smart device guids chosen in the latest subscribe action, comma separated when
     * there are several; chooseDevices resets it to empty on each call.
     */
    String selectedGuid = "";
    User user;
    ImageView ivLeft;
    TextView tvTitle;
    TextView tvArticleTitle;
    View line;
    TextView tvRight;
    TextView tvSubscribName;
    TextView tvTime;
    WebView webView;
    TextView tvLikeCount;
    TextView tvCollectCount;
    TextView tvPrintCount;
    LinearLayout llLike;
    LinearLayout llCollect;
    LinearLayout llShare;
    LinearLayout llPrint;
    ImageView ivCollect;
    ImageView ivLike;
    TextView tvShareCount;
    CustomTextView tvSubscript;
    private LikePresenter likePresenter;
    private CollectPresenter collectPresenter;
    private Unbinder unbinder;
    SubscriptionContent content;
    SubscribeStatePresenter subscribeStatePresenter;
    private LoadingDialog loadingDialog;
    SharePresenter sharePresenter;
    /**
     * Returned to the caller as "str-state" when the back arrow is used. It starts true and only a
     * collect reply changes it: true after collecting, false after uncollecting.
     */
    private Boolean stateChanged = true;
    /**
     * Set by the chosen report-dialog option (1, 2 or 3) just before submitReport reads it.
     */
    private int reportGenre;
    private RecommendPresenter recommendPresenter;
    /**
     * The list position from the intent extra "position" (0 if absent), echoed back unchanged as
     * "str-position" so the caller knows which row to update.
     */
    private int clickedPosition;

    @Override
    protected void findViewById() {
    }

    /**
     * Sends an AddMsReport request against the article's author and content id. reportType is
     * always 3, and the genre comes from the dialog option. The user is read from the session
     * again rather than from the user field.
     */
    private void submitReport() {
        User user = UserSession.getInstance().getCurrentUser(SubscribArticleDetailsActivity.this);
        HttpParameterData.InputParameter submitParam = new HttpParameterData.InputParameter();
        submitParam.datatype = "AddMsReport";
        submitParam.userId = user.getUserId();
        submitParam.token = user.getLoginToken();
        submitParam.reportType = 3;
        submitParam.reportUserId = content.getUserId();
        submitParam.reportContentId = content.getMsContentId();
        submitParam.reportGenre = reportGenre;
        recommendPresenter.fetchRecommend(submitParam);
    }

    /**
     * Bottom dialog with three report reasons and a cancel option. Each reason sets reportGenre,
     * submits the report and closes the dialog, so each tap sends at most one report. Cancel only
     * dismisses.
     */
    private void showReportDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
        TextView report1 = (TextView) view.findViewById(R.id.tv_report1);
        Dialog dialog = DialogFactory.createBottomDialog(this, view, true);
        report1.setOnClickListener(v -> {
            reportGenre = 1;
            submitReport();
            dialog.dismiss();
        });
        TextView report2 = (TextView) view.findViewById(R.id.tv_report2);
        report2.setOnClickListener(v -> {
            reportGenre = 2;
            submitReport();
            dialog.dismiss();
        });
        TextView report3 = (TextView) view.findViewById(R.id.tv_report3);
        report3.setOnClickListener(v -> {
            reportGenre = 3;
            submitReport();
            dialog.dismiss();
        });
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Handles taps on the like, print, share and collect rows, chosen by view id; any other id
     * does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_like:
                // isDoubleClick filters rapid repeat taps so that only one like request is in
                // flight; the progress dialog it opens is closed by the like reply or by error.
                if (!CommonUtils.isDoubleClick()) {
                    DebugLog.logMessage("点赞");
                    showProgress();
                    HttpParameterData.InputParameter submitParam = new HttpParameterData.InputParameter();
                    submitParam.datatype = "AddLikeCount";
                    submitParam.userId = user.getUserId();
                    submitParam.token = user.getLoginToken();
                    //文章ID
                    submitParam.likeConentId = content.getMsContentId();
                    //记录ID
                    submitParam.likeId = content.getLikeId();
                    //文章类型
                    submitParam.type = 1;
                    likePresenter.submitLike(submitParam);
                }
                break;
            case R.id.ll_my_print:
                printArticle();
                break;
            case R.id.ll_share:
                ShareDialog sd = new ShareDialog(mContext);
                sd.setClickListener(new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onItemSelected(int itemId) {
                        // The starting value 2 is kept for any item id not listed below. The codes
                        // here match the switch in onDecryptionRetry: 2 WeChat, 3 Weibo, 4 QQ, 5
                        // WeChat Moments, 7 QZone.
                        int shareCode = 2;
                        switch (itemId) {
                            case R.id.ll_wb:
                                shareCode = 3;
                                break;
                            case R.id.ll_wx_circle:
                                shareCode = 5;
                                break;
                            case R.id.ll_qq:
                                shareCode = 4;
                                break;
                            case R.id.ll_qq_zone:
                                shareCode = 7;
                                break;
                            default:
                                break;
                        }
                        // The dialog closes right after the share request is sent; the actual
                        // platform share happens later, in onDecryptionRetry.
                        shareArticle(0, shareCode, content.getMsContentId() + "");
                        sd.cancel();
                    }
                });
                sd.show();
                break;
            case R.id.ll_collect:
                if (!CommonUtils.isDoubleClick()) {
                    showProgress();
                    HttpParameterData.InputParameter submitParam = new HttpParameterData.InputParameter();
                    submitParam.datatype = "AddMsCollect";
                    submitParam.userId = user.getUserId();
                    submitParam.token = user.getLoginToken();
                    //文章ID
                    submitParam.contentId = content.getMsContentId();
                    //记录ID
                    submitParam.collectId = content.getCollectId();
                    //文章类型
                    submitParam.type = 1;
                    collectPresenter.collect(submitParam);
                }
                break;
        }
    }

    /**
     * Hides the progress dialog first, because it cannot be cancelled and would otherwise stay on
     * screen after a failed request.
     */
    @Override
    public void error(Throwable t) {
        hideProgress();
        CommonUtils.showRequestError(this, t);
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void init() {
        tvSubscript.setImage(ContextCompat.getDrawable(this, R.mipmap.icon_add_white));
        loadingDialog = new LoadingDialog(this);
        // The loading dialog cannot be closed by the user, so every path that shows it must reach
        // hideProgress.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        subscribeStatePresenter = new SubscribeStatePresenter();
        subscribeStatePresenter.attachView(this);
        recommendPresenter = new RecommendPresenter();
        recommendPresenter.attachView(this);
        tvTitle.setText(R.string.subscrib_details);
        String json = getIntent().getStringExtra("data");
        clickedPosition = getIntent().getIntExtra("position", 0);
        getIntent().getStringExtra("type");
        // Parses the article JSON from the "data" extra. A null result means there is nothing to
        // show, so the screen closes at once.
        content = (SubscriptionContent) BaseData.jsonStrToObject(json, SubscriptionContent.class);
        sharePresenter = new SharePresenter(mContext);
        sharePresenter.attachView(this);
        if (content == null) {
            finish();
            return;
        }
        tvArticleTitle.setText(content.getMstitle());
        tvSubscribName.setText(content.getMsName());
        tvTime.setText(CommonUtils.formatTimeAgo(content.getCreateTime(), this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // Renders the stored HTML directly with no base URL. JavaScript and DOM storage are
        // enabled above, so scripts in the article can run.
        webView.loadDataWithBaseURL(null, content.getContentHtml(), "text/html", "utf-8", null);
        tvLikeCount.setText(CommonUtils.formatCount(content.getLikeCount()));
        tvCollectCount.setText(CommonUtils.formatCount(content.getCollectCount()));
        tvPrintCount.setText(CommonUtils.formatCount(content.getPrinterCount()));
        // A collectId above zero means the user has already collected the article; likeId below
        // follows the same rule for likes.
        if (content.getCollectId() > 0) {
            ivCollect.setImageResource(R.mipmap.ico_collect_check);
        } else {
            ivCollect.setImageResource(R.mipmap.ico_collect_uncheck);
        }
        tvShareCount.setText(CommonUtils.formatCount(content.getShareCount()));
        if (content.getLikeId() > 0) {
            ivLike.setImageResource(R.mipmap.ico_like_check);
        } else {
            ivLike.setImageResource(R.mipmap.ico_like_uncheck);
        }
        List<Device> devices = DeviceUtils.getDisplayDevices(this);
        // The subscribe button is hidden for the user's own account and when no display device is
        // bound. Otherwise it shows as checked when the article already carries at least one
        // subscribed device guid.
        if (UserSession.getInstance().getCurrentUser(this).getUserId().equals(content.getUserId()) || devices == null || devices.size() <= 0) {
            tvSubscript.setVisibility(View.GONE);
        } else {
            tvSubscript.setVisibility(View.VISIBLE);
            if (content.getSmartGuidArr() == null || content.getSmartGuidArr().length <= 0) {
                tvSubscript.setCheck(false);
            } else {
                tvSubscript.setCheck(true);
            }
        }
        likePresenter = new LikePresenter(mContext);
        likePresenter.attachView(this);
        collectPresenter = new CollectPresenter();
        collectPresenter.attachView(this);
    }

    /**
     * Only code 1 shows the report success toast; any other code just closes the progress dialog.
     */
    @Override
    public void onIntStringEvent(int code, String result) {
        hideProgress();
        if (code == 1) {
            showShortToast(R.string.str_report_success);
        }
    }

    /**
     * Views must be bound before init, because init writes to them. The user is cached before any
     * click handler reads it. setListener and reLayout run after init so that content is already
     * parsed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscrib_details);
        unbinder = ButterKnife.bind(this);
        user = UserSession.getInstance().getCurrentUser(this);
        init();
        findViewById();
        setListener();
        reLayout();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // likePresenter and collectPresenter can be null when init finished early on a missing
        // article, hence the checks; the other two presenters are always attached by then.
        unbinder.unbind();
        subscribeStatePresenter.detachView();
        if (likePresenter != null) {
            likePresenter.detachView();
        }
        if (collectPresenter != null) {
            collectPresenter.detachView();
        }
        recommendPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onChatClosed(HttpReturnData.DecryptionData data) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the platform share only when the reply code is positive. The reply's shareUrl is passed
     * on to the share, and a shareTo value outside the five listed codes does nothing.
     */
    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData data) {
        if (data.code > 0) {
            switch (data.shareTo) {
                case 2:
                    shareToPlatform(Wechat.NAME, data.shareUrl);
                    break;
                case 5:
                    shareToPlatform(WechatMoments.NAME, data.shareUrl);
                    break;
                case 3:
                    shareToPlatform(SinaWeibo.NAME, data.shareUrl);
                    break;
                case 4:
                    shareToPlatform(QQ.NAME, data.shareUrl);
                    break;
                case 7:
                    shareToPlatform(QZone.NAME, data.shareUrl);
                    break;
            }
        }
    }

    @Override
    protected void reLayout() {
        if (content != null && UserSession.getInstance().getCurrentUser(this).getUserId().equals(content.getUserId())) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
        }
        tvRight.setText(R.string.report);
        line.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // Back returns RESULT_OK with the clicked position and the collect state, so the list that
        // opened this screen can update that row.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("str-position", clickedPosition);
                intent.putExtra("str-state", stateChanged);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        tvSubscribName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content != null) {
                    // Builds an account summary from the article's own fields and opens the
                    // account page with it serialized as JSON.
                    SubscriptionAccount sa = new SubscriptionAccount(content.getMsID(),
                            content.getUserId(), content.getMsName(), content.getMsLogo(),
                            content.getMsSynopsis(), content.getMsSubscriptionCount(), content.getMsPushCount(),
                            content.getPrinterCount(), content.getCollectCount(), content.getSmartGuidArr());
                    Intent in = new Intent(SubscribArticleDetailsActivity.this, PersonSubscribActivity.class);
                    DebugLog.logMessage("订阅号信息：" + sa.toJson());
                    in.putExtra(PersonSubscribActivity.subscriptionAccountKey,
                            sa.toJson());
                    startActivity(in);
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        tvSubscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the article's current device guids so the device list can pre-check them.
                chooseDevices(content.getSmartGuidArr());
            }
        });
    }

    @Override
    public void showProgress() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Records a share of the article on the server. shareType is fixed at 3 and shareTo is the
     * platform code chosen in the share dialog.
     */
    public void shareArticle(int articleType, int platType, String articleId) {
        HttpParameterData.InputParameter submitParam = new HttpParameterData.InputParameter();
        submitParam.datatype = "AddShare";
        submitParam.userId = user.getUserId();
        submitParam.token = user.getLoginToken();
        //文章ID
        submitParam.shareContentId = articleId;
        //文章类型
        submitParam.shareType = 3;
        //分享平台
        submitParam.shareTo = platType;
        sharePresenter.shareContent(submitParam);
    }

    /**
     * guids may be one guid, a comma-separated list or empty, as set by chooseDevices; the reply
     * is handled in onChatOpened.
     */
    public void subscribeAccount(String guids) {
        HttpParameterData.InputParameter in = new HttpParameterData.InputParameter();
        in.datatype = "SubscriptionMS";
        in.userId = user.getUserId();
        in.token = user.getLoginToken();
        in.msID = content.getMsID();
        in.smartGuid = guids;
        DebugLog.logMessage("订阅状态参数：msID=" + in.msID + ", smartGuid=" + in.smartGuid);
        subscribeStatePresenter.subscribeState(in);
    }

    //打印文章
    public void printArticle() {
        // Progress is shown here and hidden in onPrinted once the page images are ready.
        showProgress();
        PropertiesUtil.saveProperty(mContext, "打印订阅文章", "发现模块打印订阅文章", "点击打印订阅文章");
        PrintHelper.PrintBuilder builder = new PrintHelper.PrintBuilder(this);
        builder.setWebView(webView);
        // The WebView content is split into pages, and the total page count is shown.
        builder.setPaging(true);//开启分页
        builder.setShowPageCount(true);//开启总共多少页
        builder.setPrintListener(new PrintCallbackAdapter() {
            @Override
            public void onPrinted(TemporaryPrint item, boolean isTextImg) {
                // Builds the print record (module 7, article id, user id) and hands it to the
                // preview screen as JSON along with the print item; request code 33 identifies the
                // result.
                HttpParameterData.InputParameter in = new HttpParameterData.InputParameter();
                in.datatype = "addprint";
                in.moduleId = 7;
                in.questionsId = content.getMsContentId();
                in.userId = UserSession.getInstance().getCurrentUser(SubscribArticleDetailsActivity.this).getUserId();
                Intent intent = new Intent(SubscribArticleDetailsActivity.this, PreviewActivity.class);
                intent.putExtra("type", 16);
                intent.putExtra("value", item.toJson());
                intent.putExtra("studyPrint", in.toJson());
                startActivityForResult(intent, 33);
                hideProgress();
                if (loadingDialog != null)
                    loadingDialog.setCanceledOnTouchOutside(true);
            }
        });
        builder.build().print();
    }

    //收藏、取消收藏返回结果
    @Override
    public void onIntStringIntDone(int type, String stringExtra, int id) {
        hideProgress();
        if (type == 1) {
            content.setCollectId(id);
            if (id > 0) {
                content.setCollectCount(content.getCollectCount() + 1);
                ivCollect.setImageResource(R.mipmap.ico_collect_check);
                stateChanged = true;
            } else {
                content.setCollectCount(content.getCollectCount() - 1);
                ivCollect.setImageResource(R.mipmap.ico_collect_uncheck);
                stateChanged = false;
            }
            tvCollectCount.setText(String.valueOf(content.getCollectCount()));
            notifyLikeState();
        } else {
            showLongToast(stringExtra);
        }
    }

    //选中设备
    public void chooseDevices(String[] guids) {
        selectedGuid = "";
        List<Device> devices = DeviceUtils.getDisplayDevices(this);
        // When guids is null every device is unchecked; when it is not null, only matching devices
        // are set to checked.
        if (devices.size() > 1) {
            if (guids != null) {
                for (String guid : guids) {
                    for (Device device : devices) {
                        if (device.getSmartGuid().equals(guid)) {
                            device.setCheck(true);
                        }
                    }
                }
            } else {
                for (Device device : devices) {
                    device.setCheck(false);
                }
            }
            DeviceListDialog dialog = new DeviceListDialog(this, devices);
            dialog.show();
            dialog.setListener(new DeviceListDialog.OnSubscribeListener() {
                @Override
                public void onSubscribe(String guid) {
                    // selectedGuid is kept in a field because the server reply arrives later in
                    // onChatOpened, which rebuilds the device list from it.
                    selectedGuid = guid;
                    subscribeAccount(guid);
                }
            });
        } else if (devices.size() == 1) {
            if (guids == null) {
                // With no current subscription, the single device's guid is used, so the tap
                // subscribes it.
                selectedGuid = devices.get(0).getSmartGuid();
            }
            // With one device and an existing subscription, selectedGuid stays empty, so the
            // request carries an empty smartGuid; on success onChatOpened turns that into a null
            // list and unchecks the button. This makes the single-device tap a toggle.
            subscribeAccount(selectedGuid);
        } else {
            showLongToast(R.string.pls_bind_device);
        }
    }

    /**
     * 订阅，取消订阅号返回结果
     *
     * @param data
     */
    @Override
    public void onChatOpened(HttpReturnData.DecryptionData data) {
        if (data.code == 1) {
            String[] guids = null;
            if (!TextUtils.isEmpty(selectedGuid)) {
                if (selectedGuid.contains(",")) {
                    guids = selectedGuid.split(",");
                } else {
                    guids = new String[]{selectedGuid};
                }
            }
            content.setSmartGuidArr(guids);
            if (content.getSmartGuidArr() == null || content.getSmartGuidArr().length <= 0) {
                tvSubscript.setCheck(false);
            } else {
                tvSubscript.setCheck(true);
            }
            // Tells other screens which devices now subscribe to this account; the extra is null
            // when none do.
            broadcastSubscriptionState(content.getMsID(), guids);
        } else {
            showLongToast(R.string.operation_failure);
        }
        hideProgress();
    }

    /**
     * Like reply, mirroring the collect handler: an id above zero adds one to the count and checks
     * the icon, zero or less subtracts one. For example, 10 likes with id 0 returned becomes 9.
     * Other types only close the progress dialog.
     */
    @Override
    public void onIntStringIntRecorded(int type, String stringExtra, int id) {
        hideProgress();
        if (type == 1) {
            content.setLikeId(id);
            if (id > 0) {
                content.setLikeCount(content.getLikeCount() + 1);
                ivLike.setImageResource(R.mipmap.ico_like_check);
            } else {
                content.setLikeCount(content.getLikeCount() - 1);
                ivLike.setImageResource(R.mipmap.ico_like_uncheck);
            }
            tvLikeCount.setText(String.valueOf(content.getLikeCount()));
            notifyLikeState();
        }
    }

    /**
     * Carries both like and collect counts and ids, so one broadcast serves after either change
     * and receivers can match the article by msg_id.
     */
    private void notifyLikeState() {
        Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION");
        intent.putExtra("like_count", content.getLikeCount());
        intent.putExtra("collect_count", content.getCollectCount());
        intent.putExtra("msg_id", content.getMsContentId());
        intent.putExtra("collect_id", content.getCollectId());
        intent.putExtra("like_id", content.getLikeId());
        intent.putExtra("id", content.getMsID());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        DebugLog.logInfo("  notifyLikeState  ");
    }

    //刷新订阅状态
    private void broadcastSubscriptionState(int msId, String[] guids) {
        Intent intent = new Intent("com.quavero.study.ACTION_SUBSCRIPTION_STATE");
        intent.putExtra("msg_id", msId);
        intent.putExtra("content", guids);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //分享到第三方平台
    private void shareToPlatform(String platform, String requestId) {
        if (!TextUtils.isEmpty(content.getMsName())) {
            CommonUtils.shareNetworkImage(mContext, platform, "这里有" + content.getMsName() + "的有趣文章~", getString(R.string.share_article_print), content.getCoverImg(), requestId);
        } else {
            CommonUtils.shareNetworkImage(mContext, platform, "这里有有趣文章~", getString(R.string.share_article_print), content.getCoverImg(), requestId);
        }
    }

}
