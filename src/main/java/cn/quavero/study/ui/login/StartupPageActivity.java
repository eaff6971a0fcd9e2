/*
 * Splash screen that decides, after a 1.5-second delay, where the app goes next. With the network
 * available or no saved user, checkLogin either sends the saved token as a Login request of type 5
 * or opens SMSLoginActivity. Offline with a saved user, it goes straight to MainActivity. The
 * presenter answers through onLoginResult: success saves the returned user and opens the ad
 * launcher or MainActivity, and failure shows a popup and returns to SMS login.
 */
package cn.quavero.study.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.mvp.view.StartupView;
import cn.quavero.study.mvp.presenter.StartupPresenter;
import cn.quavero.study.entity.AdvInfo;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.entity.User;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PopupDialog;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.ui.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class StartupPageActivity extends BaseActivity implements StartupView {

    TextView tvVersion;
    RelativeLayout rlRoot;

    StartupPresenter presenter;
    PopupDialog popupDialog;
    AdvInfo advInfo;
    boolean advEnabled;
    boolean advReady;

    /**
     * Must run before scheduleEntry, since the timer's checkLogin uses the presenter.
     */
    protected void initPresenter() {
        presenter = new StartupPresenter();
        presenter.attachView(this);
        popupDialog = new PopupDialog(this, null);
    }
    /**
     * The Timer thread fires after 1500 ms and switches to the UI thread before touching any
     * activity.
     */
    protected void scheduleEntry() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server check is skipped only when the network is down and a user is
                        // saved.
                        if((ActivityHelper.isNetworkAvailable(context))||PreferenceUtils.getUser(context)==null){
                            checkLogin();
                        }else{
                            openActivity(MainActivity.class);
                            finish();
                        }

                    }
                });

            }
        }, 1500);
    }
    /**
     * A saved user's login token is sent for validation; without one the user goes to SMS login.
     */
    public void checkLogin() {
        User userinfo = PreferenceUtils.getUser(context);
        if(userinfo!=null) {
            HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
            inputParameter.datatype = "Login";
            inputParameter.type = 5;
            inputParameter.token = userinfo.getLoginToken();
            Logger.debug("验证登录："+inputParameter.datatype);
            presenter.login(inputParameter);
        }else{
            openActivity(SMSLoginActivity.class);
            finish();
        }
    }
    /**
     * On KitKat and newer the status bar is made translucent before initStatusBar runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_page);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            initStatusBar();
        }

        rlRoot.setBackgroundResource(R.mipmap.start_bg);

        initPresenter();

        initOptional();

        tvVersion.setText(ActivityHelper.getVersionName(context));

        scheduleEntry();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_root:
                break;
        }
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    /**
     * code is not read here; result 1 is success, and any other value is passed to the popup
     * dialog.
     */
    @Override
    public void onLoginResult(int code, int result, User info) {
        hideLoading();
        if (result == 1) {
            PreferenceUtils.saveUser(context, info);
            if (advEnabled && advReady) {
                Intent intent = new Intent(context, AdvLauncherActivity.class);
                // The ad screen receives advInfo serialized as JSON.
                intent.putExtra("advInfo", advInfo.toJson());
                finish();
                startActivity(intent);
            } else if (!advEnabled) {
                finish();
                Log.d("Test"," enter  main");
                openActivity(MainActivity.class);
            }
        } else {
            popupDialog.show(result);
            finish();
            openActivity(SMSLoginActivity.class);
        }
    }

    /**
     * Reports the error and opens SMS login, but does not finish this screen.
     */
    @Override
    public void onFailure(Throwable throwable) {
        hideLoading();
        ActivityHelper.handleError(context, throwable);
        openActivity(SMSLoginActivity.class);
    }

    protected void initOptional() {

    }
}
