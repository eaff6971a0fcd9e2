/*
 * Shows a splash screen and, after 1.5 seconds, either opens MainActivity with the stored user or
 * runs autoLogin. autoLogin sends the stored user's login token as a type 5 Login request through
 * GetKeyPresenter, or goes straight to SMSLoginActivity when no user is stored. The reply arrives
 * in onMemberAdded, which saves the user and opens the advert or main screen; a failed result or
 * an error in error sends the user to SMSLoginActivity.
 */
package cn.quavero.XGWangYi.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.AdvInfo;
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.callback.MemberListener;
import cn.quavero.XGWangYi.presenter.GetKeyPresenter;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;

import com.umeng.analytics.MobclickAgent;

public class StartupPageActivity extends BaseActivity implements MemberListener {

  RelativeLayout rlRoot;
  TextView tvVersion;
  GetKeyPresenter loginPresenter;
  /**
   * Chooses in onMemberAdded between AdvLauncherActivity, which gets advInfo as JSON, and
   * MainActivity.
   */
  boolean showAdv;
  ThirdPartyLogin errorHelper;
  AdvInfo advInfo;
  /**
   * Carries the delayed navigation; onDestroy clears it so a finished splash does not navigate
   * later.
   */
  Handler startupHandler = new Handler();

  @Override
  protected void reLayout() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  protected void findViewById() {
    loginPresenter = new GetKeyPresenter();
    loginPresenter.attachView(this);
    // Built with a null handler, unlike the verification screen's ThirdPartyLogin.
    errorHelper = new ThirdPartyLogin(this, null);
  }

  @Override
  protected void setListener() {
  }

  @Override
  protected void init() {
    startupHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // && binds tighter than ||. autoLogin runs when login checking is on and the network is
        // there, or when no user is stored; otherwise (offline, or on a printer's hotspot) the
        // stored user goes to MainActivity directly. With no stored user, autoLogin goes to
        // SMSLoginActivity.
        if (CommonUtils.shouldCheckLogin(mContext) && CommonUtils.isNetworkAvailable(mContext)
            || PreferenceStore.getRecentUser(mContext) == null)
        {
          autoLogin();
        } else {
          startActivity(MainActivity.class);
          finish();
        }
      }
      //延迟1.5秒跳转到页面
    }, 1500);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_startup_page);
    ButterKnife.bind(this);
    int flags = getIntent().getFlags();
    // When the activity is brought to the front of an existing task it finishes at once, before
    // init, so no delayed navigation is scheduled.
    if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    findViewById();
    setListener();
    tvVersion.setText(CommonUtils.getVersionName(mContext));
    init();
  }

  @OnClick() public void onViewClicked(View view) {

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the pending 1.5-second runnable if the activity is destroyed first.
    startupHandler.removeCallbacksAndMessages(null);
    if (loginPresenter != null) {
      loginPresenter.detachView();
    }
  }

  public void autoLogin() {
    User user = PreferenceStore.getRecentUser(mContext);
    if (user != null) {
      InputParameter inputParameter = new InputParameter();
      inputParameter.datatype = "Login";
      // Type 5 with the stored login token asks the server to re-authenticate without SMS.
      inputParameter.type = 5;
      inputParameter.token = user.getLoginToken();
      loginPresenter.requestKey(inputParameter);
    } else {
      MobclickAgent.onEvent(this, "loginSms", "user null "+ CommonUtils.getDeviceModel());
      startActivity(SMSLoginActivity.class);
      finish();
    }
  }

  @Override
  public void error(Throwable throwable) {
    DebugLog.logInfo(" error  " + throwable.toString());
    this.hideProgress();
    CommonUtils.showRequestError(mContext, throwable);
    // An error is reported to the analytics event "loginSms" with the device model appended, then
    // falls back to SMS login.
    MobclickAgent.onEvent(this, "loginSms",  throwable.toString()+ CommonUtils.getDeviceModel());
    startActivity(SMSLoginActivity.class);
    finish();
  }

  @Override
  public void onMemberAdded(int type, int result, String message, User user) {
    this.hideProgress();
    // Any result other than 1 shows the error, records it under "loginSms" and falls back to
    // SMSLoginActivity.
    if (result == 1) {
      DebugLog.logInfo(" user " + user.toJson());
      PreferenceStore.saveRecentUser(mContext, user);
      if (showAdv) {
        Intent intent = new Intent(mContext, AdvLauncherActivity.class);
        intent.putExtra("advInfo", advInfo.toJson());
        startActivity(intent);
        finish();
      } else if (!showAdv) {
        finish();
        startActivity(MainActivity.class);
      }
    } else {
      DebugLog.logInfo("resultCode " + result);
      errorHelper.showError(result,message);
      MobclickAgent.onEvent(this, "loginSms", message+ CommonUtils.getDeviceModel());
      startActivity(SMSLoginActivity.class);
      finish();
    }
  }

  @Override
  public void showProgress() {

  }
}
