/*
 * Collects a country code, phone number, SMS verification code and, for login types 6, 7 and 8, a
 * password, then submits them for registration or a password change. onCreate binds the views,
 * findViewById reads the launching intent into loginType and the shared parameter object, and init
 * sets up the screen and registers the SMS event handler. The send-SMS button asks SMSSDK for a
 * code; a successful reply starts a 60-second countdown thread that posts to countdownHandler. The
 * login button runs submit, which picks a request by loginType. Replies arrive through the
 * listener callbacks, and after a successful password change loginWithPassword reuses parameter to
 * log in.
 */
package cn.quavero.XGWangYi.ui.login;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.callback.UserIntEventListener;
import cn.quavero.XGWangYi.callback.UserListener;
import cn.quavero.XGWangYi.presenter.LoginPresenter;
import cn.quavero.XGWangYi.presenter.UserInfoPresenter;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.LineEditText;
import cn.quavero.XGWangYi.view.PasswordEditText;
import cn.quavero.XGWangYi.view.SeparatorPhoneEditText;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class SMSVerificationActivity extends BaseActivity implements UserListener, UserIntEventListener {

  LineEditText lineEtCountry;
  SeparatorPhoneEditText lineEtPhone;
  PasswordEditText mPasswordEditText;
  LineEditText lineEtVerificationCode;
  ButtonMain btMainLogin;
  ButtonMain btMainSendSms;
  TextView tvSmsWaitTime;
  TextView tvViewTitle;
  ImageView ivBack;
  TextView tvTitle;
  TextView tvJump;
  /**
   * Defaults to 2 and is replaced by the "login_type" extra; types 6, 7 and 8 show and check the
   * password field, and types 2, 3 and 4 return to SMSLoginActivity on back.
   */
  int loginType = 2;
  Handler handler = new Handler();
  /**
   * Re-evaluated on every phone edit: login needs every required field to pass checkInput(false),
   * while send-SMS needs only a non-empty phone.
   */
  SeparatorPhoneEditText.OnTextListener phoneTextWatcher = new SeparatorPhoneEditText.OnTextListener() {
    @Override
    public void afterTextChanged(Editable s) {
      //当手机号码和验证码有输入时 才让该登录按钮可以点击
      btMainLogin.setBtnEnable(checkInput(false));
      btMainSendSms.setBtnEnable(lineEtPhone.getText().toString().length() > 0);
    }
  };
  /**
   * Same silent check as the phone watcher, so editing the password can enable or disable login.
   */
  PasswordEditText.TextChangedListener passwordTextWatcher = new PasswordEditText.TextChangedListener() {
    @Override
    public void afterTextChanged(Editable s) {
      //当手机号码和验证码有输入时 才让该登录按钮可以点击
      btMainLogin.setBtnEnable(checkInput(false));
    }
  };
  /**
   * Gets the activity's main-thread handler and shows login errors from onUserIntEvent.
   */
  private ThirdPartyLogin errorHelper;
  UserInfoPresenter registerPresenter;
  LoginPresenter loginPresenter;
  Dialog loadingDialog;
  /**
   * A single InputParameter reused by submit and loginWithPassword, so fields set by one request
   * stay set for the next.
   */
  InputParameter parameter;
  private TextWatcher codeTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Keeps the field's clear icon in step with its content before the login button is
      // re-evaluated.
      lineEtVerificationCode.updateClearIcon(s);
      btMainLogin.setBtnEnable(checkInput(false));
    }
  };
  /**
   * Written by the countdown thread each second and by onUserRevoked; setting it to 0 ends the
   * countdown loop after its current sleep.
   */
  private int waitSeconds = 60;
  /**
   * Built while the activity is constructed, so it handles messages on the main thread; msg.what
   * carries the seconds left, e.g. 59 shows the wait text with "（59S)".
   */
  Handler countdownHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      tvSmsWaitTime.setText(getString(R.string.please_wait)+ "（" + msg.what + "S)");
      // At zero the wait text is hidden and the send button comes back, which lets the user ask
      // for a new code.
      if (msg.what <= 0) {
        tvSmsWaitTime.setVisibility(View.GONE);
        btMainSendSms.setVisibility(View.VISIBLE);
      }
    }
  };

  @Override
  protected void reLayout() {

  }

  /**
   * The "+" is stripped from the country field, so "+86" is sent as "86"; the loading dialog is
   * dismissed in smsEventHandler's callback.
   */
  public void requestSmsCode() {
    SMSSDK.getVerificationCode(lineEtCountry.getText().toString().replace("+", ""),
        lineEtPhone.getPhoneCode());
    loadingDialog.show();
  }

  @Override
  protected void findViewById() {
    // Runs after ButterKnife.bind in onCreate, so the view fields are already set here.
    lineEtCountry.setClearShow(false);
    lineEtVerificationCode.setPaddingRight((int) getResources().getDimension(R.dimen.dp_100));
    btMainSendSms.setLogin(true);
    // Both buttons start disabled until the watchers find enough input.
    btMainSendSms.setBtnEnable(false);
    btMainLogin.setLogin(true);
    btMainLogin.setBtnEnable(false);
    tvTitle.setVisibility(View.GONE);
    lineEtPhone.setListener(phoneTextWatcher);
    mPasswordEditText.setOnTextChangedListener(passwordTextWatcher);
    lineEtVerificationCode.addTextChangedListener(codeTextWatcher);
    // Must exist before requestSmsCode or showProgress can show it.
    loadingDialog = DialogFactory.createLoadingDialog(mContext);
    errorHelper = new ThirdPartyLogin(this, handler);
    registerPresenter = new UserInfoPresenter();
    registerPresenter.attachView(this);
    loginPresenter = new LoginPresenter();
    loginPresenter.attachView(this);
    parameter = new InputParameter();
    Intent intent = getIntent();
    if (intent != null) {
      loginType = intent.getIntExtra("login_type", 2);
      // For types other than 6 and 8, the name, token and url extras pre-fill parameter for the
      // OpenRegister request.
      if (loginType != 6 && loginType != 8) {
        parameter.userName = intent.getStringExtra("name");
        parameter.nickname = intent.getStringExtra("name");
        parameter.token = intent.getStringExtra("token");
        parameter.userPhoto = intent.getStringExtra("url");
      }
    }
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void init() {
    setupViewByType();
    // Paired with unregisterEventHandler in onDestroy.
    SMSSDK.registerEventHandler(smsEventHandler);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.et_country:
        // Request code 9 is matched in onActivityResult to fill the country field.
        startActivityForResult(new Intent(this, CountryListActivity.class), 9);
        break;
      case R.id.bt_login:
        // checkInput(true) shows a toast for the first missing or invalid field.
        if (checkInput(true)) {
          if (CommonUtils.isServiceAvailable(this)) {
            submit();
          }
        } else {
          return;
        }
        break;
      case R.id.bt_send_sms:
        // The enabled state comes from phoneTextWatcher, so it is false exactly when the phone
        // field is empty.
        if (btMainSendSms.isBtnEnabled()) {
          if (CommonUtils.isServiceAvailable(this)) {
            requestSmsCode();
          }
        } else {
          showLongToast(R.string.phone_cant_null);
          return;
        }
        break;
      case cn.quavero.XGWangYi.R.id.tv_right:
        startActivity(StartupPageActivity.class);
        finish();
        break;
      case R.id.iv_back:
        CommonUtils.hideActivityKeyboard(this);
        if (loginType == 2
            || loginType == 3
            || loginType == 4) {
          startActivity(SMSLoginActivity.class);
        }
        finish();
        break;
    }
  }

  /**
   * Phone, area number and code are set for every type; 6 and 7 send ForgetPassWord through
   * fetchStatus, 8 sends OpenRegister with type 0 and the password in token, and any other type
   * sends OpenRegister with type equal to loginType.
   */
  private void submit() {
    parameter.phone = lineEtPhone.getPhoneCode();
    parameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
    parameter.msgCode = lineEtVerificationCode.getText().toString();
    if (loginType == 6 || loginType == 7) {
      if (CommonUtils.isValidPassword(mPasswordEditText.getText(), this)) {
        parameter.datatype = "ForgetPassWord";
        parameter.passWord = mPasswordEditText.getText();
        parameter.oldPassWord = null;
        registerPresenter.fetchStatus(parameter);
      }
    }else if (loginType == 8) {
      if (CommonUtils.isValidPassword(mPasswordEditText.getText(), this)) {
        DebugLog.logInfo("账号密码注册");
        parameter.datatype = "OpenRegister";
        parameter.type = 0;
        parameter.token = mPasswordEditText.getText();
        registerPresenter.fetchUserInfo(parameter);
      }
    } else {
      parameter.type = loginType;
      parameter.datatype = "OpenRegister";
      registerPresenter.fetchUserInfo(parameter);
    }
  }
  EventHandler smsEventHandler = new EventHandler() {
    // The SMS callback is copied into a Message and handled on the main looper, so the dialog and
    // views are changed only on the UI thread.
    public void afterEvent(int event, int result, Object data) {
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
          // Only a get-code event is acted on; other events just dismiss the dialog.
          if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            if (result == SMSSDK.RESULT_COMPLETE) {
              startCountdown();
            } else {
              CommonUtils.reportSmsVerification(SMSVerificationActivity.this, event, result, data);
            }
          }
          return false;
        }
      }).sendMessage(msg);
    }
  };

  /**
   * 根据登录类型设置界面
   */
  private void setupViewByType() {
    if (!needsPassword()) {
      mPasswordEditText.setVisibility(View.GONE);
    }
    // Pre-fills the last used account and puts the cursor at its end when it is non-empty.
    lineEtPhone.setText(PreferenceStore.getRecentAccount(mContext));
    Editable etable = lineEtPhone.getText();
    if (etable != null && !TextUtils.isEmpty(etable.toString())) {
      lineEtPhone.setSelection(etable.length());
    }
    switch (loginType) {
      case 2:
        tvViewTitle.setBackgroundResource(R.mipmap.icon_wx_login);
        break;
      case 3:
        tvViewTitle.setBackgroundResource(R.mipmap.icon_wb_login);
        break;
      case 4:
        tvViewTitle.setBackgroundResource(R.mipmap.icon_qq_login);
        break;
      case 6:
        tvViewTitle.setBackgroundResource(R.mipmap.icon_find_password);
        break;
      case 8:
        tvViewTitle.setBackgroundResource(R.mipmap.ico_register_by_password);
        break;
      case 7:
        tvViewTitle.setBackgroundResource(R.mipmap.icon_set_password);
        tvJump.setText(R.string.jump);
        tvJump.setVisibility(View.VISIBLE);
        tvJump.setTextColor(getResources().getColor(R.color.mainText));
        ivBack.setVisibility(View.GONE);
        break;
    }
  }

  private boolean needsPassword() {
    return loginType == 6 || loginType == 7
        || loginType == 8;
  }

  /**
   * With isLoginClicked false the check is silent, for the watchers; the password must be 6 to 15
   * characters, so 5 or 16 characters fail.
   */
  private boolean checkInput(boolean isLoginClicked) {
    if (lineEtPhone.getText().toString().length() == 0) {
      if (isLoginClicked) {
        lineEtPhone.setSelection(0);
        showShortToast(R.string.phone_cant_null);
      }
      return false;
    } else if (needsPassword()) {//密码
      if (mPasswordEditText.getText().length() == 0) {
        if (isLoginClicked) {
          mPasswordEditText.setSelection(0);
          showShortToast(R.string.password_cant_null);
        }
        return false;
      } else if (mPasswordEditText.getText().length() < 6) {
        if (isLoginClicked) {
          showShortToast(R.string.password_cant_less_than);
        }
        return false;
      } else if (mPasswordEditText.getText().length() > 15) {
        if (isLoginClicked) {
          showShortToast(R.string.password_cant_more_than);
        }
        return false;
      }
    }
    if (lineEtVerificationCode.getText().toString().length() == 0) {
      if (isLoginClicked) {
        showShortToast(R.string.verification_cant_null);
      }
      return false;
    }
    return true;
  }

  private void startCountdown() {
    showShortToast(R.string.sms_send_success);
    tvSmsWaitTime.setVisibility(View.VISIBLE);
    btMainSendSms.setVisibility(View.GONE);
    // Counts 60 down to 0 once a second; it stops early if countdownHandler has been nulled by
    // onDestroy.
    new Thread(new Runnable() {
      @Override
      public void run() {
        waitSeconds = 60;
        while (waitSeconds > 0) {
          try {
            Thread.sleep(1000);
            waitSeconds--;
            //实例化Message对象
            Message msg = new Message();
            //消息内容
            msg.what = waitSeconds;
            //发送消息
            if (countdownHandler != null) {
              countdownHandler.sendMessage(msg);
            }else {
              break;
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }).start();//开启线程    倒数计时开启
    // Sent at once so "60S" appears before the thread's first one-second sleep ends.
    Message msg = new Message();
    msg.what = 60;
    countdownHandler.sendMessage(msg);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == 9) {
      if (data != null) {
        String country = data.getStringExtra("result");
        lineEtCountry.setText(country);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Nulling countdownHandler here is what stops the countdown thread's loop.
    SMSSDK.unregisterEventHandler(smsEventHandler);
    registerPresenter.detachView();
    countdownHandler=null;
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onUserAssigned(int result, String message, User user) {
    this.hideProgress();
    DebugLog.logInfo(" sms verification resultCode  " + result + "  result   " + message + "  ");
    // Result 1 saves the user and opens MainActivity; -5 shows nothing, and unlisted codes show
    // the server message.
    switch (result) {
      case 1:
        PreferenceStore.saveRecentUser(mContext, user);
        startActivity(MainActivity.class);
        this.finish();
        break;
      case -2:
        showShortToast(R.string.register_fail);
        break;
      case -3:
        showShortToast(R.string.verification_error);
        break;
      case -4:
        showShortToast(R.string.service_fail);
        break;
      case -5:
        break;
      default:
        showShortToast(message);
        break;
    }
  }

  @Override
  public void showProgress() {
    loadingDialog.show();
  }

  @Override
  public void hideProgress() {
    if(loadingDialog!=null){
      loadingDialog.dismiss();
    }
  }

  @Override
  public void error(Throwable throwable) {
    this.hideProgress();
    CommonUtils.showRequestError(mContext, throwable);
  }

  @Override
  public void onUserRevoked(int result, String message) {
    DebugLog.logInfo("forget password " + result + "  result " + message);
    hideProgress();
    // Stops the countdown thread, and the 0 message sent at the end restores the send button
    // whether or not the change succeeded.
    waitSeconds = 0;
    if (result == 1) {
      if (loginType == 7) {
        showLongToast(R.string.str_set_password_success);
      } else {
        showShortToast(R.string.modify_success);
      }
      loginWithPassword();
    } else {
      CommonUtils.showModifyPasswordError(this, result, message);
    }
    countdownHandler.sendEmptyMessage(0);
  }

  private void loginWithPassword() {
    // Reuses parameter from submit, switching it to a Login request with type 0 and the new
    // password.
    parameter.datatype = "Login";
    parameter.phone = lineEtPhone.getPhoneCode();
    parameter.areaNumber = lineEtCountry.getText().toString().replace("+", "");
    parameter.type = 0;
    parameter.passWord = mPasswordEditText.getText();
    loginPresenter.login(parameter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sms_verification);
    // Binding must come before findViewById, which uses the bound views.
    ButterKnife.bind(this);
    findViewById();
    setListener();
    init();
  }

  @Override
  public void onUserIntEvent(int type, int result, String message, User data) {
    hideProgress();
    DebugLog.logInfo(" setPassword login result  " + result);
    // On success the user is saved and the flow restarts at StartupPageActivity.
    if (result == 1) {
      PreferenceStore.saveRecentUser(mContext, data);
      finish();
      startActivity(StartupPageActivity.class);
    } else {
      errorHelper.showError(result, message);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (loginType == 2
          || loginType == 3
          || loginType == 4) {
        startActivity(SMSLoginActivity.class);
      }
      finish();
      // Returning false after finish lets the back key go no further in this handler; types 2, 3
      // and 4 reopen SMSLoginActivity first.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}
