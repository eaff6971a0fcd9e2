/*
 * Shows the signed-in user's profile page: avatar, name, number, coin count, level, follow, fan
 * and mileage counts, two customer-service contacts and two badge dots. It also routes taps to
 * other screens. onCreateView reads the cached user from UserSession, binds the views, registers
 * listeners, and creates the presenter, which asks for the help contacts. Replies come back
 * through the UserListener2 callbacks: onUserUpdated fills the contact rows, and onUserLoaded
 * stores a fresh user and redraws the page. Each onResume refreshes the badges and requests the
 * user info again. The field user must be set before initPresenter, and views must be bound before
 * any callback writes to them.
 */
package cn.quavero.XGWangYi.ui.home;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.listener2.AppBadgeManager;
import cn.quavero.XGWangYi.entity.CSInfo;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.presenter.HelpKfPresenter;
import cn.quavero.XGWangYi.callback.UserListener2;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.coin.CoinActivity;
import cn.quavero.XGWangYi.ui.coin.WebMallActivity;
import cn.quavero.XGWangYi.ui.device.DeviceListActivity;
import cn.quavero.XGWangYi.ui.discovery.MyMaterialActivity;
import cn.quavero.XGWangYi.ui.discovery.MySubscribAccountActivity;
import cn.quavero.XGWangYi.ui.friends.FriendsActivity;
import cn.quavero.XGWangYi.ui.friends.FriendsMessageActivity;
import cn.quavero.XGWangYi.ui.mileage.MileageActivity;
import cn.quavero.XGWangYi.ui.mine.MyCollectionActivity;
import cn.quavero.XGWangYi.ui.setting.MyAttentionListActivity;
import cn.quavero.XGWangYi.ui.setting.MyFansListActivity;
import cn.quavero.XGWangYi.ui.setting.SettingActivity;
import cn.quavero.XGWangYi.ui.setting.feedback.FeedBackActivity;
import cn.quavero.XGWangYi.ui.user.UserInfoActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.app.draftbottle.GameActivity;

import com.umeng.analytics.MobclickAgent;

public class MineFragment2 extends BaseFragment implements UserListener2 {

    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView. After
     * unbind the bound view fields are null, which is why the Glide callbacks check ivMineHead
     * before using it.
     */
    private Unbinder unbinder;
    @BindView(R.id.iv_mine_head)
    ImageView ivMineHead;                               //用户头像
    @BindView(R.id.tv_mine_user_name)
    TextView tvUserName;                                //用户名
    @BindView(R.id.tv_user_number)                      //飞印号
    TextView tvUserNumber;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;                                  //复制飞印号
    @BindView(R.id.tv_my_coin)
    TextView tvMyCoin;                                 //我的 咕咕币数量
    @BindView(R.id.iv_grand)
    ImageView ivGrand;                                 //等级徽章
    @BindView(R.id.tv_grand)
    TextView tvGrand;                                  //等级
    @BindView(R.id.tv_notice_count)
    TextView tvNoticeCount;                            //关注数量
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;                              //粉丝数量
    @BindView(R.id.tv_mileage_count)
    TextView mTvMileageCount;                          //里程数量
    @BindView(R.id.mll_parent)
    LinearLayout mllParent;
    @BindView(R.id.scroll_mine)
    ScrollView mScrollMine;
    @BindView(R.id.ll_my_fans)
    LinearLayout llFans;                               //我的粉丝
    @BindView(R.id.tv_Kf_1)
    TextView tvKf1;                                    //客服1
    @BindView(R.id.tv_Kf_1_number)
    TextView tvKf1Number;                              //客服1号码
    @BindView(R.id.tv_Kf_2)
    TextView tvKf2;                                    //客服2
    @BindView(R.id.tv_Kf_2_number)
    TextView tvKf2Number;                              //客服2号码
    @BindView(R.id.iv_copy_wx)
    ImageView mIvWeChatCopy;
    @BindView(R.id.view_friend_point)
    View ivFriendPoint;
    @BindView(R.id.view_feedback_point)
    View vFeedbackPoint;

