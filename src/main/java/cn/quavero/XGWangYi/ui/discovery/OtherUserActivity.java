/*
 * Shows a user profile screen, either another user's or the signed-in user's own, from a DailyUser
 * passed as JSON in the "value" extra. From this screen the viewer can follow the user, send a
 * friend request, set a friend remark, report the user or share the profile. onCreate inflates the
 * layout and binds views, then runs init, reLayout and setListener in that order, because the
 * listeners read the dailyUser and friend fields that init fills. Each action builds an
 * InputParameter and hands it to one of five presenters. Replies arrive through the listener
 * interfaces this class implements; they hide the loading dialog, update the shared dailyUser or
 * friend state and refresh views. A ViewPager holds two fragments, one for the user's materials
 * and one for subscription accounts, kept in step with two tab indicators.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import cn.quavero.XGWangYi.base.BaseFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.adapter.daily.WrongBookPagerAdapter;
import cn.quavero.XGWangYi.callback.DecryptionRetryListener;
import cn.quavero.XGWangYi.callback.DeviceListener2;
import cn.quavero.XGWangYi.callback.IntStringEventListener;
import cn.quavero.XGWangYi.callback.IntStringExpiredListener;
import cn.quavero.XGWangYi.callback.ProgressListener;
import cn.quavero.XGWangYi.entity.DailyUser;
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.presenter.AttentionPresenter;
import cn.quavero.XGWangYi.presenter.RecommendPresenter;
import cn.quavero.XGWangYi.presenter.SendMsgPresenter;
import cn.quavero.XGWangYi.h.b.subscription.SharePresenter;
import cn.quavero.XGWangYi.social.FriendRemarkPresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.CustomTextView;
import cn.quavero.XGWangYi.view.IndicatorView;
import cn.quavero.XGWangYi.view.LoadingDialog;
import cn.quavero.XGWangYi.view.ShareDialog;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The result callbacks treat resultCode 1 as success, except onDecryptionRetry, which goes on when
 * data.code is positive.
 */
public class OtherUserActivity extends BaseActivity implements IntStringEventListener, ProgressListener, IntStringExpiredListener, DeviceListener2, DecryptionRetryListener {

    /**
     * init and setListener dereference these view fields directly, so they must be in place before
     * either runs.
     */
    ImageView ivLeft;
    ImageView ivRight;
    ImageView ivGrand;
    TextView tvTitle;
    ImageView ivHead;
    TextView tvAttentionCount;
    TextView tvFansCount;
    TextView tvGrand;
    TextView tvGuGuNumber;
    TextView tvSign;
    TextView tvRight;
    IndicatorView invMaterial;
    IndicatorView invSubscription;
    LinearLayout llMaterial;
    LinearLayout llSubscription;
    TextView tvSubScriptionCount;
    View titleLine;
    TextView tvName;
    LinearLayout llMine;
    TextView tvMyFnsCount;
    RelativeLayout rlOther;
    TextView tvMyAttentionAccount;
    ImageView ivCopy;
    TextView tbMySubscriptionCount;
    TextView tvNickName;
    CustomTextView tvAttention;
    CustomTextView tvAddFriend;
    ViewPager mViewPager;

    /**
     * Profile being shown, parsed in init. onProgressUpdated updates its attentionId in place, and
     * finishWithResult sends that value back to the caller.
     */
    DailyUser dailyUser;

    private SendMsgPresenter messagePresenter;
    private LoadingDialog progressDialog;
    private AttentionPresenter attentionPresenter;
    private RecommendPresenter reportPresenter;
    private FriendRemarkPresenter remarkPresenter;
    private SharePresenter sharePresenter;

    /**
     * Friend entry for the shown user, or null when not a friend. It decides whether tvAddFriend
     * sends a request or opens the remark dialog, and onDeviceBound edits its remark.
     */
    private Friend friend;

    /**
     * Signed-in user, read once in init; shareUser uses this copy while the other methods fetch it
     * again from UserSession.
     */
    private User currentUser;

    /**
     * Category picked in the report dialog (1, 2 or 3), written just before reportUser reads it.
     */
    private int reportGenre;

    @Override
    protected void findViewById() {
    }


