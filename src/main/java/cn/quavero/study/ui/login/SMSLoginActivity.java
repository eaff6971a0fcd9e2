/*
 * Drives a phone-number login screen that takes an SMS verification code, with links to a password
 * screen and three third-party sign-in platforms. onCreate binds the views first. initView then
 * wires the input watchers and the presenter, and initData registers the SMSSDK callback, builds
 * the clickable agreement text and creates the shared inputParameter; click handlers and callbacks
 * read all of these later. Sending a code goes through SMSSDK, whose callback is moved onto the
 * main thread and starts a 60-second countdown on success. SMS and third-party logins both fill
 * inputParameter and pass it to LoginPresenter, which answers through onLoginResult or
 * onLoginError.
 */
package cn.quavero.study.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.view.LoginView;
import cn.quavero.study.mvp.presenter.LoginPresenter;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.SMSError;
import cn.quavero.study.entity.User;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PopupDialog;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.util.UrlConfig;
import cn.quavero.study.util.dialog.DialogUtils;
import cn.quavero.study.ui.WebActivity;
import cn.quavero.study.ui.setting.AboutFragment;
import cn.quavero.study.view.AgreementDialog;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.ConfirmDialog2;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SeparatorPhoneEditText;
import cn.sharesdk.framework.Platform;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.Properties;

