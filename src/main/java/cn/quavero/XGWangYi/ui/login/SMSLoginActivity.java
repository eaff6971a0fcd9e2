/*
 * Runs the sign-in screen that uses a phone number and an SMS code, with third-party sign-in
 * buttons and a privacy consent dialog. onCreate binds the views, then calls findViewById (widget
 * setup and presenter attach), init (agreement links, SMS event registration, third-party helper,
 * request parameters) and setListener, in that order. Taps on bound views arrive in onViewClicked,
 * which starts another screen, asks SMSSDK for a code, or fills the shared inputParameter and
 * passes it to LoginPresenter. The presenter answers through onUserIntEvent. A countdown thread
 * and main-thread handlers carry SMS results and the 60-second resend timer back to the views.
 */
package cn.quavero.XGWangYi.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.callback.UserIntEventListener;
import cn.quavero.XGWangYi.presenter.LoginPresenter;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.setting.AboutFragment;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.BuglyUpdateUtil;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.view.SeparatorPhoneEditText;
import cn.quavero.XGWangYi.view.TwoButtonDialog;
import cn.sharesdk.framework.Platform;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.youdao.sdk.app.YouDaoApplication;

/**
 * Serves as the presenter's view through UserIntEventListener plus error, showProgress and
 * hideProgress. The view fields below are filled by SMSLoginActivity_ViewBinding before
 * findViewById touches them.
 */
public class SMSLoginActivity extends BaseActivity implements UserIntEventListener {

    LineEditText lineEtCountry;
    SeparatorPhoneEditText lineEtPhone;
    LineEditText lineEtVerificationCode;
    ButtonMain btMainLogin;
    ButtonMain btMainSendSms;
    TextView tvSmsLogin;
    TextView tvSmsWaitTime;
    ImageView ivWx;
    ImageView ivSina;
    ImageView ivQQ;
    TextView tvUserAndPrivacy;