    @Override
    protected void init() {
        tvAttention.setLabels(R.string.str_attentioned, R.string.attention);
        tvAddFriend.setImage(ContextCompat.getDrawable(this, R.mipmap.icon_add_white));
        tvAddFriend.setLabels(R.string.add_friend, R.string.add_friend);
        invMaterial.setText(R.string.user_material);
        ivRight.setVisibility(View.VISIBLE);ivRight.setImageResource(R.mipmap.discover_share_more);
        // The material tab starts selected, matching the ViewPager's first page.
        invMaterial.setCheck(true);
        invSubscription.setText(R.string.user_subscription);
        // Both indicator lines are 40dp wide, converted to pixels.
        invMaterial.setLineWidth(DensityUtils.dp2px( 40));
        invSubscription.setLineWidth(DensityUtils.dp2px( 40));
        invSubscription.setCheck(false);
        // Each presenter is created and attached to this activity before any request can be made
        // from the listeners.
        messagePresenter = new SendMsgPresenter();
        messagePresenter.attachView(this);
        attentionPresenter = new AttentionPresenter(this);
        attentionPresenter.attachView(this);
        reportPresenter = new RecommendPresenter();
        reportPresenter.attachView(this);
        remarkPresenter = new FriendRemarkPresenter();
        remarkPresenter.attachView(this);
        sharePresenter = new SharePresenter(mContext);
        sharePresenter.attachView(this);
        // One loading dialog is shared by all requests.
        progressDialog = new LoadingDialog(this);

        // The caller must pass the profile as JSON under "value". friend is then looked up through
        // UserSession by the shown user's id; null means not a friend.
        dailyUser = JsonUtils.jsonStrToObject(getIntent().getStringExtra("value"), DailyUser.class);
        friend = UserSession.getInstance().findFriend(this, dailyUser.getUserId());

        currentUser = UserSession.getInstance().getCurrentUser(mContext);

        if (dailyUser != null) {
            // The nickname label starts as the plain user name; a non-empty friend remark replaces
            // it further down.
            tvNickName.setText(getString(R.string.str_nickname) + dailyUser.getUserName());
            // An empty sign falls back to the default_sign text, still prefixed by the sign label.
            if (!TextUtils.isEmpty(dailyUser.getUserSign())) {
                tvSign.setText(getString(R.string.sign) + dailyUser.getUserSign());
            } else {
                tvSign.setText(getString(R.string.sign) + getString(R.string.default_sign));
            }
            if (!TextUtils.isEmpty(dailyUser.getLevelName()))
                tvGrand.setText(dailyUser.getLevelName());
            // The grade icon and text are styled from levelId; the level name itself is only set
            // when non-empty.
            CommonUtils.applyGradeStyle(ivGrand, tvGrand, dailyUser.getLevelId(), mContext);


            tvGuGuNumber.setText(getString(R.string.gugu_number) + dailyUser.getGgNumber());

            // The avatar loads circle-cropped, with the default head shown while loading and on
            // failure.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(dailyUser.getUserPhoto());
            requestBuilder.apply(new RequestOptions().circleCrop()
                    .placeholder(R.mipmap.icon_default_head)
                    .error(R.mipmap.icon_default_head));
            requestBuilder.into(ivHead);
            // Counts are written to both the other-user widgets and the own-profile widgets, so
            // whichever block is visible shows them.
            tvAttentionCount.setText(CommonUtils.formatCount(dailyUser.getAttentionCount()));
            tvFansCount.setText(CommonUtils.formatCount(dailyUser.getFansCount()));
            tvSubScriptionCount.setText(CommonUtils.formatCount(dailyUser.getBySubscriptionCount()));
            tvMyAttentionAccount.setText(CommonUtils.formatCount(dailyUser.getAttentionCount()));
            tvMyFnsCount.setText(CommonUtils.formatCount(dailyUser.getFansCount()));
            tbMySubscriptionCount.setText(CommonUtils.formatCount(dailyUser.getBySubscriptionCount()));

            // Own profile when the ids match: tabs get the "my" labels, the own-counts block
            // replaces the other-user block, and the report text button is hidden.
            if (UserSession.getInstance().getCurrentUser(this).getUserId().equals(dailyUser.getUserId())) {
                invMaterial.setText(R.string.my_material);
                invSubscription.setText(R.string.my_subscrib);
                llMine.setVisibility(View.VISIBLE);
                rlOther.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
            } else {
                llMine.setVisibility(View.GONE);
                rlOther.setVisibility(View.VISIBLE);
            }

            // A positive attentionId means the viewer already follows this user; zero or less
            // shows the follow style.
            if (dailyUser.getAttentionId() > 0) {
                updateAttentionButton(true);
            } else {
                updateAttentionButton(false);
            }

            // Once the user is already a friend, the same button becomes "set remark". Its icon
            // and padding are cleared and Gravity.CENTER centres the label.
            if (friend != null) {
                tvAddFriend.setVisibility(View.VISIBLE);
                tvAddFriend.setLabels(R.string.str_set_remark, R.string.str_set_remark);
                tvAddFriend.setPadding(0, 0, 0, 0);
                tvAddFriend.setGravity(Gravity.CENTER);
                tvAddFriend.setImage(null);
                tvAddFriend.setCheck(false);

                // A non-empty remark takes the main name slot, and the real nickname moves to
                // tvName.
                if (!TextUtils.isEmpty(friend.getRemark())) {
                    tvNickName.setText(friend.getRemark());
                    tvName.setText(getString(R.string.str_nickname) + dailyUser.getUserName());
                    tvName.setVisibility(View.VISIBLE);
                }
            } else {
                // Not a friend: the add-friend button is hidden only on one's own profile.
                if (UserSession.getInstance().getCurrentUser(this).getUserId().equals(dailyUser.getUserId())) {

                    tvAddFriend.setVisibility(View.GONE);
                } else
                    tvAddFriend.setVisibility(View.VISIBLE);
            }
        }

        // Page order matters: index 0 is the material list and index 1 the subscription accounts,
        // matching onPageSelected and the two tab click handlers.
        List<BaseFragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Both fragments share this one Bundle, which carries the shown user's id and dataType 5.
        bundle.putString("by_user_id",dailyUser.getUserId());
        bundle.putInt("dataType", 5);
        BaseFragment personFragment = new MaterialListFragment();
        personFragment.setArguments(bundle);
        fragments.add(personFragment);
        BaseFragment subFragment = new PersonSubAccountFragment();
        subFragment.setArguments(bundle);
        fragments.add(subFragment);

        WrongBookPagerAdapter adapter = new WrongBookPagerAdapter(getSupportFragmentManager(),fragments);

        mViewPager.setAdapter(adapter);
    }

