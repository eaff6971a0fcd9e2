/*
 * Collects a phone number, country code, SMS verification code and, for some login types, a new
 * password, then submits them as either a password reset or an account opening tied to a
 * third-party login. The login type comes from the launching Intent and defaults to 2. It decides
 * which fields show, which title image appears, what checkInput requires, which presenter call
 * submit makes and where back navigation leads. SMS code requests go through SMSSDK, and its
 * callback is reposted to the main looper. On success, a background thread counts 60 seconds down
 * into waitHandler, which shows the send button again at zero. Presenter replies arrive through
 * the LoginView callbacks, which dismiss the loading dialog and then navigate or show a message.
 */
package cn.quavero.study.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.mvp.view.LoginView;
import cn.quavero.study.mvp.presenter.SMSPresenter;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.SMSError;
import cn.quavero.study.entity.User;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.ui.MainActivity;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SeparatorPhoneEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.Properties;

public class SMSVerificationActivity extends BaseActivity implements LoginView {

    /**
     * View fields are assigned by SMSVerificationActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call and after unbind.
     */
    LineEditText lineEtCountry;
    SeparatorPhoneEditText lineEtPhone;
    LineEditText lineEtPassword;
    LineEditText lineEtVerificationCode;
    ButtonMain btMainLogin;
    ButtonMain btMainSendSms;
    TextView tvSmsWaitTime;
    TextView tvViewTitle;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvJump;

    Dialog loadingDialog;

    /**
     * Created in the instance initializer at construction, registered with SMSSDK in initData and
     * unregistered in onDestroy.
     */
    EventHandler smsEventHandler;
    /**
     * Request object filled in two stages: initViews copies the third-party name, token and photo
     * from the Intent, and submit adds phone, area number, code and the type-specific fields.
     */
    HttpParameterData.InputParameter inputParameter;
    /**
     * Receives one message per countdown second; onDestroy sets it to null, which makes the
     * countdown thread leave its loop at the next tick.
     */
    Handler waitHandler;
    SMSPresenter presenter;

    //登录类型
    int loginType = 2;

