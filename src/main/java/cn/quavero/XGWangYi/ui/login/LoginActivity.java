/*
 * Drives the login screen. The user either enters a country code, phone number and password, or
 * picks one of three third-party sign-ins. Both the password path and the third-party path end in
 * LoginPresenter.login with the one shared loginParameter. For a third-party sign-in,
 * authorization comes back through authHandler, which copies the platform user id into
 * loginParameter before calling the presenter. The presenter answers through onUserIntEvent, whose
 * result code leads to one of five outcomes: saving the user and opening the startup page, a
 * registration dialog, a set-password dialog, SMS verification, or an error. The view fields are
 * only usable after ButterKnife.bind in onCreate.
 */
package cn.quavero.XGWangYi.ui.login;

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
import cn.quavero.XGWangYi.callback.UserIntEventListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.LoginPresenter;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.setting.AboutFragment;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.PasswordEditText;
import cn.quavero.XGWangYi.view.SeparatorPhoneEditText;
import cn.quavero.XGWangYi.view.TipDialog;
import cn.sharesdk.framework.Platform;

public class LoginActivity extends BaseActivity implements UserIntEventListener {
    LineEditText lineEtCountry;
    SeparatorPhoneEditText lineEtPhone;
    PasswordEditText lineEtPassword;
    ButtonMain btMainLogin;
    TextView tvSmsLogin;
    TextView tvRetrievePwd;
    ImageView ivWx;
    ImageView ivSina;
    ImageView ivQQ;
    TextView tvUserAndPrivacy;
    ThirdPartyLogin thirdPartyLogin;
    HttpParameterData.InputParameter loginParameter;
    LoginPresenter loginPresenter;
    Platform authPlatform;
    Dialog progressDialog;

    /**
     * Re-checks both fields on every phone edit, so the login button is enabled only while the
     * phone and password are both non-empty. Passing false suppresses the toasts and focus moves
     * that validateInput makes for a real click.
     */
    private SeparatorPhoneEditText.OnTextListener phoneTextWatcher = new SeparatorPhoneEditText.OnTextListener() {
        @Override
        public void afterTextChanged(Editable s) {
            btMainLogin.setBtnEnable(validateInput(false));

        }
    };
    /**
     * The same check runs for the password field, so emptying either field disables the button
     * again.
     */
    PasswordEditText.TextChangedListener passwordTextWatcher = new PasswordEditText.TextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            btMainLogin.setBtnEnable(validateInput(false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come first because findViewById configures the bound views. init then
        // creates thirdPartyLogin and loginParameter, which the click handlers depend on.
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView made in findViewById.
        loginPresenter.detachView();
    }

    @Override
    protected void findViewById() {
        // Despite its name, this configures views that were already bound rather than looking them
        // up. The login button starts disabled until the text watchers see input in both fields.
        lineEtCountry.setClearShow(false);
        btMainLogin.setLogin(true);
        btMainLogin.setBtnEnable(false);
        lineEtPassword.setOnTextChangedListener(passwordTextWatcher);
        // Prefills the last saved account and moves the cursor to its end. An empty or null value
        // leaves the cursor alone.
        String number = PreferenceStore.getRecentAccount(mContext);
        lineEtPhone.setText(number);
        Editable text = lineEtPhone.getText();
        if (text != null && !TextUtils.isEmpty(text.toString())) //文字长度
            lineEtPhone.setSelection(text.length());

        lineEtPhone.setListener(phoneTextWatcher);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        // One presenter per activity; it reports back through the UserIntEventListener methods
        // below.
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
    }

    @Override
    protected void init() {
        String privacyStr = getResources().getString(R.string.privacy_and);
        String userAgreementStr = getResources().getString(R.string.user_agreement);
        String andStr = getResources().getString(R.string.and);
        String privacyPolicyStr = getResources().getString(R.string.privacy_policy);
        // The four strings are joined into one text, and span offsets are cumulative lengths
        // within it. With lengths 4, 6, 1 and 6, the user agreement covers [4,10) and the privacy
        // policy covers [11,17).
        SpannableString spannableString = new SpannableString(privacyStr + userAgreementStr + andStr + privacyPolicyStr);
        ClickableSpan userAgreement = new ClickableLinkSpan(userAgreementClickListener);
        ClickableSpan privacyPolicy = new ClickableLinkSpan(privacyClickListener);
        spannableString.setSpan(userAgreement, privacyStr.length(), privacyStr.length() + userAgreementStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicy, privacyStr.length() + userAgreementStr.length() + andStr.length(),
                privacyStr.length() + userAgreementStr.length() + andStr.length() + privacyPolicyStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Underlines are separate spans because ClickableLinkSpan.updateDrawState only sets a
        // colour.
        spannableString.setSpan(new UnderlineSpan(), privacyStr.length(), privacyStr.length() + userAgreementStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(),
                privacyStr.length() + userAgreementStr.length() + andStr.length(),
                privacyStr.length() + userAgreementStr.length() + andStr.length() + privacyPolicyStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvUserAndPrivacy.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would never receive taps; the transparent
        // highlight hides the pressed-link background.
        tvUserAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserAndPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // thirdPartyLogin reports authorization results to authHandler. loginParameter is reused
        // for every attempt, with datatype fixed to "Login".
        thirdPartyLogin = new ThirdPartyLogin(this, authHandler);
        loginParameter = new HttpParameterData.InputParameter();
        loginParameter.datatype = "Login";
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() and never reaches super.onKeyDown, so the default back handling
        // is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Forwards a tap on the span to the given listener. It overrides updateDrawState without
     * calling super, so the text gets mainText colour instead of the default link colour and
     * underline.
     */
    public class ClickableLinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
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
     * Opens the privacy page in WebActivity, passing the base URL plus the page name, a title, and
     * the AboutFragment class name as the source tag.
     */
    private View.OnClickListener privacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            intent.putExtra("url", ApiUrls.getBaseUrl() + "youdaoprivacy.html");
            intent.putExtra("name", getString(R.string.privacy_policy));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            startActivity(intent);
        }
    };
    /**
     * Same as above, for the user agreement page.
     */
    private View.OnClickListener userAgreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            intent.putExtra("url", ApiUrls.getBaseUrl() + "youdao.html");
            intent.putExtra("name", getString(R.string.user_agreement));
            intent.putExtra("from_activity", AboutFragment.class.getSimpleName());
            startActivity(intent);
        }
    };