    /**
     * Hides the loader and, on resultCode 1, shows the report-success toast; other codes end
     * silently.
     */
    @Override
    public void onIntStringEvent(int resultCode, String result) {
        hideProgress();
        if (resultCode == 1)
            showShortToast(R.string.str_report_success);
    }

    /**
     * Order matters: layout and binding come first, then init fills state and views, reLayout
     * adjusts the title bar, and setListener wires handlers that read dailyUser and friend.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_user);
        ButterKnife.bind(this);
        // The follow button's add icon is set here, before init; updateAttentionButton later
        // changes only its text, colour, background and check state.
        tvAttention.setImage(ContextCompat.getDrawable(this, R.mipmap.icon_add_white));
        init();
        reLayout();
        setListener();
    }

    /**
     * Dismisses the loader before the window goes away and detaches the report, attention and
     * remark presenters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        reportPresenter.detachView();
        attentionPresenter.detachView();
        remarkPresenter.detachView();
    }

    /**
     * The back key goes through finishWithResult so the caller still gets the follow state;
     * returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the platform share once the share request returns a positive code. The shareTo codes
     * match those sent from the share dialog: 3 Weibo, 4 QQ, 5 WeChat Moments, 7 QZone, while 2 or
     * any other value stays on WeChat.
     */
    @Override
    public void onDecryptionRetry(HttpReturnData.DecryptionData data) {
        if (data.code > 0) {
            String platformName = Wechat.NAME;
            switch (data.shareTo) {
                case 2:
                    break;
                case 3:
                    platformName = SinaWeibo.NAME;
                    break;
                case 4:
                    platformName = QQ.NAME;
                    break;
                case 5:
                    platformName = WechatMoments.NAME;
                    break;
                case 7:
                    platformName = QZone.NAME;
                    break;
            }

            // The title reads "<share_user_hint>:<name>~"; for the name Ann it ends in ":Ann~".
            String shareTitle = getString(R.string.share_user_hint) + ":" + dailyUser.getUserName() + "~";
            // Without a photo URL the default image is shared; otherwise the avatar URL is used as
            // the share image.
            if (TextUtils.isEmpty(dailyUser.getUserPhoto()))
                CommonUtils.shareWithDefaultImage(mContext, platformName, shareTitle, getString(R.string.share_material_content_notice), data.shareUrl);
            else
                CommonUtils.shareNetworkImage(mContext, platformName, shareTitle, getString(R.string.share_material_content_notice), dailyUser.getUserPhoto(), data.shareUrl);

        }
    }

