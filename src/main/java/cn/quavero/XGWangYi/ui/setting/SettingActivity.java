/*
 * Runs the settings screen. onCreate binds the views, sets the title, attaches listeners, loads
 * the switch states and shows the device id. Taps go through OnClicked, which opens other screens,
 * copies the device id, clears caches or logs out, and records most actions through
 * PropertiesUtil. The time-label switch is saved locally straight away. The auto-print switch is
 * sent to the server, and onSubmitted either stores the new value on the session user or flips the
 * switch back.
 */
package cn.quavero.XGWangYi.ui.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.callback.SubmitListener;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.presenter.SubmitPresenter;
import cn.quavero.XGWangYi.ui.WebActivity;
import cn.quavero.XGWangYi.ui.setting.feedback.FeedBackActivity;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.AppPreferences;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.ThirdPartyLogin;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.view.SwitchMain;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements SubmitListener {

    SwitchMain switchTime;
    SwitchMain switchAutoPrint;
    TextView tvCode;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvCurAppVersion;
    RelativeLayout rlTest;
    ImageView ivPoint;

    private SubmitPresenter settingPresenter;

    /**
     * Dispatches on the tapped view's id. The FAQ and account branches open their screens only
     * when CommonUtils.isServiceAvailable passes. The FAQ event is recorded even when that check
     * fails, while the account event is recorded only when it passes.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_machmine:
                //复制代码
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvCode.getText());
                // The toast is shown only if reading the clipboard back returns the copied device
                // id.
                if (cm.getText().equals(tvCode.getText())) {
                    showShortToast(R.string.copy_success);
                }
                break;
            case R.id.rl_setting_about_app:// 关于我们

                Intent intentToAboutApp = new Intent(this, SettingModifyActivity.class);
                // The fragment_type extra chooses what SettingModifyActivity shows: 3 here and 0
                // for the account branch below.
                intentToAboutApp.putExtra("fragment_type", 3);
                startActivity(intentToAboutApp);
                PropertiesUtil.saveProperty(this, "Setting5", "AboutUs", "关于我们");
                break;
            case R.id.rl_guid: //帮助频道

                PropertiesUtil.saveProperty(this, "FAQ", "FAQ", "访问常见问题页面的次数");
                if (CommonUtils.isServiceAvailable(this)) {
                    Intent intentToWeb = new Intent(mContext, WebActivity.class);
                    intentToWeb.putExtra("from_activity", SettingActivity.class.getSimpleName());
                    intentToWeb.putExtra("name", getString(R.string.customer_service));
                    // The FAQ page is "faq.html" under the base URL that ApiUrls returns.
                    intentToWeb.putExtra("url", ApiUrls.getBaseUrl() + "faq.html");
                    startActivity(intentToWeb);
                }
                break;
            case R.id.rl_setting_feedback: //用户反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                PropertiesUtil.saveProperty(this, "我的页面设置_用户反馈", "", "");
                break;
            case R.id.rl_setting_common_problems: //常见问题
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("from_activity", SettingActivity.class.getSimpleName());
                intent.putExtra("name", getString(R.string.common_problems));
                intent.putExtra("url", ApiUrls.host("https://www.baidu.com/"));
                startActivity(intent);
                break;
            case R.id.rl_setting_safe: //账号与安全
                if (CommonUtils.isServiceAvailable(this)) {
                    Intent intentToSafe = new Intent(this, SettingModifyActivity.class);
                    intentToSafe.putExtra("fragment_type", 0);
                    startActivity(intentToSafe);
                    PropertiesUtil.saveProperty(this, "Setting2", "Account&Security", "账号与安全");
                }
                break;
            case R.id.rl_setting_clear: //清除缓存
                clearCache(true);
                PropertiesUtil.saveProperty(this, "Setting4", "ClearCache", "清除缓存");
                break;
            case R.id.tv_exit: //退出
                new ThirdPartyLogin(this, null).logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(this, e);
    }

    /**
     * Only sets the title. The view fields are already filled by ButterKnife.bind, which onCreate
     * calls first.
     */
    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.setting);
    }


    @Override
    protected void init() {

        // Starts the time switch from the stored preference. Later changes are written back by the
        // listener in setListener.
        switchTime.setCheck(PreferenceStore.isScripTime(mContext));
        tvCurAppVersion.setText(CommonUtils.getVersionName(mContext));

        settingPresenter = new SubmitPresenter();
        settingPresenter.attachView(this);
    }

    /**
     * The order matters: bind fills the fields every later step uses, and settingPresenter is
     * attached in init before any switch change can submit through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
        reLayout();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the dot updates after returning from another screen.
        if (AppPreferences.instance.isShowPoint(this)) {
            ivPoint.setVisibility(View.VISIBLE);
        } else {
            ivPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void reLayout() {

        // The auto-print switch mirrors the session user's stored flag, which onSubmitted changes
        // only after the server accepts.
        boolean checked = UserSession.getInstance().getCurrentUser(this).isAutoMsg();
        switchAutoPrint.setCheck(checked);
        DebugLog.logInfo(" isAutoCheck  " + checked);
        // This device id is the text that the copy branch of OnClicked puts on the clipboard.
        tvCode.setText(CommonUtils.getDeviceId(this));
    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchTime.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                PreferenceStore.setScripTime(mContext, checked);
                showShortToast(R.string.modify_success);
                PropertiesUtil.saveProperty(SettingActivity.this, "Setting3", "SettingNotesTime", "纸条时间标签设置");
            }
        });
        // Unlike the time switch, nothing is saved here. The choice is sent to the server, and
        // onSubmitted decides whether to keep or undo it.
        switchAutoPrint.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean checked) {

                if (checked) {
                    PropertiesUtil.saveProperty(SettingActivity.this, "Setting8", "SetFriendNoteAutoPrintOpen",
                            "设置好友纸条自动打印按钮开启");

                } else {
                    PropertiesUtil.saveProperty(SettingActivity.this, "Setting9", "SetFriendNoteAutoPrintClose",
                            "设置好友纸条自动打印按钮关闭");

                }
                sendAutoMsgSetting(checked);
            }
        });
    }

    @Override
    public void showProgress() {

    }

    /**
     * Sends SetIsAutoMsg with the current user's id and login token; status is the new switch
     * position.
     */
    private void sendAutoMsgSetting(boolean status) {
        User user = UserSession.getInstance().getCurrentUser(this);

        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "SetIsAutoMsg";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.isAuto = status;
        DebugLog.logInfo("   mInputParameter.isAuto  " + status);
        settingPresenter.submit(parameter);
    }

    /**
     * Result 1 stores the switch's current state on the session user and persists it. Any other
     * result flips the switch back: for example, turning it on and getting 0 leaves it off again.
     */
    @Override
    public void onSubmitted(int result, String resultMsg) {
        DebugLog.logInfo("     >>>>>   " + resultMsg + "   resultCode " + result);
        if (result == 1) {
            User currentUser = UserSession.getInstance().getCurrentUser(this);
            currentUser.setAutoMsg(switchAutoPrint.isCheck());
            PreferenceStore.saveRecentUser(this, currentUser);
            DebugLog.logInfo("   ----- " + UserSession.getInstance().getCurrentUser(this).toJson());
            DebugLog.logInfo("  auto  >>>   " + currentUser.isAutoMsg());
        } else {
            switchAutoPrint.setCheck(!switchAutoPrint.isCheck());
            DebugLog.logInfo("     >>>>>   " + resultMsg);
        }
    }

    /**
     * Glide's disk cache must be cleared off the main thread, so that runs on a new thread, while
     * the memory cache and the app cache directory are cleared on the calling thread. The toast
     * can therefore appear before the disk clear has finished.
     */
    private void clearCache(boolean showToast) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        }).start();
        Glide.get(mContext).clearMemory();
        File cacheDir = new File(FileUtils.getStorageDir(StoragePaths.cacheDir));
        FileUtils.deleteRecursive(cacheDir);
        if (showToast) {
            showShortToast(R.string.clear_memory_success);
        }
    }
}
