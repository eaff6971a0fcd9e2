/*
 * Password sign-in screen for phone accounts, with WeChat, Sina and QQ sign-in as alternatives.
 * Password attempts are built from the form and sent through LoginPresenter. Third-party attempts
 * start in ThirdPartyLogin, whose outcome comes back as a Message to authHandler, which stores the
 * platform and then calls the same presenter. Results come back through onLoginResult or
 * onLoginError. One shared inputParameter carries every attempt, so initPrivacyText, which creates
 * it and thirdPartyLogin, must run before any click handler.
 */
package cn.quavero.study.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.presenter.LoginPresenter;
import cn.quavero.study.mvp.view.LoginView;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.User;
import cn.quavero.study.utils.ExceptionHandler;
import cn.quavero.study.utils.LogUtils;
import cn.quavero.study.utils.PreferenceUtils;
import cn.quavero.study.utils.ThirdPartyLogin;
import cn.quavero.study.utils.UrlUtils;
import cn.quavero.study.utils.dialog.DialogUtils;
import cn.quavero.study.ui.WebActivity;
import cn.quavero.study.ui.setting.AboutFragment;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.LineEditText;
import cn.quavero.study.view.SeparatorPhoneEditText;
import cn.sharesdk.framework.Platform;

/**
 * 帐号登录
 */

public class LoginActivity extends BaseActivity implements LoginView {

    LineEditText lineEtCountry;
    SeparatorPhoneEditText lineEtPhone;
    LineEditText lineEtPassword;
    ButtonMain btMainLogin;
    TextView tvSmsLogin;
    TextView tvRetrievePwd;
    ImageView ivWx;
    ImageView ivSina;
    ImageView ivQQ;
    TextView tvUserAndPrivacy;
    ThirdPartyLogin thirdPartyLogin;

    Dialog loadingDialog;
    LoginPresenter loginPresenter;
    /**
     * Created once and reused for every attempt, with datatype fixed to "Login"; each path
     * overwrites only the fields it sets, so values from an earlier attempt stay in the object.
     */
    HttpParameterData.InputParameter inputParameter;