    /**
     * Hides the title text and the divider, and labels tvRight as the report action.
     */
    @Override
    protected void reLayout() {
        tvTitle.setVisibility(View.GONE);
        tvRight.setText(R.string.report);
        titleLine.setVisibility(View.GONE);
    }

    /**
     * Handlers here read dailyUser and friend, so this must run after init.
     */
    @Override
    protected void setListener() {
        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the number, then shows the success toast only when reading the clipboard
                // back gives the same value.
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(dailyUser.getGgNumber());
                if (clip.getText().equals(dailyUser.getGgNumber()))
                    showShortToast(R.string.copy_success);
            }
        });

        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttention();
            }
        });

        tvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the friend state from init: non-friends get a friend request message,
                // friends get the remark dialog.
                if (friend == null)
                    sendMessage();
                else {
                    showRemarkDialog();
                }
            }
        });

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });

        // Swiping keeps the two tab indicators in step; the tab clicks below drive the pager the
        // other way.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        invMaterial.setCheck(true);
                        invSubscription.setCheck(false);
                        break;
                    case 1:
                        invMaterial.setCheck(false);
                        invSubscription.setCheck(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        llMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0, true);
                // Records a named event through PropertiesUtil with empty extra values.
                PropertiesUtil.saveProperty(OtherUserActivity.this, "个人主页_素材列表", "", "");
            }
        });
        llSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1, true);
                PropertiesUtil.saveProperty(OtherUserActivity.this, "个人主页_订阅号列表", "", "");
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean boo;
                // True only when the shown profile is not the signed-in user's own.
                boo = !UserSession.getInstance().getCurrentUser(OtherUserActivity.this).getUserId().equals(dailyUser.getUserId());

                ShareDialog shareDialog = new ShareDialog(mContext, boo);

                shareDialog.setClickListener(new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onItemSelected(int action) {
                        // Each share item sends shareGenre 4 with its platform code, and
                        // onDecryptionRetry maps the same codes back to a platform. The dialog is
                        // cancelled after any action, including report, whose own dialog then
                        // opens.
                        switch (action) {
                            case R.id.ll_report:
                                showReportDialog();
                                break;
                            case R.id.ll_wx:
                                shareUser(4, 2, dailyUser.getID() + "");
                                break;
                            case R.id.ll_wb:
                                shareUser(4, 3, dailyUser.getID() + "");
                                break;
                            case R.id.ll_wx_circle:
                                shareUser(4, 5, dailyUser.getID() + "");
                                break;
                            case R.id.ll_qq:
                                shareUser(4, 4, dailyUser.getID() + "");
                                break;
                            case R.id.ll_qq_zone:
                                shareUser(4, 7, dailyUser.getID() + "");
                                break;
                        }
                        shareDialog.cancel();
                    }
                });
                shareDialog.show();
            }
        });
    }

    /**
     * The isShowing checks make showProgress and hideProgress idempotent, so callbacks can hide
     * the loader without tracking whether it was shown.
     */
    @Override
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the current attentionId along with the target user. onProgressUpdated receives the new
     * id, positive when following and zero or less when not, so the same button both follows and
     * unfollows.
     */
    private void addAttention() {
        User user = UserSession.getInstance().getCurrentUser(this);
        InputParameter inputParameter = new InputParameter();
        inputParameter.datatype = "AddAttention";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.attentionUserId = dailyUser.getUserId();
        inputParameter.attentionId = dailyUser.getAttentionId();
        attentionPresenter.follow(inputParameter, 0);
    }

    /**
     * Returns the possibly changed attentionId and the user id with RESULT_OK, then closes; both
     * the back key and the left arrow use it.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("attention_id", dailyUser.getAttentionId());
        data.putExtra("attention_userid", dailyUser.getUserId());
        DebugLog.logMessage(dailyUser.getUserId() + "  id " + dailyUser.getAttentionId());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reports the whole user: reportType 1 and reportContentId 0 are fixed, and reportGenre must
     * already be set by the report dialog.
     */
    private void reportUser() {
        User user = UserSession.getInstance().getCurrentUser(this);
        InputParameter inputParameter = new InputParameter();
        inputParameter.datatype = "AddMsReport";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        inputParameter.reportType = 1;
        inputParameter.reportUserId = dailyUser.getUserId();
        inputParameter.reportContentId = 0;
        inputParameter.reportGenre = reportGenre;
        reportPresenter.fetchRecommend(inputParameter);
    }

    /**
     * The friend request is a type-2 SendMsg whose text is a fixed prefix followed by the sender's
     * user name.
     */
    private void sendMessage() {
        User user = UserSession.getInstance().getCurrentUser(this);
        InputParameter inputParameter = new InputParameter();
        inputParameter.datatype = "SendMsg";
        inputParameter.userId = user.getUserId();
        inputParameter.friendUserId = dailyUser.getUserId();
        inputParameter.type = 2;
        inputParameter.msgContent = "我是" + user.getUserName();
        messagePresenter.sendMsg(inputParameter);
    }

    /**
     * 设置备注
     */
    private void showRemarkDialog() {
        // The dialog is centred with a margin of 50. friend must be non-null here, which the
        // tvAddFriend handler ensures by opening this dialog only for friends.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_remark, null);
        final Dialog dialog = DialogFactory.createCenteredDialogWithMargin(this, contentView, true, 50);
        final EditText text = (EditText) contentView.findViewById(R.id.et_remark);
        text.requestFocus();
        text.setText(friend.getRemark());
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView save = (TextView) contentView.findViewById(R.id.tv_dialog_save);
        final TextView countText = (TextView) contentView.findViewById(R.id.tv_count);
        // With a remark like "Tom" the cursor goes to position 3 and the counter reads "3/20";
        // with no remark the counter is left untouched until the first edit.
        if (!TextUtils.isEmpty(friend.getRemark())) {
            text.setSelection(friend.getRemark().length());
            countText.setText(friend.getRemark().length() + "/20");
        }
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_delete);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, so the counter drops to "0/20".
                text.setText("");
            }
        });

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 20; for "Hello" it reads "5/20".
                countText.setText(s.length() + "/20");
            }
        });

        save.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the edited text, possibly empty, as the new remark and closes the dialog
                // at once; the reply is not awaited here.
                InputParameter param = new InputParameter();
                param.datatype = "UpdateRemark";
                String userId = UserSession.getInstance().getCurrentUser(mContext).getUserId();
                param.userId = userId;
                param.friendUserId = dailyUser.getUserId();
                param.friendRemark = text.getText().toString();
                remarkPresenter.setFriendRemark(param);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 举报弹框
     */
    private void showReportDialog() {
        // Each of the three options stores its genre before calling reportUser, which reads
        // reportGenre, then closes the bottom dialog; cancel only closes it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
        TextView tvReport1 = (TextView) contentView.findViewById(R.id.tv_report1);
       final Dialog dialog = DialogFactory.createBottomDialog(this, contentView, true);
        tvReport1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGenre = 1;
                reportUser();
                dialog.dismiss();
            }
        });
        TextView tvReport2 = (TextView) contentView.findViewById(R.id.tv_report2);
        tvReport2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGenre = 2;
                reportUser();
                dialog.dismiss();
            }
        });
        TextView tvReport3 = (TextView) contentView.findViewById(R.id.tv_report3);
        tvReport3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportGenre = 3;
                reportUser();
                dialog.dismiss();
            }
        });
        TextView tvCancel = (TextView) contentView.findViewById(R.id.ll_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Serialises the list to JSON with Gson and stores it under the signed-in user's id.
     */
    private void saveFriends(List<Friend> friendList) {
        Gson gson = new Gson();
        String retString = gson.toJson(friendList);
        PreferenceStore.saveFriendList(this, retString, UserSession.getInstance().getCurrentUser(this).getUserId());
    }

    /**
     * Starts a share request for the shown user's id with the given genre and platform code. The
     * codes match those onDecryptionRetry maps to platforms.
     */
    public void shareUser(int shareGenre, int shareTo, String shareContentId) {
        InputParameter inputParameter = new InputParameter();
        inputParameter.datatype = "AddShare";
        inputParameter.userId = currentUser.getUserId();
        inputParameter.token = currentUser.getLoginToken();
        inputParameter.shareContentId = dailyUser.getUserId();
        inputParameter.shareType = shareGenre;
        inputParameter.shareTo = shareTo;
        sharePresenter.shareContent(inputParameter);
    }

    /**
     * Follow reply: percent carries the new attentionId, not a percentage. For example, percent 57
     * stores 57, shows the followed style and the attention_success toast, while percent 0 shows
     * the unfollowed style and the cancel_attention toast. On failure resultMsg is shown and
     * dailyUser is unchanged.
     */
    @Override
    public void onProgressUpdated(int resultCode, String resultMsg, int percent) {

        hideProgress();
        if (resultCode == 1) {
            dailyUser.setAttentionId(percent);
            if (dailyUser.getAttentionId() > 0) {
                updateAttentionButton(true);
            } else {
                updateAttentionButton(false);
            }
            if (percent > 0) {
                showShortToast(R.string.attention_success);
            } else {
                showShortToast(R.string.cancel_attention);
            }
        } else {
            CommonUtils.showToast(this, resultMsg);
        }
        DebugLog.logInfo("attentionID " + percent);
    }

    /**
     * true gives the followed look (grey text, selected background) and false the follow look
     * (white text, unselected background); the check state follows the flag.
     */
    private void updateAttentionButton(boolean boo) {
        if (boo) {
            tvAttention.setText(R.string.str_attentioned);
            tvAttention.setCheck(true);
            tvAttention.setTextColor(getResources().getColor(R.color.tv_gary));
            tvAttention.setBackgroundResource(R.drawable.background_corner_attention_select);
        } else {
            tvAttention.setText(R.string.str_attention);
            tvAttention.setCheck(false);
            tvAttention.setBackgroundResource(R.drawable.background_corner_attention_unselect);
            tvAttention.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Shared failure path: closes the loader and lets CommonUtils report the throwable.
     */
    @Override
    public void error(Throwable throwable) {
        hideProgress();
        CommonUtils.showRequestError(this, throwable);
    }

    /**
     * Logs the reply, hides the loader and shows the sent toast on resultCode 1.
     */
    @Override
    public void onIntStringExpired(int resultCode, String resultMsg) {
        DebugLog.logInfo("resultCode  " + resultCode + " result " + resultMsg);
        hideProgress();
        if (resultCode == 1)
            showShortToast(R.string.str_send_success);
    }

    /**
     * Remark reply: on success it updates the in-memory friend, the name labels and the stored
     * friend list. An empty currentRemark restores the plain nickname and hides the second name
     * line.
     */
    @Override
    public void onDeviceBound(int resultCode, String failMsg, String currentRemark) {
        if (resultCode == 1) {//主要更新缓存data
            CommonUtils.showToastResId(OtherUserActivity.this, R.string.remark_success);
            List<Friend> tmpFriendList = PreferenceStore.getFriendList(OtherUserActivity.this, UserSession.getInstance().getCurrentUser(this).getUserId());
            friend.setRemark(currentRemark);

            if (TextUtils.isEmpty(currentRemark)) {
                tvName.setVisibility(View.GONE);
                tvNickName.setText(getString(R.string.str_nickname) + dailyUser.getUserName());
            } else {
                tvNickName.setText(currentRemark);
                tvName.setText(getString(R.string.str_nickname) + dailyUser.getUserName());
                tvName.setVisibility(View.VISIBLE);
            }
            // Only the first stored entry with the friend's userId is changed, then the whole list
            // is written back.
            for (int i = 0; i < tmpFriendList.size(); i++) {
                if (tmpFriendList.get(i).getUserId().equals(friend.getUserId())) {
                    tmpFriendList.get(i).setRemark(currentRemark);
                    break;
                }
            }
            saveFriends(tmpFriendList);
        } else {
            CommonUtils.showToast(OtherUserActivity.this, failMsg);
        }
    }
}