    /**
     * Null until onCreateView reaches initPresenter, hence the null check in onDestroyView.
     */
    HelpKfPresenter presenter;
    /**
     * Filled from the help entry of type 2 in onUserUpdated. While it is null or empty, tapping
     * the first contact number does nothing.
     */
    String helpKey;//qq 客服key

    /**
     * Set only when the feedback or friend-message screen is actually opened, and consumed once by
     * syncFriendState on the next resume.
     */
    private boolean needRefresh;
    /**
     * Starts false, matching the transparent status bar shown at scroll position zero.
     */
    private Boolean statusBarDark = false;
    /**
     * Shared by the display and click code. It is replaced in onCreateView, refreshCounts,
     * onUserLoaded and showUserInfo, so click handlers see whichever copy was stored last.
     */
    User user;


    /**
     * Loads the avatar as a circle-cropped bitmap into a custom target that sets the image itself.
     * A failed load falls back to the default head icon.
     */
    private void loadHeadPhoto(String url) {
        RequestBuilder<Bitmap> mRequestBuilder = Glide.with(context).asBitmap();
        mRequestBuilder.load(url);
        mRequestBuilder.apply(RequestOptions.circleCropTransform().error(R.mipmap.icon_default_head));
        mRequestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if(ivMineHead != null) {
                    ivMineHead.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
                if(ivMineHead != null) {
                    ivMineHead.setImageResource(R.mipmap.icon_default_head);
                }
            }
        });
    }

    /**
     * Passes true to refreshBadges exactly once after a visit to feedback or messages, then clears
     * the flag. For example, tapping feedback sets needRefresh, the next onResume calls
     * refreshBadges(user, true), and later resumes pass false.
     */
    private void syncFriendState() {
        if (needRefresh) {
            AppBadgeManager.Companion.getInstance().refreshBadges(UserSession.getInstance().getCurrentUser(getActivity()), true);
            needRefresh = false;
        } else {
            AppBadgeManager.Companion.getInstance().refreshBadges(UserSession.getInstance().getCurrentUser(getActivity()), false);
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshCounts() {
        // Rereads the user from UserSession and overwrites the field, so the counts reflect
        // whatever the session holds at that moment, not the object passed to onUserLoaded.
        user = UserSession.getInstance().getCurrentUser(context);
        tvNoticeCount.setText(CommonUtils.formatCount(user.getAttentionCount()));   //关注数量
        tvFansCount.setText(CommonUtils.formatCount(user.getFansCount()));          //粉丝数量

        // Drops the last character of the formatted distance; a six-character result shows its
        // first five. formatDistance is called twice, and the result must have at least one
        // character or substring throws.
        mTvMileageCount.setText(CommonUtils.formatDistance(user.getMileage(), context).substring(0, CommonUtils.formatDistance(user.getMileage(), context).length() - 1));
    }

    /**
     * 请求刷新用户信息
     */
    private void refreshUserInfo() {
        // Uses a local user that shadows the field, taking the token and id straight from the
        // session. The request goes through the same presenter with index 0.
        User user = UserSession.getInstance().getCurrentUser(getActivity());
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "RefreshUserInfo";
        inputParameter.token = user.getLoginToken();
        inputParameter.userId = user.getUserId();
        presenter.fetchHelpKfInfoWithIndex(inputParameter, 0);
    }

    /**
     * Acts only when status is 1, the fragment is still attached and a user came back. The user is
     * stored in the field and saved as the recent user before the page is redrawn. refreshCounts
     * then rereads from the session.
     */
    @Override
    public void onUserLoaded(int status, String message, User user2) {
        DebugLog.logInfo(" refreshUserResult ");
        if (status == 1 && isAdded() && user2 != null) {
            user = user2;
            DebugLog.logInfo(" refreshUserResult ----- ");
            PreferenceStore.saveRecentUser(getActivity(), user2);
            showUserInfo();
            refreshCounts();
        }
    }

    /**
     * 信息回显
     */
    private void showUserInfo() {
        // The photo is loaded from the current field before the update flag is checked. When the
        // flag is set, the photo comes from the earlier object while the text comes from the
        // session user.
        loadHeadPhoto(user.getUserPhoto());
        // A one-shot flag: when set, the session copy replaces the field and the flag is cleared
        // so later calls skip this.
        if (PreferenceStore.isUserInfoUpdate(context)) {
            user = UserSession.getInstance().getCurrentUser(context);
            PreferenceStore.setUserInfoUpdate(context, false);
        }
        // With no user name, the masked phone number is shown instead.
        if (TextUtils.isEmpty(user.getUserName())) {
            tvUserName.setText(CommonUtils.maskPhone(user.getUserPhone()));
        } else {
            tvUserName.setText(user.getUserName());
        }

        tvUserNumber.setText(user.getGgNumber());//用户ID

        // Shows the larger of the print frequency and the available integral. Print frequency 30
        // with integral 12 shows "30"; on a tie the integral is shown, which is the same number.
        if (UserSession.getInstance().getPrintFrequency() > user.getAvailableIntegral()) {
            tvMyCoin.setText(String.valueOf(UserSession.getInstance().getPrintFrequency()));
        } else {
            tvMyCoin.setText(String.valueOf(user.getAvailableIntegral()));
        }
        DebugLog.logInfo("  userLevelID " + user.getLevelId());
        // An empty level name leaves the previous text in place, but applyGradeStyle still runs
        // with the level id.
        if (!TextUtils.isEmpty(user.getLevelName())) {
            tvGrand.setText(user.getLevelName());
        }
        CommonUtils.applyGradeStyle(ivGrand, tvGrand, user.getLevelId(), getActivity());
    }

    /**
     * Empty hook, called from onCreateView before the listeners are set.
     */
    protected void initViews() {

    }


    /**
     * Needs the views bound and a view lifecycle owner, so it must run after ButterKnife.bind
     * inside onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initListeners() {
        //复制飞印号
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the user's number and shows the toast only if the clipboard text reads
                // back equal to it.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(user.getGgNumber());
                if (cmb.getText().equals(user.getGgNumber())) {
                    showToast(R.string.copy_success);
                }

            }
        });
        tvKf1Number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens QQ only once onUserUpdated has supplied a key.
                if (!TextUtils.isEmpty(helpKey)) {
                    openQQ(helpKey);
                }


            }
        });
        mIvWeChatCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed text of the second contact number, which is whatever
                // onUserUpdated last put there, or the layout's initial text.
                cmb.setText(tvKf2Number.getText());
                if (cmb.getText().equals(tvKf2Number.getText())) {
                    showToast(R.string.copy_success);
                }
                MobclickAgent.onEvent(context, "mine_copyWecat");


            }
        });


        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        // Null values leave the dot unchanged.
        AppBadgeManager.Companion.getInstance().getFriendMsgBadgeData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show != null) {
                    ivFriendPoint.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Same pattern for the feedback-reply dot, logging each non-null value.
        AppBadgeManager.Companion.getInstance().getFeedbackReplyBadgeData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show != null) {
                    DebugLog.logError("getFriendMsgTip: " + show);
                    vFeedbackPoint.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 打开qq
     */
    public boolean openQQ(String qq) {
        // Appends the QQ key to a fixed deep link and starts it in a new task. If no installed app
        // handles the link, the exception is caught, a toast is shown and false is returned.
        boolean result = true;
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qq;
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            //未安装手Q或安装的版本不支持
            showToast("手机还没有安装QQ哦");
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 43 matches the startActivityForResult call in the follow-list click. Any result
        // code for it refreshes the counts; other codes are ignored.
        switch (requestCode) {
            case 43:
                refreshCounts();
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before binding because initPresenter, called below, reads the user id and token
        // from this field.
        user = UserSession.getInstance().getCurrentUser(context);
        rootView = inflater.inflate(R.layout.fragment_mine2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        initPresenter();
        // Top padding equal to the status bar height keeps the content below the status bar.
        mllParent.setPadding(0, CommonUtils.getStatusBarHeight(getActivity()), 0, 0);
        mScrollMine.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the top, the status bar colour is fully transparent. Once
                // scrolled, it is a solid mine_background colour. statusBarDark records which one
                // is showing, for getStatusBarDark.
                if (scrollY == 0) {
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                    statusBarDark = false;
                } else {
                    getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.mine_background));
                    statusBarDark = true;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views before the presenter is detached, so a late presenter reply would
        // find null views.
        unbinder.unbind();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, refreshing the counts from the session each time.
        refreshCounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge refresh runs first, then a fresh user request is sent on every resume.
        syncFriendState();
        refreshUserInfo();


    }

    @Override
    public void onStop() {
        DebugLog.logMessage("MineFragment onstop()");
        super.onStop();
    }

    /**
     * False until the scroll view leaves position zero, true while scrolled.
     */
    public Boolean getStatusBarDark() {
        return statusBarDark;
    }

    /**
     * Progress display is a no-op for this screen.
     */
    @Override
    public void showProgress() {

    }

    /**
     * Errors from the presenter are ignored; the page keeps its current values.
     */
    @Override
    public void error(Throwable error) {

    }

    /**
     * A single handler for all listed ids. Most entries are gated on isServiceAvailable, while
     * several still log their analytics event when that check fails. Device, settings, game, user
     * info, coin mall and daily sign-in open without the check.
     */
    @OnClick({R.id.ll_youdao_mileage, R.id.ll_my_device,R.id.ll_my_mileage_mine, R.id.ll_my_collection, R.id.ll_my_fans, R.id.ll_my_notice, R.id.layout_my_subscribe, R.id.layout_my_materal, R.id.layout_my_friend, R.id.constraint_feedback, R.id.layout_mine_setting, R.id.ll_game, R.id.rl_user_info, R.id.iv_mine_head, R.id.layout_coin_mall, R.id.tv_mine_user_name, R.id.constraint_coin, R.id.constraint_normal_guide, R.id.constrain_message})
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_youdao_mileage:
            case R.id.ll_my_mileage_mine:
                //我的里程
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    DebugLog.logInfo("咕咕里程");
                    openActivity(MileageActivity.class);
                    MobclickAgent.onEvent(context, "mine_mileage");
                }
                break;
            case R.id.ll_my_collection:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    openActivity(MyCollectionActivity.class);
                }
                MobclickAgent.onEvent(context, "mine_myCollect");
                break;

            case R.id.ll_my_device:
                //我的设备
                openActivity(DeviceListActivity.class);
                MobclickAgent.onEvent(context, "mine_myDevice");
                break;

            case R.id.ll_my_fans:
                // Uses the count from the cached user; zero or negative shows the no-fans toast
                // instead of opening the list.
                if (user.getFansCount() <= 0) {
                    showToast(R.string.no_fans);
                } else {
                    if (CommonUtils.isServiceAvailable(getActivity())) {
                        openActivity(MyFansListActivity.class);
                    }
                }
                MobclickAgent.onEvent(context, "mine_fans");
                break;
            case R.id.ll_my_notice:
                if (user.getAttentionCount() <= 0) {
                    showToast(R.string.no_attention);
                } else {
                    if (CommonUtils.isServiceAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), MyAttentionListActivity.class);
                        // Started for result with code 43, so returning from the follow list
                        // reruns refreshCounts through onActivityResult.
                        startActivityForResult(intent, 43);
                    }
                }
                MobclickAgent.onEvent(context, "mine_follow");
                break;
            case R.id.layout_my_subscribe:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    openActivity(MySubscribAccountActivity.class);
                }
                MobclickAgent.onEvent(context, "mine_myRecommend");
                break;
            case R.id.layout_my_materal:
                //素材中心
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    openActivity(MyMaterialActivity.class);
                }
                MobclickAgent.onEvent(context, "mine_myImg");
                break;
            case R.id.layout_my_friend:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    openActivity(FriendsActivity.class);
                }
                MobclickAgent.onEvent(context, "mine_myFriends");
                break;
            case R.id.constraint_feedback:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    // Set before opening, so the next onResume requests a forced badge refresh.
                    needRefresh = true;
                    openActivity(FeedBackActivity.class);
                }
                MobclickAgent.onEvent(context, "mine_myFeedback");
                break;
            case R.id.constrain_message:
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    // Same one-shot badge refresh as feedback.
                    needRefresh = true;
                    openActivity(FriendsMessageActivity.class);
                }
                // Logs the same event name as the friends entry.
                MobclickAgent.onEvent(context, "mine_myFriends");
                break;
            case R.id.layout_mine_setting:
                //设置
                openActivity(SettingActivity.class);
                break;
            case R.id.ll_game:
                MobclickAgent.onEvent(getActivity(), "mine_shootBird");
                DebugLog.logMessage("点击 咕友密令");
                openActivity(GameActivity.class);
                break;
            case R.id.rl_user_info:
            case R.id.iv_mine_head:
            case R.id.tv_mine_user_name:
                //用户资料
                openActivity(UserInfoActivity.class);
                break;
            case R.id.layout_coin_mall:
                //积分商城
                openActivity(WebMallActivity.class);
                DebugLog.logInfo(" 咕咕币商城");
                MobclickAgent.onEvent(getActivity(), "mine_coinShop");
                break;
            case R.id.constraint_coin:
                //每日引导 签到
                MobclickAgent.onEvent(context, "mine_dailySignIn");
                openActivity(CoinActivity.class);
                break;
            case R.id.constraint_normal_guide:
                //常用引导
                if (CommonUtils.isServiceAvailable(getActivity())) {
                    // Opens the web screen with the FAQ page under the API base URL, the
                    // customer-service title and the main activity's simple name as its origin.
                    Intent Intent = new Intent(context, WebActivity.class);
                    Intent.putExtra("from_activity", MainActivity.class.getSimpleName());
                    Intent.putExtra("name", this.getString(R.string.customer_service));

                    Intent.putExtra("url", ApiUrls.getBaseUrl() + "faq.html");
                    startActivity(Intent);

                }
                MobclickAgent.onEvent(context, "mine_useGuide");

                break;

        }

    }

    @Override
    public void onUserUpdated(HttpReturnData.DecryptionData decryptionData) {
        // Only code 1 is handled. Each help entry of type 2 fills the first contact row and
        // helpKey, each of type 3 fills the second, and other types are skipped. With several
        // entries of one type, the last one wins.
        if (decryptionData.code == 1) {

            if (decryptionData.helpKfs.size() != 0) {
                for (CSInfo csInfo : decryptionData.helpKfs) {
                    if (csInfo.getHelpType() == 2) {
                        tvKf1.setText(csInfo.getHelpName());
                        tvKf1Number.setText(csInfo.getContactWay());
                        helpKey = csInfo.getHelpKey();
                    } else if (csInfo.getHelpType() == 3) {
                        tvKf2.setText(csInfo.getHelpName());
                        tvKf2Number.setText(csInfo.getContactWay());
                    }
                }

            }
        }
    }

    /**
     * Attaches this fragment as the view before sending the GetHelpKf request, so the reply has a
     * listener. It reads the field user, which must already be set.
     */
    protected void initPresenter() {
        presenter = new HelpKfPresenter();
        presenter.attachView(this);
        HttpParameterData.InputParameter inputParameter1 = new HttpParameterData.InputParameter();
        inputParameter1.datatype = "GetHelpKf";
        inputParameter1.userId = user.getUserId();
        inputParameter1.token = user.getLoginToken();
        presenter.fetchHelpKfInfo(inputParameter1);

    }
}