    @Override
    protected void reLayout() {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK goes on to super.onActivityResult; any other result code returns straight
        // away. Request code 9 matches the country list launch in onViewClicked.
        switch (resultCode) {
            case RESULT_OK:
                // 9: request code of the country list
                if (requestCode == 9 && data != null) {
                    String result = data.getStringExtra("result");
                    // The chosen code becomes the country field text, which loginByType later
                    // strips of "+".
                    lineEtCountry.setText(result);
                }
                break;
            default:
                return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the binding's click listeners for every bound clickable view.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                startActivityForResult(new Intent(LoginActivity.this, CountryListActivity.class), 9);
                break;
            case R.id.bt_login:
                // A click validates with toasts, unlike the silent check the text watchers make.
                // The network check then gates every login type that talks to a server.
                if (!validateInput(true))
                    return;
                if (CommonUtils.isServiceAvailable(this)) {
                    loginByType(0);
                }
                break;
            case R.id.tv_sms_login:
                finish();
                break;
            case R.id.retrieve_password:
                // Type 6 opens verification without third-party profile extras, as
                // startSmsVerification shows.
                startSmsVerification(6);
                break;
            case R.id.iv_wx:
                if (CommonUtils.isServiceAvailable(this))
                    loginByType(2);
                break;
            case R.id.iv_sina:
                if (CommonUtils.isServiceAvailable(this))
                    loginByType(3);
                break;
            case R.id.iv_qq:
                if (CommonUtils.isServiceAvailable(this))
                    loginByType(4);
                break;
            default:
                break;
        }
    }

    // 0: password, 1: SMS, 2: WeChat, 3: Sina Weibo, 4: QQ
    private void loginByType(int type) {
        // Type 0 sends the request at once. Types 2 to 4 only start authorization, and the actual
        // login happens later in authHandler.
        switch (type) {
            case 0:
                loginParameter.phone = lineEtPhone.getPhoneCode();
                // A country text such as "+86" is sent as "86".
                loginParameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
                loginParameter.type = type;
                loginParameter.passWord = lineEtPassword.getText();
                loginPresenter.login(loginParameter);

                break;
            case 1:
                startActivity(SMSLoginActivity.class);
                break;
            case 2:
                thirdPartyLogin.loginWechat();
                break;
            case 3:
                thirdPartyLogin.loginSinaWeibo();
                break;
            case 4:
                thirdPartyLogin.loginQq();
                break;
            default:
                break;

        }
    }

