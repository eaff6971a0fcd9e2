/*
 * Runs the main screen with four tabs (study, tools, discovery, mine) and keeps one shared
 * device-name string matched to the device list and the current Bluetooth connection. onCreate
 * needs a signed-in user. It starts device and friend loading through two presenters, then init
 * builds the fragments, picks the starting tab and starts an upgrade check. When the activity is
 * recreated, it instead restarts itself on the saved tab. Tab changes come from bottom-bar clicks
 * or TASK_ID events. Static fields (fragments, presenter, connector, deviceName) let the nested
 * DeviceFoundHandler show found-device dialogs and push connection results back into the
 * fragments.
 */
package cn.quavero.XGWangYi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseApplication;
import cn.quavero.XGWangYi.entity.AdvInfo;
import cn.quavero.XGWangYi.entity.AppUpgradeInfo;
import cn.quavero.XGWangYi.entity.ComparatorUser;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.listener2.AppBadgeManager;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.callback.FileListener;
import cn.quavero.XGWangYi.callback.AppUpgradeListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter2;
import cn.quavero.XGWangYi.social.FriendListPresenter;
import cn.quavero.XGWangYi.ui.home.DiscoveryFragment;
import cn.quavero.XGWangYi.ui.home.MineFragment2;
import cn.quavero.XGWangYi.ui.home.NewHomeFragment;
import cn.quavero.XGWangYi.ui.home.PrintOptionsFragment;
import cn.quavero.XGWangYi.utils.AppUpdater;
import cn.quavero.XGWangYi.utils.BluetoothConnector;
import cn.quavero.XGWangYi.utils.BuglyUpdateUtil;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.WifiUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.ToolButton;
import cn.quavero.XGWangYi.view.UpgradeHintDialog;
import cn.quavero.app.draftbottle.GameActivity;
import cn.quavero.gtx.GTX;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends BaseActivity implements AppUpgradeListener, BuglyUpdateUtil.UpgradeCallback, FileListener {
    ToolButton tbHome;
    ToolButton tbTools;
    ToolButton tbDiscovery;
    ToolButton tbMine;
    /**
     * Static so that refreshDeviceName and DeviceFoundHandler, which have no activity instance,
     * can reach the print and home fragments; init replaces both each time it runs.
     */
    static PrintOptionsFragment printFragment;
    static NewHomeFragment homeFragment;
    MineFragment2 mineFragment;
    DiscoveryFragment discoveryFragment;
    public static Activity instance;
    /**
     * Static presenter that DeviceFoundHandler uses for binding and onUpgradeResult uses for the
     * fallback upgrade check; a newer MainActivity overwrites it in onCreate.
     */
    static DevicePresenter2 devicePresenter;
    /**
     * Holds the presenter this instance attached, so onDestroy detaches that one even if another
     * instance has since replaced the static field.
     */
    private DevicePresenter2 attachedPresenter;

    /**
     * Label text for the home and print fragments. onCreate sets it to the no-device string, then
     * updateDeviceStatus, onUpgradeDevice and the handler overwrite it.
     */
    public static String deviceName;
    /**
     * Shared connector that the found-device dialog uses; onDestroy clears it and
     * updateDeviceStatus re-creates it when it is missing.
     */
    static BluetoothConnector deviceHelper;

    /**
     * Tab index: 0 study, 1 print, 2 discovery, 3 mine. It is saved in onSaveInstanceState and
     * comes back through the current_fragment extra.
     */
    private int currentTab = 0;
    /**
     * The discovery, print and mine tab methods set this to true and the study tab sets it to
     * false; init leaves it at its default.
     */
    public boolean statusBarTransparent = false;
    private Dialog permissionDialog;
    private FriendListPresenter friendsPresenter;

    private void showDiscoveryTab() {
        // If discovery is already showing, the method returns here, so repeated taps skip the
        // badge refresh and the analytics event.
        if (currentFragment.equals(discoveryFragment)) {
            return;
        }
        statusBarTransparent = true;
        getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.transparent));
        currentTab = 2;
        switchContent(discoveryFragment);
        // Badges are refreshed for the current user on every real switch to this tab, before the
        // bottom-bar buttons are updated.
        AppBadgeManager.Companion.getInstance().refreshBadges(UserSession.getInstance().getCurrentUser(Cocos2dxHelper.getActivity()), false);

        tbHome.deselect();
        tbTools.deselect();
        tbDiscovery.select();
        tbMine.deselect();
        MobclickAgent.onEvent(mContext, "mainNav_discoverTab");
    }

    /**
     * 显示home首页tab
     */
    private void showStudyTab() {
        if (currentFragment.equals(homeFragment)) {
            return;
        }
        currentTab = 0;
        statusBarTransparent = false;
        getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.mainBg));
        // The device status is recomputed before the switch so the home label shows the latest
        // name.
        updateDeviceStatus();
        // isAdded guards the label write on a fragment that is not yet in the fragment manager.
        if (homeFragment.isAdded()) {
            homeFragment.tvDevice.setText(deviceName);
        }
        switchContent(homeFragment);
        tbHome.select();
        tbMine.deselect();
        tbTools.deselect();
        tbDiscovery.deselect();
        // Stores a fixed CheckStudy value under Study each time this tab is opened.
        PropertiesUtil.saveProperty(this, "Study", "CheckStudy", "首页学习");
        MobclickAgent.onEvent(mContext, "mainNav_studyTab");
    }

    /**
     * 显示print打印tab
     */
    private void showPrintTab() {
        if (currentFragment.equals(printFragment)) {
            return;
        }
        statusBarTransparent = true;
        getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.transparent));
        // Without storage permission the request starts and the tab does not change. currentTab,
        // the fragment and the buttons stay as they were, although the status bar has already
        // turned transparent and the analytics event below still fires.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            currentTab = 1;
            updateDeviceStatus();
            if (homeFragment.isAdded()) {
                homeFragment.tvDevice.setText(deviceName);
            }
            switchContent(printFragment);
            tbTools.select();
            tbHome.deselect();
            tbDiscovery.deselect();
            tbMine.deselect();
        }
        MobclickAgent.onEvent(mContext, "mainNav_printTab");
    }

    /**
     * Copies deviceName into both fragments' labels and lets each fragment refresh itself. The
     * null checks skip a fragment whose view does not exist yet. It is static so the handler can
     * call it after a connection.
     */
    public static void refreshDeviceName() {
        if (homeFragment.tvDevice != null) {
            DebugLog.logMessage("主界面更新设备状态homeFragment ");
            homeFragment.tvDevice.setText(deviceName);
            homeFragment.refreshDeviceName();
        }
        if (printFragment.deviceText != null) {
            DebugLog.logMessage("主界面更新设备状态mPrintOptionsFragment");

            printFragment.deviceText.setText(deviceName);
            printFragment.refreshDeviceName();
        }

    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void init() {
        // Normal text colour and selected text colour, shared by all four tool buttons.
        int barTextNormal = getResources().getColor(R.color.gray2);
        int activeTextColor = getResources().getColor(R.color.home_tab_select);
        tbHome.setup(R.mipmap.ico_home_study_check, R.mipmap.ico_home_study_uncheck, R.string.study, barTextNormal, activeTextColor, false);
        tbTools.setup(R.mipmap.ico_tools_check, R.mipmap.ico_tools_uncheck, R.string.tools, barTextNormal, activeTextColor, false);
        tbMine.setup(R.mipmap.ico_mine_check, R.mipmap.ico_mine_uncheck, R.string.mine, barTextNormal, activeTextColor, false);
        tbDiscovery.setup(R.mipmap.ico_discovery_check, R.mipmap.ico_discovery_uncheck, R.string.discovery, barTextNormal, activeTextColor, false);
        homeFragment = new NewHomeFragment();
        mineFragment = new MineFragment2();
        printFragment = new PrintOptionsFragment();
        discoveryFragment = new DiscoveryFragment();
        // Chooses the starting tab. Coming from GameActivity opens the mine tab (3); otherwise the
        // current_fragment extra decides, defaulting to 0. For example, the intent built by
        // onCreate's restore path with current_fragment 2 opens discovery.
        Intent intent = getIntent();
        if (intent != null) {
            String fromActivity = intent.getStringExtra("from_activity");
            DebugLog.logMessage("fromActivity:" + fromActivity);
            if (!TextUtils.isEmpty(fromActivity) && GameActivity.TAG.equals(fromActivity)) {
                currentTab = 3;
            } else {
                currentTab = intent.getIntExtra("current_fragment", 0);
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Sets currentFragment, the buttons and the status bar colour directly for the chosen tab;
        // an index outside 0–3 changes none of them before the add below.
        switch (currentTab) {
            case 0://首页
                currentFragment = homeFragment;
                tbHome.select();
                tbTools.deselect();
                tbDiscovery.deselect();
                tbMine.deselect();
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.mainBg));
                break;
            case 1:
                currentFragment = printFragment;
                tbHome.deselect();
                tbTools.select();
                tbDiscovery.deselect();
                tbMine.deselect();
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.transparent));
                break;
            case 2:
                currentFragment = discoveryFragment;
                tbHome.deselect();
                tbTools.deselect();
                tbDiscovery.select();
                tbMine.deselect();
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.transparent));
                break;
            case 3:
                tbHome.deselect();
                tbTools.deselect();
                tbDiscovery.deselect();
                tbMine.select();
                currentFragment = mineFragment;
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.transparent));
                break;
            default:
                break;
        }
        // Only the chosen fragment is added to layout_content in this transaction.
        transaction.add(R.id.layout_content, currentFragment);
        transaction.commit();
        // Replaces any connector left by an earlier instance before the user check below.
        deviceHelper = new BluetoothConnector(mContext);
        if (UserSession.getInstance().getCurrentUser(mContext) == null) {
            //异常情况finish
            finish();
            return;
        }
        // Starts the upgrade check with this activity as the callback; the answer arrives in
        // onUpgradeResult.
        BuglyUpdateUtil.getInstance(getApplicationContext()).checkUpgrade(true, false, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 recomputes the device label. Other results, including 111 from the
        // settings screen, only reach the superclass.
        if (requestCode == 16) {
            updateDeviceStatus();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        // getInstance is called with this activity and its return value is not kept.
        PrintManager.getInstance(this);
        setStatusBar(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The presenter is stored both statically and in attachedPresenter, and it is attached
        // before loadDevices is called on it.
        devicePresenter = new DevicePresenter2();
        attachedPresenter = devicePresenter;
        devicePresenter.attachView(this);
        // With no signed-in user the activity ends here, before any user id is read below.
        if (UserSession.getInstance().getCurrentUser(mContext) == null) {
            //异常情况finish
            finish();
            return;
        }
        // Devices are loaded locally first, then requested for the user. deviceName holds the
        // no-device text until updateDeviceStatus or a callback sets it.
        DeviceUtils.loadDevices(this);
        devicePresenter.loadDevices(UserSession.getInstance().getCurrentUser(mContext).getUserId());
        deviceName = mContext.getString(R.string.no_device_add);
        friendsPresenter = new FriendListPresenter();
        friendsPresenter.attachView(this);
        friendsPresenter.getFriendList(UserSession.getInstance().getCurrentUser(mContext).getUserId());
        // A fresh start builds the UI. A recreated activity restores the advert list from its
        // JSON, starts a new MainActivity on the saved tab and finishes itself, so init never runs
        // on the restored instance.
        if (savedInstanceState == null) {
            init();
            setListener();
            DebugLog.logDebug("versionCode: " + CommonUtils.getVersionCode(mContext));
        } else {
            currentTab = savedInstanceState.getInt("current_fragment", 0);
            String advString = savedInstanceState.getString("adv_info");
            if (!TextUtils.isEmpty(advString)) {
                // TypeToken captures List<AdvInfo> so Gson builds typed AdvInfo items instead of
                // generic maps.
                Type type = new TypeToken<List<AdvInfo>>() {
                }.getType();
                BaseApplication.setAdvInfoList(new Gson().fromJson(advString, type));
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("current_fragment", currentTab);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GTX.onDestroy();
        // Detaches only the presenter this instance attached, which may differ from the current
        // static one.
        if (attachedPresenter != null) attachedPresenter.detachView();
        // Once this is null, the found-device dialog's add button does nothing until
        // updateDeviceStatus creates a new connector.
        deviceHelper = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the static instance activity is finished if one is set, then exit runs.
        // super.onKeyDown is not called for this key, so its default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (instance != null) {
                instance.finish();
            }
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onViewClick(View v) {
        // Maps the four bottom-bar ids to their tab methods; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tb_home:
                showStudyTab();
                break;
            case R.id.tb_tools:
                showPrintTab();
                break;
            case R.id.tb_discovery:
            showDiscoveryTab();
            break;
            case R.id.tb_mine:
                showMineTab();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Device> list = UserSession.deviceList;
        // updateDeviceStatus leaves deviceName unchanged when the list is empty, so the no-device
        // text is reset here first, for example after the last device has been removed.
        if (list == null || list.size() < 1) {
            deviceName = mContext.getString(R.string.no_device_add);
        }
        updateDeviceStatus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab and the advert list are written before super so that onCreate's restore branch
        // can rebuild both.
        outState.putInt("current_fragment", currentTab);
        if (BaseApplication.getAdvInfoList() != null) {
            outState.putString("adv_info", new Gson().toJson(BaseApplication.getAdvInfoList()));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void error(Throwable e) {
        // Any presenter error only hides progress, and hideProgress is empty in this class.
        hideProgress();
    }

    @Override
    public void onFileDeleted(HttpReturnData.DecryptionData backData) {
    }

    @Override
    public void onFileSaved(HttpReturnData.DecryptionData backData) {
        // Only a non-empty friends list is sorted with ComparatorUser and stored; null or empty
        // data leaves the stored list as it was.
        if (backData != null && backData.friendsList != null && backData.friendsList.size() > 0) {
            ComparatorUser comparator = new ComparatorUser();
            Collections.sort(backData.friendsList, comparator);
            syncFriendsList(backData.friendsList);
        }
    }

    @Override
    protected void setListener() {
        // 根据任务编号切换到对应的tab
        LiveEventBus.get("TASK_ID", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer taskId) {
                // Task ids 3–4 open study, 8 opens print, 9–17 open discovery, and 20 opens
                // discovery and also posts 1 on the Material channel; any other id does nothing.
                switch (taskId) {
                    case 3:
                    case 4:
                        showStudyTab();
                        break;
                    case 8:
                        showPrintTab();
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        showDiscoveryTab();
                        break;
                    case 20:
                        showDiscoveryTab();
                        LiveEventBus.get("Material").post(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void syncFriendsList(List<Friend> response) {
            // Stored as one JSON string keyed by the current user's id; the user is looked up
            // again from the session here.
            String jsonString = new Gson().toJson(response);
            PreferenceStore.saveFriendList(this, jsonString, UserSession.getInstance().getCurrentUser(this).getUserId());
    }

    private void showMineTab() {
        if (currentFragment.equals(mineFragment)) {
            return;
        }
        statusBarTransparent = true;
        // The mine tab's status bar depends on the fragment. A dark bar uses the mine background
        // colour; otherwise the status bar setup and light-icon fullscreen flags from onCreate are
        // applied again.
        if (mineFragment.getStatusBarDark()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mine_background));
        } else {
            setStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        currentTab = 3;
        switchContent(mineFragment);
        AppBadgeManager.Companion.getInstance().refreshBadges(UserSession.getInstance().getCurrentUser(Cocos2dxHelper.getActivity()), false);
        tbHome.deselect();
        tbTools.deselect();
        tbDiscovery.deselect();
        tbMine.select();
        MobclickAgent.onEvent(mContext, "mainNav_mineTab");
    }

    public void requestStoragePermission() {
        // Checked again because the method is public and can be called when permission is already
        // granted, in which case nothing happens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // A grant cancels a denial dialog left over from an earlier refusal,
                            // if one was created.
                            if (permissionDialog != null) {
                                permissionDialog.cancel();
                            }
                        }

                    })
                    .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Each refusal builds a new dialog and stores it in permissionDialog.
                            // Cancel closes it with a toast; Settings opens the app settings
                            // screen with request code 111 and leaves the dialog open.
                            View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);

                            permissionDialog = DialogFactory.createCenteredDialogWithMargin(MainActivity.this, view, false, 50);
                            TextView cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
                            TextView setting = (TextView) view.findViewById(R.id.tv_dialog_setting);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.cancel();
                                    showLongToast(R.string.please_open_storage_permission);
                                }
                            });
                            setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivityForResult(CommonUtils.buildAppSettingsIntent(mContext), 111);
                                }
                            });
                            permissionDialog.show();
                        }
                    }).start();
        }

    }

    @Override
    public void hideProgress() {

    }

    public void updateDeviceStatus() {
        List<Device> list = null;
        // With a null or empty device list the method changes nothing, which keeps whatever name
        // was set before.
        list = UserSession.deviceList;
        if (list != null && list.size() > 0) {
            // The device used for display is the one saved as last device, looked up by guid,
            // falling back to the first device in the list.
            String connected = PreferenceStore.getLastDevice(mContext);
            Device device = DeviceUtils.getDeviceByGuid(mContext, connected);
            if (device == null) {
                device = UserSession.deviceList.get(0);
            }
            BluetoothDevice btDevice = GTX.getConnectDevice();
            // A live Bluetooth connection wins: the name comes from the local device with that
            // MAC, and stays as it was if no local device matches.
            if (btDevice != null) {
                Device localDevice = DeviceUtils.findDeviceByMac(btDevice.getAddress());
                if (localDevice != null) {
                    deviceName = localDevice.getSmartCoreName();
                }
            } else {
                // Without a connection the chosen device decides. If is47Device holds and
                // is501Device does not, the name gets the not-connected suffix; otherwise it gets
                // the offline suffix when isOnline is false. For example, an offline device X
                // shows X(offline text).
                if (DeviceUtils.is47Device(device.getTypes()) && !DeviceUtils.is501Device(device.getTypes())) {
                    deviceName = device.getSmartCoreName() + "(" + mContext.getString(R.string.not_connected) + ")";
                } else {
                    if (!device.isOnline()) {
                        deviceName = device.getSmartCoreName() + "(" + mContext.getString(R.string.offline) + ")";
                    } else {
                        deviceName = device.getSmartCoreName();
                    }
                }
                // The connector is only re-created on this not-connected path, for example after a
                // previous onDestroy has cleared it.
                if (deviceHelper == null) {
                    deviceHelper = new BluetoothConnector(mContext);
                }
            }
        }
    }

    //APP 升级回调
    @Override
    public void onUpgradeAvailable(AppUpgradeInfo upgradeInfo) {
        if (upgradeInfo != null) {
            // The info is stored in UserSession even when no dialog follows.
            UserSession.upgradeInfo = upgradeInfo;
            String versionCodeStr = upgradeInfo.getVersionCode();
            if (TextUtils.isEmpty(versionCodeStr)) {
                return;
            }
            // A dialog appears only for a strictly newer numeric version. With a current code of
            // 12, "12" returns silently and "13" shows the dialog.
            int versionCode = Integer.valueOf(versionCodeStr);
            int currentVersionCode = CommonUtils.getVersionCode(mContext);
            if (versionCode <= currentVersionCode) return;
            UpgradeHintDialog upgradeDialog = new UpgradeHintDialog(this, upgradeInfo);
            upgradeDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                @Override
                public void onIndexChanged(int index) {
                    // Only index 0 starts the download; any other index closes without action.
                    if (index == 0) {
                        AppUpdater.getInstance(MainActivity.this).downloadUpdate();
                    }
                }
            });
            upgradeDialog.show();
        }
    }

    //设备变更回调
    @Override
    public void onUpgradeDevices(List<Device> devices) {
        if (devices != null) {
            DebugLog.logMessage("loadDeviceListResult:" + devices.size());
            String ssid = WifiUtils.getInstance(mContext).getCurrentSsid();
            //手机连接设备wifi时不更新设备列表
            if (!TextUtils.isEmpty(ssid) && ssid.contains("quavero2-")) {
                return;
            }
            // Walks backwards so that removing index i does not shift entries that are still
            // unchecked. Only special-type-group devices are kept, and the caller's list is
            // changed in place before it goes to updateDeviceOrder.
            for (int i = devices.size() - 1; i >= 0; i--) {
                if (!DeviceUtils.isSpecialTypeGroup(devices.get(i).getTypes())) {
                    devices.remove(i);
                }
            }
            DeviceUtils.updateDeviceOrder(mContext, devices);
        }
    }

    //设备状态更新
    @Override
    public void onUpgradeDevice(Device onDevice) {
        if (onDevice != null) {
            DebugLog.logInfo("device " + onDevice);
            // Sets the shared name, shows a success toast and saves the device; the fragments'
            // labels are not refreshed here.
            deviceName = onDevice.getSmartCoreName();
            CommonUtils.showToast(mContext,onDevice.getSmartCoreName() + "连接成功");
            DeviceUtils.saveDevice(mContext,onDevice);
        }
    }


    @Override
    public void onUpgradeResult(UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence) {
        DebugLog.logInfo(" UpgradeInfo strategy " + upgradeInfo + "     " + isManual + "  " + isSilence);
        // A non-null upgrade info shows the utility's upgrade dialog; null falls back to the
        // presenter's checkAppUpgrade with this activity as listener.
        if (upgradeInfo != null) {
            BuglyUpdateUtil.getInstance(this).showUpgradeDialog(this, upgradeInfo);
        } else {
            devicePresenter.checkAppUpgrade(this);
        }
    }

    /**
     * Handles messages 97, 100 and 102 and acts through the activity's static fields. The
     * connector is held only weakly, and scanResult keeps the last scan text, which the dialog and
     * the binding step of message 100 both read.
     */
    public static class DeviceFoundHandler extends Handler {
        Dialog dialog;
        Context context;
        String scanResult;
        private WeakReference<BluetoothConnector> helperRef;

        public DeviceFoundHandler(BluetoothConnector helperRef, Context context) {
            this.helperRef = new WeakReference<>(helperRef);
            this.context = context;
        }

        /**
         * scanResult must hold at least three newline-separated parts: name, integer signal and
         * MAC. Fewer parts or a non-numeric signal throw before any dialog is built, and context
         * must be an Activity for the dialog cast.
         */
        public void showNewDeviceDialog() {
            // Cancels the previous dialog so only one found-device dialog is open at a time.
            if (dialog != null) dialog.cancel();
            String deviceName = scanResult.split("\n")[0];
            int sign = Integer.parseInt(scanResult.split("\n")[1]);
            String bluetoothMac = scanResult.split("\n")[2];
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_find_new_device, null);
            dialog = DialogFactory.createCenteredDialogWithMargin((Activity) context, dialogView, true, DensityUtils.dp(20));

            TextView tvDeviceName = (TextView) dialogView.findViewById(R.id.tv_device_name);
            TextView tvBluetoothMac = (TextView) dialogView.findViewById(R.id.tv_bluetooth_mac);
            final ImageView ivSign = (ImageView) dialogView.findViewById(R.id.iv_sign);
            final ImageView ivSelect = (ImageView) dialogView.findViewById(R.id.iv_select);
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
            LinearLayout rlAddDevice = (LinearLayout) dialogView.findViewById(R.id.rl_add_device);
            tvDeviceName.setText(deviceName);
            tvBluetoothMac.setText(bluetoothMac);
            ivSelect.setImageResource(R.drawable.shape_paper_un_select);
            // Signal bands are 10 wide, starting at -50. For example, -65 fails -50 and -60,
            // passes -70 and shows icon_signal3; anything below -80 gets icon_signal1.
            if (sign >= -50) {
                ivSign.setImageResource(R.drawable.icon_signal5);
            } else if (sign >= -60) {
                ivSign.setImageResource(R.drawable.icon_signal4);
            } else if (sign >= -70) {
                ivSign.setImageResource(R.drawable.icon_signal3);
            } else if (sign >= -80) {
                ivSign.setImageResource(R.drawable.icon_signal2);
            } else {
                ivSign.setImageResource(R.drawable.icon_signal1);
            }
            rlAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add closes the dialog and connects through the static deviceHelper rather
                    // than the weak reference, so it does nothing once onDestroy has cleared that
                    // field.
                    dialog.cancel();
                    if (deviceHelper != null) {
                        deviceHelper.connectFoundDevice();
                    }
                }
            });

            dialogView.findViewById(R.id.layout_remeber).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remember adds the MAC to UserSession.hotWords, creating the list on first
                    // use, so isIgnoredDevice suppresses later dialogs for that MAC; duplicates
                    // are not checked.
                    if (UserSession.hotWords == null) {
                        UserSession.hotWords = new ArrayList<>();
                    }
                    UserSession.hotWords.add(bluetoothMac);
                    ivSelect.setImageResource(R.drawable.shape_paper_select);
                    dialog.cancel();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            // The dialog is built either way but only shown for a MAC that is not in the
            // remembered list.
            boolean ignore = isIgnoredDevice(bluetoothMac);
            DebugLog.logMessage(bluetoothMac + "ignore:" + ignore);
            if (!ignore) {
                dialog.show();
            }
        }

        //是否已选择忽略这个设备
        public boolean isIgnoredDevice(String bluetoothMac) {
            // Uses an exact, case-sensitive match against each remembered MAC; a null list means
            // nothing is ignored.
            DebugLog.logMessage("isIgnoreDevice:" + bluetoothMac);
            List<String> list = UserSession.hotWords;
            if (list == null) {
                return false;
            }
            for (String mac : list
            ) {
                if (bluetoothMac.equals(mac)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BluetoothConnector helper = helperRef.get();
            switch (msg.what) {
                case 97: {
                    // Message 97 carries the scan text in obj; an empty string is still stored but
                    // shows nothing.
                    scanResult = (String) msg.obj;
                    if (!scanResult.equals("")) {
                        showNewDeviceDialog();
                    }
                }
                break;
                case 102: {
                    // Message 102 reads the connected device's MAC. Only a device already known
                    // locally updates the name, saves, reloads and refreshes the fragments; an
                    // unknown device is ignored.
                    Device findDevice = DeviceUtils.findDeviceByMac(GTX.getConnectDevice().getAddress());
                    if (findDevice != null) {
                        DebugLog.logMessage("已经有连接设备");
                        deviceName = findDevice.getSmartCoreName();
                        DeviceUtils.saveDevice(context,findDevice);
                        DeviceUtils.loadDevices(context);
                        refreshDeviceName();
                    }
                }
                break;
                case 100: {
                    // Message 100 treats a known device like 102. An unknown device is built from
                    // the normalised connected MAC and its Bluetooth name, announced with a toast,
                    // saved, and, if a scan result exists, passed to bindDevice.
                    Device device = DeviceUtils.findDeviceByMac(GTX.getConnectDevice().getAddress());
                    if (device != null) {
                        DebugLog.logMessage("连接到设备列表中的设备device:" + device.toJson());
                        DebugLog.logMessage("搜索后连接上设备" + device.getSmartCoreName());
                        deviceName = device.getSmartCoreName();
                        refreshDeviceName();
                        DeviceUtils.saveDevice(context,device);
                        DeviceUtils.loadDevices(context);
                    } else {
                        device = new Device(DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()),GTX.getConnectDevice().getName());

                        DebugLog.logMessage("搜索后连接上设备 查找设备信息");
                        deviceName = device.getSmartCoreName();
                        refreshDeviceName();
                        CommonUtils.showToast(context,device.getSmartCoreName() + "连接成功");
                        String bluetoothMac = "";
                        if (!TextUtils.isEmpty(scanResult)) {
                            // The MAC for binding comes from the last scan text, not from the
                            // connected device, and its colons are removed: AA:BB:CC becomes
                            // AABBCC.
                            bluetoothMac = scanResult.split("\n")[2];
                        }
                        DeviceUtils.saveDevice(context,device);
                        DeviceUtils.loadDevices(context);

                        if (!TextUtils.isEmpty(bluetoothMac)) {
                            devicePresenter.bindDevice(UserSession.getInstance().getCurrentUser(context).getUserId(), "", bluetoothMac.replace(":", ""));
                        }
                    }
                }
                break;
            }
        }
    }
}