    /**
     * Recomputes both buttons after every phone edit. Login needs a non-empty phone and code,
     * checked silently with toast=false, while send-SMS needs only a non-empty phone. For example,
     * typing one digit with an empty code enables send-SMS but leaves login disabled.
     */
    private SeparatorPhoneEditText.OnTextListener phoneListener = new SeparatorPhoneEditText.OnTextListener() {
        @Override
        public void afterTextChanged(Editable s) {
            btMainLogin.setBtnEnable(isInputValid(false));
            btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);
        }
    };
    /**
     * Mirrors phoneListener for the code field and also refreshes the field's clear icon; only
     * afterTextChanged does any work.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            lineEtVerificationCode.updateClearIcon(s);
            btMainLogin.setBtnEnable(isInputValid(false));
        }
    };

    @Override
    protected void reLayout() {

    }

    /**
     * Called when a request fails; the loading dialog is hidden first so it does not stay on top
     * of the error message.
     */
    @Override
    public void error(Throwable e) {
        hideProgress();
        CommonUtils.showRequestError(mContext, e);
    }

    @Override
    public void showProgress() {
        // progressDialog is created in findViewById, so this guard covers calls that arrive before
        // it exists.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


    /**
     * Loading dialog shared by SMS sending and login requests. sendVerificationCode shows it and
     * the SMS callback dismisses it; login uses showProgress and hideProgress.
     */
    Dialog progressDialog;
    LoginPresenter loginPresenter;

    /**
     * Finds nothing, because the views are already bound. It configures the widgets, restores the
     * most recent account into the phone field and creates the dialog and presenter. Both buttons
     * start disabled until a watcher re-evaluates them.
     */
    @Override
    protected void findViewById() {
        lineEtCountry.setClearShow(false);
        lineEtVerificationCode.setPaddingRight((int) getResources().getDimension(R.dimen.dp_100));
        btMainSendSms.setLogin(true);
        btMainLogin.setLogin(true);
        btMainSendSms.setBtnEnable(false);
        btMainLogin.setBtnEnable(false);
        lineEtPhone.setListener(phoneListener);
        lineEtVerificationCode.addTextChangedListener(codeWatcher);
        lineEtPhone.setHintTextColor(getResources().getColor(R.color.search_item));
        lineEtVerificationCode.setHintTextColor(getResources().getColor(R.color.search_item));
        String phoneNum = PreferenceStore.getRecentAccount(mContext);
        lineEtPhone.setText(phoneNum);
        Editable text = lineEtPhone.getText();
        // Puts the cursor after a restored number so typing continues at its end; skipped when no
        // account was saved.
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            lineEtPhone.setSelection(text.length());
        }

        progressDialog = DialogFactory.createLoadingDialog(mContext);
        loginPresenter = new LoginPresenter();
        // The presenter must be attached before any login call and is detached in onDestroy.
        loginPresenter.attachView(this);
    }

    @Override
    protected void init() {
        String userAndPrivacyStr1 = getResources().getString(R.string.privacy_and);
        String userAndPrivacyStr2 = getResources().getString(R.string.user_agreement);
        String userAndPrivacyStr3 = getResources().getString(R.string.and);
        String userAndPrivacyStr4 = getResources().getString(R.string.privacy_policy);
        // Builds one string from four parts of lengths a, b, c and d. The agreement link covers
        // [a, a+b) and the privacy link covers [a+b+c, a+b+c+d). For example, lengths 4, 6, 1, 4
        // give [4, 10) and [11, 15).
        SpannableString spaString = new SpannableString(userAndPrivacyStr1 + userAndPrivacyStr2 +
            userAndPrivacyStr3 + userAndPrivacyStr4);
        spaString.setSpan(new LinkSpan(agreementClickListener), userAndPrivacyStr1.length(),
            userAndPrivacyStr1.length() + userAndPrivacyStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spaString.setSpan(new LinkSpan(privacyClickListener), userAndPrivacyStr1.length() + userAndPrivacyStr2.length() + userAndPrivacyStr3.length(),
            userAndPrivacyStr1.length() + userAndPrivacyStr2.length() + userAndPrivacyStr3.length() + userAndPrivacyStr4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Underlines the same two ranges as the links, because LinkSpan paints colour only and
        // draws no underline.
        spaString.setSpan(new UnderlineSpan(), userAndPrivacyStr1.length(),
            userAndPrivacyStr1.length() + userAndPrivacyStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spaString.setSpan(new UnderlineSpan(), userAndPrivacyStr1.length() + userAndPrivacyStr2.length() + userAndPrivacyStr3.length(),
            userAndPrivacyStr1.length() + userAndPrivacyStr2.length() + userAndPrivacyStr3.length() + userAndPrivacyStr4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUserAndPrivacy.setText(spaString);
        // LinkMovementMethod is what lets taps reach the ClickableSpans; the transparent highlight
        // removes the pressed-state background.
        tvUserAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAndPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Registered here and unregistered in onDestroy; it receives the outcome of
        // sendVerificationCode.
        SMSSDK.registerEventHandler(smsEventHandler);


        // The helper reports third-party outcomes back through thirdPartyHandler.
        loginHelper = new ThirdPartyLogin(this, thirdPartyHandler);

        // One parameter object is reused for every login request. datatype stays fixed, while
        // phone, area, type, token and code are overwritten on each attempt.
        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "Login";

        // Shows the consent dialog only while consent has not been stored.
        showPrivacyDialog();
    }

    /**
     * Opens WebActivity on the privacy page under the base URL. This listener is also used by the
     * link in the consent dialog.
     */
    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent standardProtocolIntent = new Intent(SMSLoginActivity.this, WebActivity.class);
            standardProtocolIntent.putExtra("url", ApiUrls.getBaseUrl() + "youdaoprivacy.html");
            standardProtocolIntent.putExtra("name", getString(R.string.privacy_policy));
            standardProtocolIntent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            startActivity(standardProtocolIntent);
        }
    };

    /**
     * Same pattern as privacyClickListener, but for the user-agreement page.
     */
    private View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SMSLoginActivity.this, WebActivity.class);
            intent.putExtra("url", ApiUrls.getBaseUrl() + "youdao.html");
            intent.putExtra("name", getString(R.string.user_agreement));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            startActivity(intent);
        }
    };

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before findViewById and init, because both dereference the
        // bound view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        findViewById();
        init();
        setListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing waitHandler makes the countdown thread break out at its next tick instead of
        // posting to a destroyed screen.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        loginPresenter.detachView();
        waitHandler = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logMessage("SMSLoginActivity  onResume");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early and skip the superclass call. Request code 9 is the
        // country picker, whose "result" extra replaces the country field text.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 9:
                if (data != null) {
                    String result = data.getStringExtra("result");
                    lineEtCountry.setText(result);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Remaining resend seconds. The countdown thread writes it, and onUserIntEvent resets it to 0,
     * which ends that thread's loop.
     */
    int waitSeconds = 60;
    /**
     * Shows msg.what as the remaining seconds. At 0 or below it hides the countdown text and
     * brings back the send button. It is created without a Looper, so it is bound to the thread
     * that constructs the activity.
     */
    Handler waitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvSmsWaitTime.setText(getString(R.string.please_wait) + "（" + msg.what + "S)");
            if (msg.what <= 0) {
                tvSmsWaitTime.setVisibility(View.GONE);
                btMainSendSms.setVisibility(View.VISIBLE);
            }
        }
    };
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Packs the event into arg1, the result into arg2 and the data into obj, so the
            // main-thread callback can unpack them.
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            // 回调不在主线程,所以手动切换到主线程处理
            Handler smsHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Dismissed for every event, since sendVerificationCode showed the dialog
                    // before making its request.
                    progressDialog.dismiss();
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    DebugLog.logMessage(event + "result:" + result);
                    if (event == 2) { // 获取验证码事件
                        if (result == -1) { // 验证码发送成功
                            startCountdown();
                        } else {
                            // Any other result for the code request is handed to CommonUtils for
                            // reporting. Other events only close the dialog.
                            CommonUtils.reportSmsVerification(SMSLoginActivity.this, event, result, data);
                        }
                    }
                    return false;
                }
            });
            smsHandler.sendMessage(msg);
        }
    };


    /**
     * Swaps the send button for the countdown text. A worker thread then sleeps one second per
     * step and posts 59 down to 0, while the 60 posted on the main thread right after start gives
     * the first label without a delay. An interrupt is printed and the loop repeats that step
     * without decrementing.
     */
    private void startCountdown() {
        showShortToast(R.string.sms_send_success);
        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset on every start, so a new send counts down from 60 again.
                waitSeconds = 60;
                while (waitSeconds > 0) {
                    try {
                        Thread.sleep(1000);
                        waitSeconds--;
                        Message msg = new Message();
                        msg.what = waitSeconds;
                        // A null handler means onDestroy ran, so the loop stops instead of
                        // posting.
                        if (waitHandler != null) {
                            waitHandler.sendMessage(msg);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        Message msg = new Message();
        msg.what = 60;
        waitHandler.sendMessage(msg);
    }

    ThirdPartyLogin loginHelper;
    /**
     * msg.arg1 carries the helper's outcome: -1 shows the failure toast and 0 shows the cancel
     * toast. Any other value treats msg.obj as the Platform and msg.what as the login type, and
     * the platform's user id becomes the token for the login request. A null Platform sends
     * nothing.
     */
    Handler thirdPartyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugLog.logInfo("  msg  " + msg.what);
            int resultCode = msg.arg1;
            if (resultCode == -1) {
                CommonUtils.hideActivityKeyboard(SMSLoginActivity.this);
                showShortToast(R.string.authorization_fail);
            } else if (resultCode == 0) {
                CommonUtils.hideActivityKeyboard(SMSLoginActivity.this);
                showShortToast(R.string.authorization_cancel);
            } else {
                // Kept in a field because openVerification later reads the name, id and icon from
                // it.
                platform = (Platform) msg.obj;
                if (platform != null) {
                    inputParameter.type = msg.what;
                    inputParameter.token = platform.getDb().getUserId();
                    loginPresenter.login(inputParameter);
                }

            }
        }
    };
    HttpParameterData.InputParameter inputParameter;
    Platform platform;

    /**
     * Routes bound view taps. Types passed to loginByType are 0 to open LoginActivity, 1 for phone
     * plus code, and 2 to 4 for the helper's third-party logins. Network actions first check
     * CommonUtils.isServiceAvailable.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                // Request code 9 is matched in onActivityResult.
                startActivityForResult(new Intent(this, CountryListActivity.class), 9);
                break;
            case R.id.iv_qq:
                if (CommonUtils.isServiceAvailable(this)) {
                    loginByType(4);
                }
                break;
            case R.id.iv_sina:
                if (CommonUtils.isServiceAvailable(this)) {
                    loginByType(3);
                }
                break;
            case R.id.iv_wx:
                if (CommonUtils.isServiceAvailable(this)) {
                    loginByType(2);
                }
                break;
            case R.id.tv_phone_login:
                loginByType(0);
                break;
            case R.id.bt_send_sms:
                // isBtnEnabled holds phoneListener's last result; when it is false, the tap only
                // shows a toast.
                if (!btMainSendSms.isBtnEnabled()) {
                    showLongToast(R.string.phone_cant_null);
                    break;
                }
                if (CommonUtils.isServiceAvailable(this)) {
                    sendVerificationCode();
                }
                break;
            case R.id.bt_login:
                // toast=true makes isInputValid move the cursor to the first empty field and show
                // a toast naming it.
                if (!isInputValid(true)) break;
                if (CommonUtils.isServiceAvailable(this)) {
                    loginByType(1);
                }
                break;
            default:
                break;
        }
    }

    private void loginByType(int type) {
        switch (type) {
            case 0:
                startActivity(LoginActivity.class);
                break;
            case 1:
                inputParameter.phone = lineEtPhone.getPhoneCode();
                // The area code is sent without its plus sign, so "+86" becomes "86";
                // sendVerificationCode strips it the same way.
                inputParameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
                inputParameter.type = 1;
                inputParameter.msgCode = lineEtVerificationCode.getText().toString();
                loginPresenter.login(inputParameter);
                break;
            case 2:
                loginHelper.loginWechat();
                break;
            case 3:
                loginHelper.loginSinaWeibo();
                break;
            case 4:
                loginHelper.loginQq();
                break;
        }
    }

    /**
     * Runs only while the stored consent flag is false. The spans use the same offsets as in init,
     * with a fifth trailing part left unlinked. Index 0 stores consent, calls
     * BuglyUpdateUtil.getInstance and initialises YouDaoApplication if it has no context yet.
     * Index 1 or 2 stores refusal and shows a notice whose button calls this method again, so the
     * dialog returns until the user agrees.
     */
    private void showPrivacyDialog() {
        if (!PreferenceStore.isUserPrivate(mContext)) {
            String userAndPrivacyStr1 = getResources().getString(R.string.user_private_hint1);
            String userAndPrivacyStr2 = getResources().getString(R.string.user_agreement);
            String userAndPrivacyStr3 = getResources().getString(R.string.and);
            String userAndPrivacyStr4 = getResources().getString(R.string.privacy_policy);
            String userAndPrivacyStr5 = getResources().getString(R.string.user_private_hint2);
            SpannableString spaString = new SpannableString(userAndPrivacyStr1 + userAndPrivacyStr2 +
                userAndPrivacyStr3 + userAndPrivacyStr4 + userAndPrivacyStr5);
            spaString.setSpan(new LinkSpan(agreementClickListener), userAndPrivacyStr1.length(),
                userAndPrivacyStr1.length() + userAndPrivacyStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaString.setSpan(new LinkSpan(privacyClickListener), userAndPrivacyStr1.length() + userAndPrivacyStr2.length() + userAndPrivacyStr3.length(),
                userAndPrivacyStr1.length() + userAndPrivacyStr2.length() + userAndPrivacyStr3.length() + userAndPrivacyStr4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this, spaString, getString(R.string.agree), getString(R.string.no_agree), true, 3);
            twoButtonDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int type) {
                    if (type == 0) {
                        //同意
                        PreferenceStore.setUserPrivate(mContext, true);
                        BuglyUpdateUtil.getInstance(SMSLoginActivity.this);
                        if (YouDaoApplication.getApplicationContext() == null) {
                            YouDaoApplication.init(SMSLoginActivity.this, "YOUDAO_APP_KEY");
                        }
                    } else if (type == 2 || type == 1) {
                        PreferenceStore.setUserPrivate(mContext, false);
                        MessageDialog messageDialog = new MessageDialog(SMSLoginActivity.this, getString(R.string.user_private_no_agree_hint), getString(R.string.i_know), 0);
                        messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                            @Override
                            public void onIndexChanged(int type) {
                                showPrivacyDialog();
                            }
                        });
                        messageDialog.show();
                    }
                }
            });
            // Hides the close icon so the dialog's own two buttons are the way to answer.
            twoButtonDialog.setCloseVisible(false);
            twoButtonDialog.show();
        }
    }


    /**
     * The result arrives later through smsEventHandler, which dismisses the dialog shown here and
     * starts the countdown on success.
     */
    public void sendVerificationCode() {
        String area = lineEtCountry.getText().toString().replace("+", "");
        SMSSDK.getVerificationCode(area, lineEtPhone.getPhoneCode());
        progressDialog.show();
    }

    // 输入有效性校验
    private boolean isInputValid(boolean toast) {
        // Checks the phone first, then the code, and returns false at the first empty one. With
        // toast set, it also puts the cursor in that field and names it. Both text watchers call
        // it silently to toggle the login button.
        if (lineEtPhone.getText().toString().length() == 0) {
            if (toast) {
                lineEtPhone.setSelection(0);
                showShortToast(R.string.phone_cant_null);
            }
            return false;
        }
        if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (toast) {
                lineEtVerificationCode.setSelection(0);
                showShortToast(R.string.verification_cant_null);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onUserIntEvent(int loginType, int result, String message, User user) {
        DebugLog.logInfo("  sms result  " + result + " ");
        hideProgress();
        // Result 1 is success. A user with an empty password goes to verification with type 7, and
        // everyone else goes to the startup page.
        if (result == 1) {
            PreferenceStore.saveRecentUser(mContext, user);
            if (TextUtils.isEmpty(user.getUserPassWord())) {
                openVerification(7);
            } else {
                finish();
                startActivity(StartupPageActivity.class);
            }
        } else if (loginType != 0 && result == -5) {
            openVerification(loginType);
        } else {
            loginHelper.showError(result, message);
        }
        // Runs for every outcome. Zeroing waitSeconds ends the countdown thread at its next check,
        // and the message with what 0 restores the send button at once.
        waitSeconds = 0;
        waitHandler.sendEmptyMessage(0);

    }

    /**
     * Platform identity extras are added only when a third-party login stored a platform and the
     * type is not 6. The activity finishes after starting the next one, so Back does not return
     * here.
     */
    private void openVerification(int type) {
        Intent intent = new Intent(this, SMSVerificationActivity.class);
        intent.putExtra("login_type", type);

        if (type != 6 && platform != null) {
            intent.putExtra("name", platform.getDb().getUserName());
            intent.putExtra("token", platform.getDb().getUserId());
            intent.putExtra("url", platform.getDb().getUserIcon());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by BaseActivity's exit() instead of the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clickable span that forwards taps to a View.OnClickListener and paints its text in the
     * mainText colour. It sets no underline, so init adds UnderlineSpan separately, and the
     * consent dialog's links have none.
     */
    public class LinkSpan extends ClickableSpan {

        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.mainText));
        }
    }
}
