/*
 * Finds one Bluetooth printer by MAC address, connects to it through the GTX SDK, binds it to the
 * current user through DevicePresenter, and returns the outcome to the calling activity. init
 * reads either a scanned BluetoothDevice (type 0) or a stored Device as JSON (type 2), then starts
 * a firmware lookup. Before scanning it makes sure Bluetooth is on (request 10), location
 * permission is granted and, on Android Q and later, GPS is on (request 30). A scan match leads to
 * connectListener, then usually to deviceInfoListener, then to bindDevice, and onDeviceAdded
 * finishes with the result. The callbacks share bluetoothMac, bluetoothDevice, device and the
 * disconnected flag.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.callback.FirmwareListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.presenter.FirmwarePresenter;
import cn.quavero.XGWangYi.ui.print.WarningActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.GpsTipDialog;
import cn.quavero.XGWangYi.view.UpdateLoadingDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnDeviceStateListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.task.UpdateFwTask;
import cn.quavero.gtx.util.BleUtil;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class ConnectDeviceActivity extends BaseActivity implements DeviceListener, FirmwareListener {


    TextView tvTitle;
    LinearLayout llIntoFind;
    LinearLayout llIntoConnect;
    LinearLayout llNullDevice;
    LinearLayout llConnectSuccess;
    LinearLayout llConnectFail;
    ImageView ivBack;
    TextView tvState;
    ImageView ivLoad;
    ImageView ivConn;
    String userId;
    String bluetoothMac;
    BluetoothDevice bluetoothDevice;
    Device device;
    int connectType;
    DevicePresenter bindPresenter;
    FirmwarePresenter firmwarePresenter;
    UpdateLoadingDialog updateDialog;
    Dialog permissionDialog;
    /**
     * Set by deviceStateListener when the connection state changes, and cleared after it has been
     * used once to report LOW_BATTERY.
     */
    public boolean disconnected;

    @Override
    public void onFirmwareApplied(FirmwareInfo info) {
        // Only this firmware callback acts on a result; onFirmwareFound and onFirmwareCode do
        // nothing here.
        if (info != null) {
            DeviceUtils.saveFirmwareInfo(info, this.mContext);
        }
    }

    @Override
    public void onFirmwareFound(FirmwareInfo info) {
    }

    @Override
    public void onFirmwareCode(int code) {
    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {
    }

    @Override
    public void onDeviceAdded(Device device) {
        // Stops the scan or connection work before leaving, because finish() runs at the end of
        // both branches.
        GTX.stopAllTask();
        int result;
        if (device != null) {
            DebugLog.logInfo(" device   >>>>>>>>    " + device.toJson());
            // The parameter hides the field, so the field is assigned only when the bind returned
            // a device.
            this.device = device;
            DebugLog.logInfo("  bindDeviceResult  " + UserSession.connectedDevice);
            if (UserSession.connectedDevice != null) {
                // Overwrites the version with the one that deviceInfoListener stored in
                // UserSession; it is skipped when no device info was read.
                this.device.setSmartCoreSWVersion("" + UserSession.connectedDevice.getVersion());
            }
            showOnlyLayout(this.llConnectSuccess);
            DeviceUtils.saveDevice(this.mContext, this.device);
            result = 1;
        } else {
            showShortToast(R.string.bind_device_fail);
            GTX.disConnectDevice();
            showOnlyLayout(this.llConnectFail);
            result = -1;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // On failure this.device may still hold the Device made by deviceInfoListener or read from
        // JSON, so device_id is not always null when result is -1.
        intent.putExtra("device_id", this.device != null ? this.device.getSmartGuid() : null);
        // RESULT_OK is sent on both branches, so callers must read the "result"
        // extra to tell success (1) from failure (-1).
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeviceRemoved(Device device) {
    }

    @Override
    public void onDeviceNamed(int code, String name) {
    }

    @Override
    public void onDeviceRange(int code, int led, int buz, int speed) {
    }

    @Override
    public void onDeviceCode(int code) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void error(Throwable e) {
        DebugLog.logInfo("error  " + e.toString());
        Intent intent = new Intent();
        // The success layout is visible only after onDeviceAdded succeeded, so
        // any other error leaves the screen open with no result set.
        int result = this.llConnectSuccess.getVisibility() == View.VISIBLE ? 1 : -1;
        if (result == 1) {
            // The success layout appears only after a device match and a successful bind, so
            // bluetoothDevice and device are both set here.
            DeviceUtils.addDevice(this.mContext, new Device(DeviceUtils.normalizeMac(this.bluetoothDevice.getAddress()), this.bluetoothDevice.getName()));
            intent.putExtra("result", result);
            intent.putExtra("device_id", this.device.getSmartGuid());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void findViewById() {
        // Runs after ButterKnife.bind in onCreate, so the bound views are already assigned.
        this.tvTitle.setText(R.string.add_device);
        // Both loading images animate the same GIF resource, one for the search panel and one for
        // the connect panel.
        Glide.with(this).asGif().load(Integer.valueOf(R.mipmap.ico_load_gif)).into(this.ivLoad);
        Glide.with(this).asGif().load(Integer.valueOf(R.mipmap.ico_load_gif)).into(this.ivConn);
    }

    @Override
    protected void init() {
        // Presenters are attached before any request is made, so their callbacks can reach this
        // activity. init can run a second time from onActivityResult, which repeats every step
        // below.
        this.bindPresenter = new DevicePresenter();
        this.bindPresenter.attachView(this);
        this.firmwarePresenter = new FirmwarePresenter();
        this.firmwarePresenter.attachView(this);
        // This user id is sent with the bind request and is written to G5SE devices in
        // deviceInfoListener.
        this.userId = UserSession.getInstance().getCurrentUser(this.mContext).getUserId();
        Intent intent = getIntent();
        if (intent == null) {
            GTX.stopAllTask();
            finish();
            return;
        }
        // Only types 0 and 2 set bluetoothMac. Any other type, including the default 1, reaches
        // the check below with an empty MAC and finishes.
        this.connectType = intent.getIntExtra("type", 1);
        switch (this.connectType) {
            case 0:
                BluetoothDevice extraDevice = (BluetoothDevice) intent.getParcelableExtra("object");
                if (extraDevice == null) {
                    finish();
                    return;
                }
                // An empty address leaves bluetoothMac unset, so the activity finishes after the
                // switch.
                if (!TextUtils.isEmpty(extraDevice.getAddress())) {
                    this.bluetoothMac = DeviceUtils.normalizeMac(extraDevice.getAddress());
                }
                if (!TextUtils.isEmpty(extraDevice.getName())) {
                    DebugLog.logMessage("通过蓝牙搜索连接设备 获取设备最新固件信息" + extraDevice.getName());
                    // The firmware lookup runs alongside the scan and does not block it.
                    this.firmwarePresenter.checkFirmwareVersion(getFirmwareModel(extraDevice.getName()));
                    break;
                }
                break;
            case 2:
                this.device = JsonUtils.jsonStrToObject(intent.getStringExtra("json"), Device.class);
                if (this.device == null) {
                    finish();
                    return;
                }
                if (!TextUtils.isEmpty(this.device.getBlueName())) {
                    DebugLog.logMessage("通过设备信息连接设备 获取设备最新固件信息");
                    this.firmwarePresenter.checkFirmwareVersion(getFirmwareModel(this.device.getBlueName()));
                }
                // The stored MAC is used as it is. The scan listener compares it with normalized
                // scan addresses through DeviceUtils.macEquals.
                this.bluetoothMac = this.device.getBlueTooth();
                DebugLog.logMessage("bluetoothMac:" + this.bluetoothMac);
                break;
        }
        if (!TextUtils.isEmpty(this.bluetoothMac)) {
            // When Bluetooth is off, this returns false after opening the enable prompt. The flow
            // then continues in onActivityResult.
            if (ensureBluetoothEnabled()) {
                searchWithPermission();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the Bluetooth enable request from ensureBluetoothEnabled. On RESULT_OK the
        // adapter is re-checked before the whole init runs again.
        if (requestCode == 10) {
            if (resultCode != RESULT_OK) {
                finish();
            } else if (BleUtil.getInstance().getBluetoothAdapter().isEnabled()) {
                init();
            } else {
                finish();
            }
        } else if (requestCode == 30) {
            if (CommonUtils.isGpsEnabled(this)) {
                startSearch();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView calls in init.
        this.bindPresenter.detachView();
        this.firmwarePresenter.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super bypasses Activity's default back handling, so leaving
        // goes through ivBack, which also stops GTX tasks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        // ButterKnife.bind ran earlier in onCreate, so this replaces the debounced listener it set
        // on ivBack. A back tap therefore stops GTX tasks and finishes, and does not go through
        // OnClicked.
        this.ivBack.setOnClickListener(view -> {
            GTX.stopAllTask();
            finish();
        });
    }

    @Override
    protected void reLayout() {
    }

    public void OnClicked(View view) {
        int id = view.getId();
        // The first test cannot change the outcome, so only the retry view starts the search
        // again. Retry repeats the permission and GPS checks.
        if (id != R.id.iv_back && id == R.id.tv_find_device_retry) {
            searchWithPermission();
        }
    }

    private boolean ensureBluetoothEnabled() {
        if (BleUtil.getInstance().getBluetoothAdapter().isEnabled()) {
            return true;
        }
        // startActivityForResult with request 10; the answer arrives in onActivityResult.
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 10);
        return false;
    }

    private void searchWithPermission() {
        // Only coarse location is checked, but both coarse and fine are
        // requested.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(this).runtime().permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    ConnectDeviceActivity.this.checkLocationAndSearch(ConnectDeviceActivity.this);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // A denial does not retry on its own. The dialog lets the user leave or open
                    // the app settings.
                    ConnectDeviceActivity.this.showLocationPermissionDialog();
                }
            }).start();
        } else {
            checkLocationAndSearch(this);
        }
    }

    private void startSearch() {
        showOnlyLayout(this.llIntoFind);
        DebugLog.logInfo("findDevice ");
        // Results arrive in bluetoothFindListener, which stops the scan at the first MAC match.
        GTX.searchBluetoothDevices(this.bluetoothFindListener, null);
    }

    private void bindDevice() {
        DebugLog.logMessage("绑定设备");
        // Binds with the normalized MAC of the matched device and an empty second argument. When
        // the outcome reaches onDeviceAdded, GTX tasks are stopped and the activity finishes.
        this.bindPresenter.bindDevice(this.userId, "", DeviceUtils.normalizeMac(this.bluetoothDevice.getAddress()));
    }

    public void showLocationPermissionDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        // Cancel finishes the activity. Settings only opens the app settings page, and nothing
        // here resumes the search when the user returns, since onResume only calls super.
        this.permissionDialog = DialogFactory.createCenteredDialogWithMargin(this, v, false, 50);
        TextView tvDialogCancel = (TextView) v.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSetting = (TextView) v.findViewById(R.id.tv_dialog_setting);
        TextView tvDialogHint = (TextView) v.findViewById(cn.quavero.XGWangYi.R.id.tv_dialog_hint);
        TextView tvDialogTitle = (TextView) v.findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        tvDialogHint.setText(R.string.location_permission_hint);
        tvDialogTitle.setText(R.string.location_permission);
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectDeviceActivity.this.permissionDialog.cancel();
                ConnectDeviceActivity.this.showLongToast(R.string.please_open_location_permission);
                ConnectDeviceActivity.this.finish();
            }
        });
        tvDialogSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectDeviceActivity.this.permissionDialog.cancel();
                ConnectDeviceActivity.this.startActivity(CommonUtils.buildAppSettingsIntent(ConnectDeviceActivity.this.mContext));
            }
        });
        this.permissionDialog.show();
    }

    private void showOnlyLayout(LinearLayout llShow) {
        // Exactly one of the five panels is visible afterwards. error() relies on this when it
        // reads llConnectSuccess as a success flag.
        this.llIntoFind.setVisibility(View.GONE);
        this.llIntoConnect.setVisibility(View.GONE);
        this.llNullDevice.setVisibility(View.GONE);
        this.llConnectSuccess.setVisibility(View.GONE);
        this.llConnectFail.setVisibility(View.GONE);
        llShow.setVisibility(View.VISIBLE);
    }

    // Maps a Bluetooth device name to the model name used for the firmware lookup; unknown names give "".
    public String getFirmwareModel(String name) {
        // Example: "QUAVERO GO PRO" gives "QuaveroGOPro" and "GT1" gives "YDGT1". Callers pass
        // only non-empty names; a null name would throw NullPointerException in the string switch.
        String model = "QuaveroG4";
        // The match is exact and case-sensitive. "QUAVERO G4" and "G4HD" keep the initial
        // "QuaveroG4", while the bare "G4" maps to "YDG4".
        switch (name) {
            case "QUAVERO GT1":
                model = "QuaveroGT1";
                break;
            case "QUAVERO GO":
                model = "QuaveroGo";
                break;
            case "QUAVERO G4":
            case "G4HD":
                break;
            case "QUAVERO G4HD":
                model = "MemobirdG4HD";
                break;
            case "QUAVERO GO PRO":
                model = "QuaveroGOPro";
                break;
            case "QUAVERO G5SE":
                model = "MemobirdG5SE";
                break;
            case "G4":
                model = "YDG4";
                break;
            case "GT1":
                model = "YDGT1";
                break;
            case "JIANYIBEE G4HD":
                model = "JIANYIBEEG4HD";
                break;
            default:
                model = "";
                break;
        }
        return model;
    }

    private void checkLocationAndSearch(Activity activity) {
        // Only Android Q and later require GPS to be on before scanning. Older versions start the
        // search directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!CommonUtils.isGpsEnabled(activity)) {
                GpsTipDialog gpsTipDialog = new GpsTipDialog(this);
                gpsTipDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        // Index 0 opens the location settings and index 2 finishes the activity.
                        // Any other index leaves the dialog open and does nothing.
                        if (index != 0) {
                            if (index == 2) {
                                gpsTipDialog.dismiss();
                                ConnectDeviceActivity.this.finish();
                                return;
                            }
                            return;
                        }
                        gpsTipDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        try {
                            ConnectDeviceActivity.this.startActivityForResult(intent, 30);
                        } catch (ActivityNotFoundException e) {
                            // When the device has no location settings screen, the general
                            // settings screen is opened with the same request code, so
                            // onActivityResult still checks GPS on return.
                            intent.setAction("android.settings.SETTINGS");
                            ConnectDeviceActivity.this.startActivityForResult(intent, 30);
                        } catch (Exception e2) {
                            DebugLog.logInfo("exp  " + e2);
                        }
                    }
                });
                gpsTipDialog.show();
                return;
            }
            startSearch();
            return;
        }
        startSearch();
    }

    private void connectBluetoothDevice(BluetoothDevice device) {
        showOnlyLayout(this.llIntoConnect);
        GTX.connectBluetoothDevice(this.connectListener, device, null);
        // Only the G5SE model gets printer-state callbacks, which may open WarningActivity.
        if ("QUAVERO G5SE".equals(device.getName())) {
            GTX.setDeviceStateListener(this.deviceStateListener);
        }
    }

    OnCodeListener connectListener = new OnCodeListener() {
        @Override
        public void returnResult(int code) {
            if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                ConnectDeviceActivity.this.tvState.setText("连接成功！正在绑定设备，请稍候");
                // With no connected device the screen stays on the connecting panel, and no bind
                // is attempted.
                if (GTX.getConnectDevice() == null) {
                    return;
                }
                // Names containing "Cubinote-" skip reading device info, so
                // UserSession.connectedDevice is not updated on that path.
                if (GTX.getConnectDevice().getName() != null && GTX.getConnectDevice().getName().contains("Cubinote-")) {
                    DebugLog.logInfo(" cubinote device ");
                    ConnectDeviceActivity.this.bindDevice();
                    return;
                }
                DebugLog.logMessage("蓝牙获取设备信息");
                GTX.getDeviceInfo(ConnectDeviceActivity.this.deviceInfoListener);
            } else if (code == GTXKey.RESULT.COMMON_FAIL) {
                ConnectDeviceActivity.this.showOnlyLayout(ConnectDeviceActivity.this.llConnectFail);
            } else {
                // Codes other than success and fail are shown to the user as raw numbers.
                ConnectDeviceActivity.this.showShortToast("" + code);
                ConnectDeviceActivity.this.showOnlyLayout(ConnectDeviceActivity.this.llConnectFail);
            }
        }
    };
    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int code, GTXDeviceInfo deviceInfo) {
            // A fresh Device is made on every callback. The version is copied only when both the
            // connected device and deviceInfo are non-null.
            ConnectDeviceActivity.this.device = new Device();
            if (!(GTX.getConnectDevice() == null || deviceInfo == null)) {
                deviceInfo.setMac(DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()));
                ConnectDeviceActivity.this.device.setSmartCoreSWVersion(deviceInfo.getVersion() + "");
                if ("QUAVERO G5SE".equals(GTX.getConnectDevice().getName())) {
                    DebugLog.logMessage("获取设备信息后 保存到设备用户Id");
                    // Saving the user id is asynchronous and does not wait before the bind below;
                    // its outcome only changes the status text in userIdListener.
                    GTX.saveUserId(ConnectDeviceActivity.this.userId, ConnectDeviceActivity.this.userIdListener);
                }
            }
            // Stored even when null, and the bind proceeds whatever the code was.
            UserSession.connectedDevice = deviceInfo;
            ConnectDeviceActivity.this.bindDevice();
        }
    };
    OnCodeListener userIdListener = new OnCodeListener() {
        @Override
        public void returnResult(int code) {
            DebugLog.logMessage("切换用户Id结果" + code);
            if (code == GTXKey.RESULT.SEND_SUCCESS) {
                ConnectDeviceActivity.this.tvState.setText("连接成功！正在获取设备信息，请稍候");
            }
        }
    };
    private final OnDeviceStateListener deviceStateListener = new OnDeviceStateListener() {
        @Override
        public void onBlueToothStateChanged(int state) {
            Log.i("GTX", "onBlueToothStateChanged:" + state);
            // Trace: states 3, 4 and 9 fall through to the assignment below, state 5 sets the flag
            // and returns, and any other state leaves the flag unchanged.
            if (state != 3) {
                if (state != 4) {
                    if (state == 5) {
                        DebugLog.logInfo(" MESSAGE_DISCONNECTED ");
                        ConnectDeviceActivity.this.disconnected = true;
                        return;
                    }
                    if (state != 9) {
                        return;
                    }
                }
            } else {
                DebugLog.logInfo("设备连接成功");
            }
            ConnectDeviceActivity.this.disconnected = true;
        }

        @Override
        public void onPrinterStateChanged(int status, int errorStatus, String message) {
            Log.i("GTX", "onPrinterStateChanged:" + status);
            int type = GTXKey.DEVICE_STATE.NORMAL_BATTERY;
            // LOW_BATTERY is sent only once per flagged state change. Example: status 50 right
            // after state 5 sends LOW_BATTERY and clears the flag, and the next status 50 sends
            // NORMAL_BATTERY.
            if (status <= 71 && ConnectDeviceActivity.this.disconnected) {
                type = GTXKey.DEVICE_STATE.LOW_BATTERY;
                ConnectDeviceActivity.this.disconnected = false;
            }
            try {
                Intent intent = new Intent(ConnectDeviceActivity.this.mContext, WarningActivity.class);
                // NEW_TASK is set because the intent is started from mContext rather than through
                // the activity's own startActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("device_state", new int[]{type, errorStatus});
                if (ConnectDeviceActivity.this.mContext != null) {
                    ConnectDeviceActivity.this.mContext.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                DebugLog.logInfo("activityNotFound");
            }
        }
    };
    OnUpdateFwListener updateFwListener = new OnUpdateFwListener() {
        @Override
        public void returnResult(int code, int progress) {
            DebugLog.logMessage("updateFwListener returnResult() code:" + code + " progress:" + progress);
            // GTX may call back off the main thread, so dialog updates are posted to the UI
            // thread.
            ConnectDeviceActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ConnectDeviceActivity.this.updateDialog != null) {
                        ConnectDeviceActivity.this.updateDialog.show();
                        // Install progress drives the bar and shows success at 100. Download
                        // progress is only logged, and any other code shows the fail state.
                        if (code == UpdateFwTask.taskCode_install) {
                            DebugLog.logMessage("OnUpdateFwListener 安装进度progress:" + progress);
                            ConnectDeviceActivity.this.updateDialog.setProgress(progress);
                            if (progress == 100) {
                                ConnectDeviceActivity.this.updateDialog.showSuccessState();
                            }
                        } else if (code == UpdateFwTask.taskCode_downLoad) {
                            DebugLog.logMessage("OnUpdateFwListener 下载进度progress:" + progress);
                        } else {
                            ConnectDeviceActivity.this.updateDialog.showFailState();
                        }
                    } else {
                        // The first callback only creates and shows the dialog, so its code and
                        // progress are not applied. mContext must be an Activity for this cast.
                        ConnectDeviceActivity.this.updateDialog = new UpdateLoadingDialog((Activity) ConnectDeviceActivity.this.mContext);
                        ConnectDeviceActivity.this.updateDialog.show();
                    }
                }
            });
        }
    };

    OnBluetoothFindListener bluetoothFindListener = new OnBluetoothFindListener() {
        @Override
        public void returnResult(int i, BluetoothDevice device, short rssi) {
            if (i == GTXKey.RESULT.FIND_DEVICE_GET_ONE) {
                if (device != null) {
                    String mac = DeviceUtils.normalizeMac(device.getAddress());
                    DebugLog.logInfo("mac " + mac + "  mac1  " + bluetoothMac);
                    // Both sides pass through DeviceUtils.macEquals, so a stored MAC from JSON can
                    // still match a normalized scan address.
                    if (DeviceUtils.macEquals(mac, bluetoothMac)) {
                        DebugLog.logMessage("停止搜索蓝牙设备，开始链接蓝牙");
                        GTX.stopSearchDevice();
                        bluetoothDevice = device;
                        connectBluetoothDevice(bluetoothDevice);
                    }
                }
            } else if (i == GTXKey.RESULT.FIND_DEVICE_FINISH_TASK) {//没有扫描到
                DebugLog.logInfo("    ");
                // bluetoothDevice keeps its value across retries, so after any earlier match a
                // finished scan does not show the not-found panel.
                if (ConnectDeviceActivity.this.bluetoothDevice == null) {
                    showOnlyLayout(llNullDevice);
                }
            } else {//扫描失败
                // Scan errors are shown as the raw code, followed by the not-found panel.
                showShortToast(i + "");
                showOnlyLayout(llNullDevice);
            }
        }
    };
}