     /**
      * Runs on every phone edit and re-evaluates both buttons: login needs the full silent
      * checkInput, while send-SMS needs only a non-empty phone.
      */
     SeparatorPhoneEditText.TextChangeListener phoneTextListener = new SeparatorPhoneEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            btMainLogin.setBtnEnable(checkInput(false));
            btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The clear icon follows the current text, and the login button is re-checked without
        // showing messages.
        public void afterTextChanged(Editable s) {
            lineEtPassword.updateClearIcon(s);
            btMainLogin.setBtnEnable(checkInput(false));

        }
    };

    private TextWatcher verificationCodeWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            lineEtVerificationCode.updateClearIcon(s);
            btMainLogin.setBtnEnable(checkInput(false));
        }
    };

    /**
     * Order matters here: bind fills the view fields that initViews uses, and initViews reads
     * loginType before initData lays out the screen by it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_verification);
        ButterKnife.bind(this);

        initViews();
        initOptional();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops SMSSDK callbacks from reaching this activity; nulling waitHandler ends the
        // countdown thread after its current sleep.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        presenter.detachView();
        waitHandler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For types 2, 3 and 4, back returns to SMSLoginActivity; every type finishes this screen,
        // and super is not called for the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginType == 2 || loginType == 3 || loginType == 4) {
                openActivity(SMSLoginActivity.class);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single click dispatcher for the five views that the view binding wires up.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case cn.quavero.XGWangYi.R.id.iv_left: {
                // Hides the keyboard, then follows the same navigation as the back key.
                ActivityHelper.hideSoftInput(SMSVerificationActivity.this);

                if (loginType == 2 || loginType == 3 || loginType == 4) {
                    openActivity(SMSLoginActivity.class);
                }
                finish();
            }
            break;
            case R.id.bt_send_sms: {
                // The button's enabled state tracks a non-empty phone, so a tap while it is
                // disabled only shows a toast.
                if (!btMainSendSms.getEnabled()) {
                    showToast(R.string.phone_cant_null);
                    return;
                }
                sendSmsCode();
            }
            break;
            case R.id.bt_login: {
                // With tip set, checkInput shows the message for the first rule that fails.
                if (!checkInput(true)) {
                    return;
                }
                submit();
            }
            break;
            case R.id.et_country: {
                // Request code 9 is matched in onActivityResult, which writes the picked country
                // string into lineEtCountry.
                startActivityForResult(new Intent(this,CountryListActivity.class),9);
            }break;
            case R.id.tv_right:
                // Skip link, made visible only for type 7 in initViewByLoginType.
                openActivity(StartupPageActivity.class);
                finish();
                break;//跳过
        }
    }

    /**
     * Checks phone, then password, then verification code, and stops at the first failure. With
     * tip false it only returns the result, for enabling buttons. For types 6 and 7 the password
     * must be 6 to 15 characters long: length 5 fails and length 15 passes.
     */
    private boolean checkInput(boolean tip) {
        if (lineEtPhone.getText().toString().length() == 0) {
            if (tip) {
                lineEtPhone.setSelection(0);
                showMessage(R.string.phone_cant_null);
            }
            return false;
        }
        if (needsPassword()) {
            //判断密码
            if (lineEtPassword.getText().toString().length() == 0) {
                if (tip) {
                    lineEtPassword.setSelection(0);
                    showMessage(R.string.password_cant_null);
                }
                return false;
            } else {
                if (lineEtPassword.getText().toString().length() < 6) {
                    if (tip) {
                        showMessage(R.string.password_cant_less_than);
                    }
                    return false;
                }
                if (lineEtPassword.getText().toString().length() > 15) {
                    if (tip) {
                        showMessage(R.string.password_cant_more_than);
                    }
                    return false;
                }
            }
        } else {
            // For the other types the password field is hidden, and the check fails when its text
            // equals the password of the user held by AppState.
            if (lineEtPassword.getText().toString().equals(AppState.getInstance().getUser(context).getUserPassWord())) {
                if (tip) {
                    showMessage(R.string.password_same);
                }
                return false;
            }
        }
        if (lineEtVerificationCode.getText().toString().length() == 0) {
            if (tip) {
                showMessage(R.string.verification_cant_null);
            }
            return false;
        }
        return true;
    }

    /**
     * Reply to forgetPassword. On 1, type 7 goes on to the startup page and other types close with
     * a success message. Code -2 shows nothing, and any unlisted code toasts the server's message.
     */
    @Override
    public void onPasswordResult(int result, String message) {
        hideLoading();
        switch (result) {
            case 1: {
                if (loginType == 7) {
                    openActivity(StartupPageActivity.class);
                    finish();
                } else {
                    showMessage(R.string.modify_success);
                    finish();
                }
            }
            break;
            case -1: {
                showMessage(R.string.account_not_exist);
            }
            break;
            case -2: {

            }
            break;
            case -3: {
                showMessage(R.string.verification_error);
            }
            break;
            case -4: {
                showMessage(R.string.service_fail);
            }
            break;
            default: {
                showToast(message);
            }
            break;
        }
    }

    /**
     * Reply to openRegister. On 1 the returned user is saved to preferences before MainActivity
     * opens. Code -5 shows nothing, and unlisted codes toast msg.
     */
    @Override
    public void onLoginResult(int result, String msg, User info) {
        hideLoading();
        switch (result) {
            case 1: {
                PreferenceUtils.saveUser(context, info);
                openActivity(MainActivity.class);
                finish();
            }
            break;
            case -2: {
                showMessage(R.string.register_fail);
            }
            break;
            case -3: {
                showMessage(R.string.verification_error);
            }
            break;
            case -4: {
                showMessage(R.string.service_fail);
            }
            break;
            case -5: {
            }
            break;
            default: {
                showToast(msg);
            }
            break;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        hideLoading();
        ActivityHelper.handleError(context, throwable);
    }
    /**
     * The country text loses its '+', so '+86' becomes '86', and is sent with getPhoneCode's
     * value. The loading dialog stays up until the SMSSDK callback dismisses it.
     */
    public void sendSmsCode() {
        SMSSDK.getVerificationCode(lineEtCountry.getText().toString().replace("+", ""), lineEtPhone.getPhoneCode());
        loadingDialog.show();
    }

    /**
     * Types 6 and 7 send a ForgetPassWord request carrying the new password. Every other type
     * sends OpenRegister with loginType as its type, reusing the third-party fields set in
     * initViews.
     */
    private void submit() {
        inputParameter.phone = lineEtPhone.getPhoneCode();
        inputParameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
        inputParameter.msgCode = lineEtVerificationCode.getText().toString();
        if (loginType == 6 || loginType == 7) {
            inputParameter.datatype = "ForgetPassWord";
            inputParameter.passWord = lineEtPassword.getText().toString();
            presenter.forgetPassword(inputParameter);
        } else {
            inputParameter.datatype = "OpenRegister";
            inputParameter.type = loginType;
            presenter.openRegister(inputParameter);
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Guards against a call made before initViews has created the dialog.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK return before super is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 9) {
            if (data != null) {
                String res = data.getStringExtra("result");
                lineEtCountry.setText(res);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Types 6 and 7 are the password flows; this also decides whether the password field is
     * visible and which branch submit takes.
     */
    private boolean needsPassword() {
        return loginType == 6 || loginType == 7;
    }


    /**
     * Called on the main thread after a successful SMS request. It swaps the send button for the
     * wait text and posts 60 at once. A background thread then posts 59 down to 0, one per second,
     * and waitHandler restores the button when 0 arrives, 60 seconds later.
     */
    private void startCountdown() {
        showMessage(R.string.sms_send_success);
        tvSmsWaitTime.setVisibility(View.VISIBLE);
        btMainSendSms.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 60;
                while (i > 0) {
                    try {
                        Thread.sleep(1000);
                        i--;
                        Message message = new Message();
                        message.what = i;
                        // A null handler means onDestroy has run, so the thread stops instead of
                        // posting.
                        if (waitHandler != null)
                            waitHandler.sendMessage(message);
                        else
                            break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Shows 60 straight away, because the thread's first post comes only after one second.
        Message message = new Message();
        message.what = 60;
        waitHandler.sendMessage(message);
    }

    /**
     * The password field stays visible only for types 6 and 7. The phone saved in preferences is
     * prefilled, and the title background image is chosen by type.
     */
    private void initViewByLoginType() {
        if (!needsPassword()) {
            lineEtPassword.setVisibility(View.GONE);
        }
        lineEtPhone.setText(PreferenceUtils.getPhone(context));
        if (!TextUtils.isEmpty(PreferenceUtils.getPhone(context)))
            lineEtPhone.setSelection(Math.min(13, lineEtPhone.getText().length()));
        switch (loginType) {
            case 4: {
                tvViewTitle.setBackgroundResource(R.mipmap.icon_qq_login);
            }
            break;
            case 3: {
                tvViewTitle.setBackgroundResource(R.mipmap.icon_wb_login);
            }
            break;
            case 2: {
                tvViewTitle.setBackgroundResource(R.mipmap.icon_wx_login);
            }
            break;
            case 6: {
                tvViewTitle.setBackgroundResource(R.mipmap.icon_find_password);
            }break;
            case 7: {
                // Type 7 shows the skip link and hides the back arrow, so the user leaves by
                // skipping, by the back key or by a successful submit.
                tvViewTitle.setBackgroundResource(R.mipmap.icon_set_password);
                tvJump.setText(R.string.jump);
                tvJump.setVisibility(View.VISIBLE);
                tvJump.setTextColor(getResources().getColor(R.color.mainText));
                ivBack.setVisibility(View.GONE);
            }break;
        }
    }

    /**
     * Both buttons start disabled until the watchers see valid input. loginType falls back to 2
     * when the extra is missing, and for every type except 6 the name, token and url extras are
     * copied into inputParameter.
     */
    protected void initViews() {
        lineEtCountry.setClearShow(false);
        lineEtVerificationCode.setPaddingRight((int) this.getResources().getDimension(R.dimen.dp_100));
        btMainSendSms.setBtnEnable(false);
        btMainLogin.setBtnEnable(false);
        tvTitle.setVisibility(View.GONE);
        lineEtPhone.setListener(phoneTextListener);
        lineEtPassword.addTextChangedListener(passwordWatcher);
        lineEtVerificationCode.addTextChangedListener(verificationCodeWatcher);
        loadingDialog = DialogUtils.createLoadingDialog(context);
        presenter = new SMSPresenter();
        presenter.attachView(this);

        inputParameter = new HttpParameterData.InputParameter();
        Intent intent = getIntent();
        if (intent != null) {
            loginType = intent.getIntExtra("login_type", 2);
            if (loginType != 6) {//不更新第三方登录信息
                inputParameter.userName = intent.getStringExtra("name");
                inputParameter.token = intent.getStringExtra("token");
                inputParameter.userPhoto = intent.getStringExtra("url");
            }
        }
    }


    protected void initData() {
        // Runs after initViews has read loginType; registering here lets the SMS request from
        // sendSmsCode report back.
        initViewByLoginType();
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    protected void initOptional() {

    }

    {
        // phone watcher that is built but never attached
        new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                lineEtPhone.updateClearIcon(s);
                btMainLogin.setBtnEnable(checkInput(false));
                btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        // afterEvent packs event, result and data into a Message and sends it to a Handler on the
        // main looper, so the UI work in handleMessage runs on the main thread whichever thread
        // SMSSDK calls from.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                new Handler(Looper.getMainLooper(), new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        loadingDialog.dismiss();
                        int event = msg.arg1;
                        int result = msg.arg2;
                        Object data = msg.obj;

                        // Only code-request events are acted on; any other event just dismisses
                        // the dialog.
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            if (result == SMSSDK.RESULT_COMPLETE) {
                                startCountdown();
                            } else {
                                // On failure, data is cast to Throwable. Its message is parsed as
                                // JSON into SMSError, whose detail is toasted, and the event,
                                // result and error text are sent to Analytics under
                                // SMSverification.
                                Properties valueMap = new Properties();
                                valueMap.put("event", event);
                                valueMap.put("result", result);
                                Throwable throwable = (Throwable) data;
                                if (throwable.getMessage() != null) {
                                    valueMap.put("throwable", throwable.toString());
                                    SMSError smsError = (SMSError) JsonUtils.jsonStrToObject(throwable.getMessage(), SMSError.class);
                                    if (smsError != null) {
                                        valueMap.put("error", smsError.toJson());
                                        showToast(smsError.detail);
                                    }
                                }

                                Analytics.trackEvent(SMSVerificationActivity.this, "SMSverification", valueMap);
                            }
                        }
                        return false;
                    }
                }).sendMessage(msg);
            }
        };

          // Built with no Looper argument, so it uses the looper of the thread that constructs the
          // activity. msg.what holds the seconds left, for example 59 shows as the please_wait
          // text followed by （59S); at 0 or below the wait text hides and the send button returns.
          waitHandler = new Handler() {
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
    }
}