public class SMSLoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.et_phone)
    SeparatorPhoneEditText lineEtPhone;
    @BindView(R.id.et_verification_code)
    LineEditText lineEtVerificationCode;
    @BindView(R.id.bt_login)
    ButtonMain btMainLogin;
    @BindView(R.id.bt_send_sms)
    ButtonMain btMainSendSms;
    @BindView(R.id.tv_phone_login)
    TextView tvSmsLogin;
    @BindView(R.id.tv_sms_time)
    TextView tvSmsWaitTime;
    @BindView(R.id.et_country)
    LineEditText lineEtCountry;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.user_and_privacy)
    TextView tvUserAndPrivacy;

    /**
     * Presenter used by both SMS and third-party logins; it is created and attached in initView
     * and detached in onDestroy.
     */
    LoginPresenter smsPresenter;
    /**
     * Loading dialog shared by sendSmsCode, the SMS callback and the showLoading/hideLoading view
     * methods.
     */
    Dialog progressDialog;

    /**
     * Third-party sign-in helper, built in initData with authHandler as the handler for its
     * results.
     */
    PopupDialog thirdPartyLogin;

    /**
     * Single request object reused for every login attempt; datatype is set once in initData, and
     * each login path overwrites only the fields it needs.
     */
    HttpParameterData.InputParameter inputParameter;
    /**
     * Last authorized third-party platform, kept so openVerification can pass on its user name, id
     * and icon.
     */
    Platform platform;

    private SeparatorPhoneEditText.TextChangeListener phoneChangeListener = new SeparatorPhoneEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Login stays disabled until both the phone and the code are non-empty;
            // checkInput(false) checks without showing hints.
            btMainLogin.setBtnEnable(checkInput(false));
            // Sending a code needs only a non-empty phone; onViewClicked reads this enabled flag
            // to decide whether to warn.
            btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);
        }

    };

    private TextWatcher verificationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            lineEtVerificationCode.updateClearIcon(s);
            btMainLogin.setBtnEnable(checkInput(false));
        }
    };


    /**
     * Opens the privacy policy page in WebActivity; the clickable span in both the footer text and
     * the consent dialog uses it.
     */
    private View.OnClickListener privacyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SMSLoginActivity.this, WebActivity.class);
            intent.putExtra("url", UrlConfig.getBaseUrl() + "/youdaoprivacy.html"); // 链接
            intent.putExtra("name", getString(R.string.privacy_policy));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            startActivity(intent);
        }
    };

    /**
     * Same as privacyListener, but opens the user agreement page.
     */
    private View.OnClickListener agreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SMSLoginActivity.this, WebActivity.class);
            intent.putExtra("url", UrlConfig.getBaseUrl() + "/youdao.html"); // 链接
            intent.putExtra("name", getString(R.string.user_agreement));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            startActivity(intent);
        }
    };


    /**
     * Receives the remaining seconds in msg.what: startCountdown sends 60 first, and its worker
     * thread then sends 59 down to 0.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The label shows the wait hint followed by the seconds, so 59 appends "（59S)".
            tvSmsWaitTime.setText(getString(R.string.please_wait) + "（" + msg.what + "S)");
            // At 0 the wait label is hidden and the send button returns, so another code can be
            // requested.
            if (msg.what <= 0) {
                tvSmsWaitTime.setVisibility(View.GONE);
                btMainSendSms.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * SMSSDK result callback registered in initData; it packs event, result and data into a
     * Message and posts it to a main-looper Handler, so the dialog and view updates run on the UI
     * thread.
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The loading dialog shown by sendSmsCode is dismissed for every event, before
                    // the event type is checked.
                    progressDialog.dismiss();
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    // Only verification-code requests are acted on; any other event just dismisses
                    // the dialog.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            startCountdown();
                        } else {
                            // On failure, the event, the result and any parsed error are sent as
                            // an analytics event named SMSverification.
                            Properties properties = new Properties();
                            properties.put("event", event);
                            properties.put("result", result);
                            // data is treated as a Throwable here; its message is parsed as JSON
                            // into SMSError, and the server's detail text is toasted when present,
                            // otherwise a generic unknown-error hint.
                            if (((Throwable) data).getMessage() != null) {
                                String message = ((Throwable) data).toString();
                                properties.put("throwable", message);
                                SMSError smsError = (SMSError) JsonUtils.jsonStrToObject(((Throwable) data).getMessage(), SMSError.class);
                                if (smsError != null) {
                                    if (!TextUtils.isEmpty(smsError.detail)) {
                                        showToast(smsError.detail);
                                    } else {
                                        showHint(R.string.unknown_error);
                                    }
                                    properties.put("error", smsError.toJson());
                                }
                            }
                            Analytics.trackEvent(SMSLoginActivity.this, "SMSverification", properties);
                        }
                    }
                    // Returning false lets the Handler also run its own handleMessage, which is
                    // empty in the base Handler.
                    return false;
                }
            }).sendMessage(msg);

        }
    };

    /**
     * Third-party authorization results from the popup: arg1 -1 is failure, 0 is cancellation, and
     * anything else is success, with the Platform in obj and the login type in what.
     */
    Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == -1) {
                showHint(R.string.authorization_fail);
            } else if (msg.arg1 == 0) {
                showHint(R.string.authorization_cancel);
            } else {
                platform = (Platform) msg.obj;
                if (platform != null) {
                    // The platform's user id becomes the login token, so the presenter logs in
                    // with that id under the type carried in msg.what.
                    inputParameter.type = msg.what;
                    inputParameter.token = platform.getDb().getUserId();
                    smsPresenter.login(inputParameter);
                }
            }
        }
    };

    /**
     * Starts SMSVerificationActivity with the given login type; for any type other than 6, the
     * last platform's name, id and icon are added when a platform is known.
     */
    private void openVerification(int type) {
        Intent intent = new Intent(SMSLoginActivity.this, SMSVerificationActivity.class);
        intent.putExtra("login_type", type);
        if (type != 6) {
            if (platform != null) {
                intent.putExtra("name", platform.getDb().getUserName());
                intent.putExtra("token", platform.getDb().getUserId());
                intent.putExtra("url", platform.getDb().getUserIcon());
            }
        }
        startActivity(intent);
        // finish() removes this screen from the back stack once verification is opened.
        finish();
    }

    protected void initExtra() {

    }

    /**
     * Shows the consent dialog until the user agrees; declining stores false and shows a notice
     * whose click calls this method again, so the dialog comes back.
     */
    private void showPrivacyDialog() {
        if (!PreferenceUtils.isPrivacyAgreed(context)) {
            String userPrivateHint1 = getResources().getString(R.string.user_private_hint1);
            String userAgreement = getResources().getString(R.string.user_agreement);
            String privacyAnd = getResources().getString(R.string.and);
            String privacyPolicy = getResources().getString(R.string.privacy_policy);
            String userPrivateHint2 = getResources().getString(R.string.user_private_hint2);

            // Span offsets follow the order of concatenation: with part lengths 10, 4, 1 and 4,
            // the agreement span covers 10 to 14 and the policy span 15 to 19, end exclusive.
            SpannableString spannedText = new SpannableString(userPrivateHint1 + userAgreement + privacyAnd + privacyPolicy + userPrivateHint2);
            spannedText.setSpan(new PrivacySpan(agreementListener), userPrivateHint1.length(), userPrivateHint1.length() + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedText.setSpan(new PrivacySpan(privacyListener), userPrivateHint1.length() + userAgreement.length() + privacyAnd.length(), userPrivateHint1.length() + userAgreement.length() + privacyAnd.length() + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AgreementDialog agreementDialog = new AgreementDialog(this, spannedText, getString(R.string.agree), getString(R.string.no_agree), true, 3);
            agreementDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    // which 0 means agree; 1 and 2 are both treated as decline.
                    if (which == 0) {
                        PreferenceUtils.setPrivacyAgreed(context, true);
                    } else if (which == 2 || which == 1) {
                        PreferenceUtils.setPrivacyAgreed(context, false);

                        ConfirmDialog2 confirmDialog = new ConfirmDialog2(SMSLoginActivity.this, SMSLoginActivity.this.getString(R.string.user_private_no_agree_hint), SMSLoginActivity.this.getString(R.string.i_know), 0);
                        confirmDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                showPrivacyDialog();
                            }
                        });
                        confirmDialog.show();
                    }
                }
            });
            agreementDialog.setDismissible(false);
            agreementDialog.show();
        }
    }

    /**
     * Maps a login type to an action: 0 opens the password screen, 1 submits the SMS login, and 2,
     * 3 and 4 start third-party authorization, whose result arrives in authHandler.
     */
    private void login(int loginType) {
        switch (loginType) {
            case 0: // password login screen
                openActivity(LoginActivity.class);
                break;
            case 1: // SMS code login
                inputParameter.phone = lineEtPhone.getPhoneCode();
                // The country field shows a leading plus sign, which is stripped so "+44" is sent
                // as "44"; sendSmsCode strips it the same way.
                inputParameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
                inputParameter.type = 1;
                inputParameter.msgCode = lineEtVerificationCode.getText().toString();
                smsPresenter.login(inputParameter);
                break;
            case 4: // QQ
                thirdPartyLogin.loginQQ();
                break;
            case 3: // Sina
                thirdPartyLogin.loginSina();
                break;
            case 2: // WeChat
                thirdPartyLogin.loginWeChat();
                break;
            default:
                break;
        }
    }

    /**
     * Single click entry point for all bound views; tv_sms_time is bound here but has no case, so
     * taps on the countdown label fall to default and do nothing.
     */
    @OnClick({R.id.bt_send_sms, R.id.et_country, R.id.bt_login, R.id.tv_phone_login, R.id.tv_sms_time, R.id.iv_wx, R.id.iv_sina, R.id.iv_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send_sms:
                // When the send button's flag is off (empty phone), the empty-phone toast is shown
                // instead of a code request.
                if (!btMainSendSms.getEnabled()) {
                    showToastRes(R.string.phone_cant_null);
                    return;
                }
                if (!ActivityHelper.isNetworkConnected(this)) {
                    showToastRes(R.string.network_error);
                    return;
                }
                sendSmsCode();
                break;
            case R.id.et_country:
                // Request code 9 is matched in onActivityResult to fill the country field.
                startActivityForResult(new Intent(this, CountryListActivity.class), 9);
                break;
            case R.id.bt_login:
                // checkInput(true) moves the cursor to the first empty field and shows its hint.
                if (!checkInput(true)) return;
                login(1);
                break;
            case R.id.iv_qq:
                login(4);
                break;
            case R.id.iv_sina:
                login(3);
                break;
            case R.id.iv_wx:
                login(2);
                break;
            case R.id.tv_phone_login:
                login(0);
                break;
            default:
                break;
        }
    }

    public void sendSmsCode() {
        // Requests a code for the area number without its plus sign and for the digits from
        // getPhoneCode; the result arrives later in smsEventHandler, which dismisses the dialog
        // shown next.
        SMSSDK.getVerificationCode(lineEtCountry.getText().toString().replace("+", ""), lineEtPhone.getPhoneCode());
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, so super is not called for them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9:
                if (data != null) {
                    String countryName = data.getStringExtra("result");
                    lineEtCountry.setText(countryName);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binding must come before initView and initData, because both use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        initView();
        initData();
        initExtra();
    }

    protected void initView() {
        lineEtCountry.setClearShow(false);
        lineEtVerificationCode.setPaddingRight((int) getResources().getDimension(R.dimen.dp_100));
        btMainSendSms.setBtnEnable(false);
        btMainLogin.setBtnEnable(false);
        lineEtPhone.setListener(phoneChangeListener);
        lineEtVerificationCode.addTextChangedListener(verificationWatcher);
        // Prefills the last phone used and puts the cursor at its end; an empty value skips the
        // cursor move.
        String phone = PreferenceUtils.getLastPhone(context);
        lineEtPhone.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            lineEtPhone.setSelection(phone.length());
        }

        progressDialog = DialogUtils.createLoadingDialog(context);
        smsPresenter = new LoginPresenter();
        smsPresenter.attachView(this);
    }

    /**
     * Builds the footer's clickable agreement and policy text with the same offset scheme as the
     * consent dialog, minus the trailing hint.
     */
    protected void initData() {
        String userPrivateHint1 = getResources().getString(R.string.privacy_and);
        String userAgreement = getResources().getString(R.string.user_agreement);
        String privacyAnd = getResources().getString(R.string.and);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);

        SpannableString spannedText = new SpannableString(userPrivateHint1 + userAgreement + privacyAnd + privacyPolicy);
        spannedText.setSpan(new PrivacySpan(agreementListener), userPrivateHint1.length(), userPrivateHint1.length() + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new PrivacySpan(privacyListener), userPrivateHint1.length() + userAgreement.length() + privacyAnd.length(), userPrivateHint1.length() + userAgreement.length() + privacyAnd.length() + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvUserAndPrivacy.setText(spannedText);
        // LinkMovementMethod is required for taps on a ClickableSpan to fire; the transparent
        // highlight hides the tap color.
        tvUserAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAndPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
        // Must exist before any third-party click, since login() calls into thirdPartyLogin.
        thirdPartyLogin = new PopupDialog(this, authHandler);

        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "Login";

        showPrivacyDialog();
    }

    /**
     * Unregisters the SMSSDK callback and detaches the presenter; setting countdownHandler to null
     * makes the countdown thread stop at its next tick.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsEventHandler); //注销短信回调
        smsPresenter.detachView();
        countdownHandler = null;
    }

    /**
     * Checks the phone first, then the code, and returns false at the first empty one; with
     * isShowToast false it only reports, which is how the text watchers toggle the login button.
     */
    private boolean checkInput(boolean isShowToast) {
        if (lineEtPhone.getText().toString().length() == 0) {
            if (isShowToast) {
                lineEtPhone.setSelection(0);
                showHint(R.string.phone_cant_null);
            }
            return false;
        } else if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (isShowToast) {
                lineEtVerificationCode.setSelection(0);
                showHint(R.string.verification_cant_null);
            }
            return false;
        }
        return true;
    }

    /**
     * Called after a successful code request: it swaps the send button for the wait label, and a
     * worker thread posts 59 down to 0, one value per second.
     */
    private void startCountdown() {
        showHint(R.string.sms_send_success);
        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int time = 60;
                while (time > 0) {
                    try {
                        Thread.sleep(1000);
                        time--;
                        Message message = new Message();
                        message.what = time;
                        // Stops posting once onDestroy has cleared the handler.
                        if (countdownHandler != null) {
                            countdownHandler.sendMessage(message);
                        } else {
                            break;
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
        // The initial 60 is posted at once from the calling thread, so the label shows the full
        // wait before the first second passes.
        Message message = new Message();
        message.what = 60;
        countdownHandler.sendMessage(message);
    }

    @Override
    public void showLoading() {
        if (progressDialog != null) progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * resultCode 1 saves the user; an empty password then opens verification with type 7,
     * otherwise this screen finishes and the startup page opens. A failure with a non-zero login
     * type and code -5 opens verification with that type; every other failure goes to the popup's
     * error display.
     */
    @Override
    public void onLoginResult(int loginType, int resultCode, User user) {
        Log.d("Test", " loginType  " + loginType + " resultCode  " + resultCode);
        hideLoading();
        if (resultCode == 1) {
            PreferenceUtils.saveUser(context, user);
            Log.d("Test", "user  " + user.toJson());
            if (TextUtils.isEmpty(user.getUserPassWord())) {
                openVerification(7);
            } else {
                finish();
                openActivity(StartupPageActivity.class);
            }
        } else {
            if (loginType != 0 && resultCode == -5) {
                openVerification(loginType);
            } else {
                thirdPartyLogin.showLoginError(resultCode);
            }
        }
    }

    @Override
    public void onLoginError(Throwable e) {
        hideLoading();
        Log.d("Test", " throwable " + e.toString());
        ActivityHelper.handleError(context, e);
    }

    /**
     * Clickable span that forwards taps to a listener and draws its text in the mainText color;
     * super.updateDrawState is not called, so the default link color and underline are not
     * applied.
     */
    public class PrivacySpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public PrivacySpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.mainText));
        }
    }

    /**
     * The back key calls exit() and returns false in place of the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("SMSLoginActivity  onResume");
    }
}