    /**
     * Rechecks the form silently (needTip false) on every phone edit, so the login button tracks
     * whether both fields are non-empty.
     */
    private SeparatorPhoneEditText.TextChangeListener phoneTextListener = new SeparatorPhoneEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes the edit on to the field's own handler before recomputing the button state.
            lineEtPassword.afterTextChanged(s);
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // initPrivacyText must run before any click handling, because it is where thirdPartyLogin
        // and inputParameter are created.
        initViews();
        initExtra();
        initPrivacyText();
    }

    protected void initViews() {
        lineEtCountry.setClearShow(false);
        // Starts disabled; only the two text listeners turn it on once both fields hold text.
        btMainLogin.setBtnEnable(false);
        lineEtPassword.addTextChangedListener(passwordWatcher);
        String phonen = PreferenceUtils.getPhone(context);
        lineEtPhone.setText(phonen);
        if (!TextUtils.isEmpty(phonen)) {
            // Moves the cursor to offset 13, and only when a saved phone was restored; an empty
            // value skips this.
            lineEtPhone.setSelection(13);
        }
        lineEtPhone.setListener(phoneTextListener);
        loadingDialog = DialogUtils.createLoadingDialog(context);
        loginPresenter = new LoginPresenter();
        // Attached here and detached in onDestroy, so presenter callbacks reach this view only in
        // between.
        loginPresenter.attachView(this);
    }

    protected void initExtra() {

    }

    /**
     * Sends the click to the given listener. updateDrawState does not call super, so the text
     * takes the mainText colour without the ClickableSpan default link colour and underline.
     */
    public class LinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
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

    protected void initPrivacyText() {
        String userAndPrivacyPre = getResources().getString(R.string.privacy_and);
        String userAgreement = getResources().getString(R.string.user_agreement);
        String userAndPrivacyMid = getResources().getString(R.string.and);
        String privacyPolicy = getResources().getString(R.string.privacy_policy);
        String totalText = userAndPrivacyPre + userAgreement + userAndPrivacyMid + privacyPolicy;
        SpannableString spannableString = new SpannableString(totalText);
        // The offsets follow the concatenation order. For example, if the prefix is 5 chars,
        // agreement 4, middle 1 and policy 4, the agreement span covers [5,9) and the policy span
        // covers [10,14).
        spannableString.setSpan(new LinkSpan(agreementClickListener), userAndPrivacyPre.length(), userAndPrivacyPre.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(privacyClickListener), userAndPrivacyPre.length() + userAgreement.length() + userAndPrivacyMid.length(),
                userAndPrivacyPre.length() + userAgreement.length() + userAndPrivacyMid.length() + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserAndPrivacy.setText(spannableString);
        // LinkMovementMethod is what lets the spans receive taps; the transparent highlight stops
        // the tapped range from being painted.
        tvUserAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAndPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // authHandler is handed over here; ThirdPartyLogin reports authorisation outcomes to it.
        thirdPartyLogin = new ThirdPartyLogin(this, authHandler);
        inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "Login";
    }

    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            // Both link listeners open WebActivity with the same extras: the page URL under the
            // base URL, a title and the origin name.
            intent.putExtra("url", UrlUtils.getBaseUrl() + "/youdaoprivacy.html");
            intent.putExtra("name", LoginActivity.this.getString(R.string.privacy_policy));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            LoginActivity.this.startActivity(intent);
        }
    };

    private View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            intent.putExtra("url", UrlUtils.getBaseUrl() + "/youdao.html");
            intent.putExtra("name", LoginActivity.this.getString(R.string.user_agreement));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            LoginActivity.this.startActivity(intent);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled country picker, return before super is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 9 matches the country picker started in onViewClicked; its "result" extra
        // replaces the area-code field.
        if (requestCode == 9 && data != null) {
            String areaCode = data.getStringExtra("result");
            lineEtCountry.setText(areaCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                Intent intent = new Intent(this, CountryListActivity.class);
                startActivityForResult(intent, 9);
                break;
            case R.id.bt_login:
                // Runs validation with tips on, so an empty field shows a toast and blocks the
                // attempt, even though the button state already reflects it.
                if (!validateInput(true)) return;
                handleLoginType(0);
                break;
            case R.id.tv_sms_login:
                finish();
                break;
            case R.id.retrieve_password:
                // Type 6 opens verification for password retrieval, without any platform data.
                openVerification(6);
                break;
            case R.id.iv_wx:
                handleLoginType(2);
                break;
            case R.id.iv_sina:
                handleLoginType(3);
                break;
            case R.id.iv_qq:
                handleLoginType(4);
                break;
        }
    }

    /**
     * Type codes are 0 for password, 1 for the SMS screen, and 2, 3 and 4 for WeChat, Sina and QQ;
     * third-party types wait for authHandler before reaching the presenter.
     */
    private void handleLoginType(int loginType) {
        switch (loginType) {
            case 0:
                inputParameter.phone = lineEtPhone.getPhoneCode();
                // Strips the plus sign, so "+86" is sent as "86".
                inputParameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
                inputParameter.type = loginType;
                inputParameter.passWord = lineEtPassword.getText().toString();
                // 不记录密码
                LogUtils.print("帐号登录:" + inputParameter.phone);
                loginPresenter.login(inputParameter);
                break;
            case 1:
                openActivity(SMSLoginActivity.class);
                break;
            case 2:
                thirdPartyLogin.loginWeChat();
                break;
            case 3:
                thirdPartyLogin.loginSina();
                break;
            case 4:
                thirdPartyLogin.loginQQ();
                break;
        }
    }

    /**
     * Checks the phone first, then the password, and returns on the first empty field, so at most
     * one toast appears; with needTip it also puts the cursor at the start of that field.
     */
    private boolean validateInput(boolean needTip) {
        if (lineEtPhone.getText().toString().length() == 0) {
            if (needTip) {
                lineEtPhone.setSelection(0);
                showToast(R.string.phone_cant_null);
            }
            return false;
        }

        if (lineEtPassword.getText().toString().length() == 0) {
            if (needTip) {
                lineEtPassword.setSelection(0);
                showToast(R.string.password_cant_null);
            }
            return false;
        }
        return true;
    }

    private void openVerification(int loginType) {
        Intent intent = new Intent(this, SMSVerificationActivity.class);
        intent.putExtra("login_type", loginType);
        // Platform name, user id and icon go along only for a third-party type with an authorised
        // platform; the user id travels as "token".
        if (loginType != 6 && this.platform != null) {
            intent.putExtra("name", this.platform.getDb().getUserName());
            intent.putExtra("token", this.platform.getDb().getUserId());
            intent.putExtra("url", this.platform.getDb().getUserIcon());
        }
        startActivity(intent);
    }

    /**
     * Set by authHandler on successful authorisation; openVerification reads it when the server
     * asks a third-party user to verify.
     */
    Platform platform;

    Handler authHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 gives the outcome: -1 failed, 0 cancelled, anything else succeeded. On success
            // msg.what becomes the login type and the platform user id becomes the token; phone
            // and password keep whatever an earlier attempt left.
            if (msg.arg1 == -1) { // 授权失败
                showToast(R.string.authorization_fail);
            } else if (msg.arg1 == 0) { // 授权取消
                showToast(R.string.authorization_cancel);
            } else { // 授权成功，用第三方平台账号登录
                platform = (Platform) msg.obj;
                if (platform != null) {
                    inputParameter.type = msg.what;
                    inputParameter.token = platform.getDb().getUserId();
                    loginPresenter.login(inputParameter);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed to exit() and never reaches the default back handling.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Guarded against a missing dialog, since this also runs from the error path.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoginResult(int typeLogin, int status, User user) {
        // Status 1 saves the user, closes this screen and opens the startup page. Status -5 on a
        // non-password login opens SMS verification with that login type. Every other status,
        // including password-login failures, goes to thirdPartyLogin.handleLoginStatus.
        hideLoading();
        if (status == 1) {
            PreferenceUtils.saveUser(context, user);
            finish();
            openActivity(StartupPageActivity.class);
        } else if (typeLogin != 0 && status == -5) {
            openVerification(typeLogin);
        } else {
            thirdPartyLogin.handleLoginStatus(status);
        }
    }

    @Override
    public void onLoginError(Throwable t) {
        hideLoading();
        // Clears the loading dialog first, then leaves reporting of the error to ExceptionHandler.
        ExceptionHandler.handle(context, t);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches after super so the presenter stops delivering results to this finished screen.
        loginPresenter.detachView();
    }
}