    @Override
    public void showProgress() {
        // Paired with hideProgress, which runs on every result and on error.
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onUserIntEvent(int type, int result, String resultString, User user) {
        // Result codes are checked in order. 1 means success. -1 means not registered. -5 only
        // counts for third-party types; for the password login (type 0) it falls through to
        // showError. -8 means no password. Anything else goes to thirdPartyLogin.showError.
        hideProgress();
        DebugLog.logInfo(" password login result  " + result);
        if (user != null) {
            DebugLog.logInfo(" password login  user " + user.toJson());
        }
        if (result == 1) {
            PreferenceStore.saveRecentUser(mContext, user);
            // The activity is finished before the startup page opens, so this screen is not kept
            // behind it.
            finish();
            startActivity(StartupPageActivity.class);
        } else if (result == -1) {
            DebugLog.logInfo(" usr not register " );
            showNotRegisteredDialog();
        } else if (type != 0 && result == -5) {
            // The same login type is passed on, so startSmsVerification can attach the authorized
            // platform's profile.
            startSmsVerification(type);
        } else if (result == -8) {
            DebugLog.logInfo(" usr not set password ");
            showNoPasswordDialog();
        } else {
            thirdPartyLogin.showError(result, resultString);
        }
    }

    /**
     * Types 6, 7 and 8 are password flows, so they carry only login_type. Other types also carry
     * the name, user id (as "token") and icon of the platform stored by authHandler, but only when
     * authPlatform is non-null.
     */
    private void startSmsVerification(int type) {
        Intent intent = new Intent(LoginActivity.this, SMSVerificationActivity.class);
        intent.putExtra("login_type", type);
        // 6: retrieve password, 8: register with code and password, 7: set password
        boolean hasName = type != 6
                && type != 8
                && type != 7 && authPlatform != null;
        if (hasName) {
            intent.putExtra("name", authPlatform.getDb().getUserName());
            intent.putExtra("token", authPlatform.getDb().getUserId());
            intent.putExtra("url", authPlatform.getDb().getUserIcon());
        }
        startActivity(intent);
    }

    @Override
    public void error(Throwable e) {
        DebugLog.logInfo(" throw " + e);
        hideProgress();
        CommonUtils.showRequestError(mContext, e);
    }

    /**
     * arg1 -1 means authorization failed and 0 means it was cancelled; anything else is success,
     * with the Platform in obj. msg.what becomes the login type, and the platform user id is sent
     * as the token.
     */
    Handler authHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == -1) {
                showShortToast(R.string.authorization_fail);
            } else if (msg.arg1 == 0) {
                showShortToast(R.string.authorization_cancel);
            } else {
                // Kept in a field so that a later -5 result can pass this platform's profile to
                // SMS verification.
                authPlatform = (Platform) msg.obj;
                if (authPlatform != null) {
                    loginParameter.type = msg.what;
                    loginParameter.token = authPlatform.getDb().getUserId();
                    loginPresenter.login(loginParameter);
                }
            }
        }
    };

    private void showNotRegisteredDialog() {
        TipDialog dialog = new TipDialog(LoginActivity.this, getResources().getString(R.string.str_login_fail),
                getResources().getString(R.string.str_user_not_exist_please_register_first), getResources().getString(R.string.str_register_by_password),
                getResources().getString(R.string.str_register_by_verification_code), 2,
                getResources().getDimension(R.dimen.sp_14), true);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int btnIndex) {
                DebugLog.logInfo(" result " + btnIndex);
                // Button 0 starts password registration (type 8) and button 2 opens SMS login; any
                // other index does nothing here.
                if (btnIndex == 0) {
                    startSmsVerification(8);
                } else if (btnIndex == 2) {
                    startActivity(SMSLoginActivity.class);
                }
            }
        });
        dialog.show();
    }

    private void showNoPasswordDialog() {
        TipDialog dialog = new TipDialog(LoginActivity.this, getResources().getString(R.string.str_login_fail),
                getResources().getString(R.string.str_no_password), getResources().getString(R.string.modify_password),
                getResources().getString(R.string.sms_login), 2,
                getResources().getDimension(R.dimen.sp_14), true);
        dialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int btnIndex) {
                // Button 0 starts set-password verification (type 7) and button 2 opens SMS login.
                if (btnIndex == 0) {
                    startSmsVerification(7);
                } else if (btnIndex == 2) {
                    startActivity(SMSLoginActivity.class);
                }
            }
        });
        dialog.show();
    }

    /**
     * Checks the phone before the password, so at most one toast appears per call. With toast set
     * to true, it moves the cursor to the start, and for the phone it also requests focus.
     */
    private boolean validateInput(boolean toast) {
        if (lineEtPhone.getText().toString().length() == 0) {
            if (toast) {
                lineEtPhone.setSelection(0);
                showShortToast(R.string.phone_cant_null);
                lineEtPhone.requestFocus();
            }
            return false;
        } else if (lineEtPassword.getText().length() == 0) {
            if (toast) {
                lineEtPassword.setSelection(0);
                showShortToast(R.string.password_cant_null);
            }
            return false;
        } else {
            return true;
        }
    }
}
