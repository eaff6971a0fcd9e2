/*
 * Runs one Bluetooth connection attempt for a device passed in by intent, then reports back
 * through setResult. onCreate reads the extras and checks that Bluetooth is on. It then either
 * connects straight to a passed BluetoothDevice or, once location permission and (from Android 10)
 * location services are confirmed, scans for a device whose formatted address equals mac. GTX
 * listener callbacks pick which of five status layouts is shown. disconnect later reads whether
 * the success layout is visible to decide whether the device is saved and bound through
 * DevicePresenter. onDeviceSaved and onConnectError finish with a "result" extra of 1 or -1.
 */
package cn.quavero.study.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.util.BleUtil;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.mvp.view.DeviceFwView;
import cn.quavero.study.mvp.view.DeviceView;
import cn.quavero.study.mvp.presenter.DeviceFwPresenter;
import cn.quavero.study.mvp.presenter.DevicePresenter;
import cn.quavero.study.entity.Device;
import cn.quavero.study.entity.FirmwareInfo;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.dialog.DialogUtils;
import cn.quavero.study.view.ConfirmDialog;
import cn.quavero.study.view.UpdateProgressDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class ConnectDeviceActivity extends BaseActivity implements DeviceView, DeviceFwView {

    /**
     * Picks the device source. 0 uses the BluetoothDevice extra "object", 1 uses the "mac" extra,
     * and any other value uses a Device parsed from the "json" extra. Only 0, 1 and 2 start
     * anything in initConnection.
     */
    int connectType;
    DevicePresenter connectPresenter;
    DeviceFwPresenter firmwareTypePresenter;
    /**
     * Kept as a field so its own button handlers can cancel it.
     */
    Dialog permissionDialog;
    /**
     * Set from the intent for type 0, or from a scan report whose address matches mac. While it is
     * still null, scan code 3 shows the no-device layout.
     */
    BluetoothDevice bluetoothDevice;
    /**
     * Read from the intent for type 1, or taken from device.getBlueTooth() for type 2. It is
     * compared with DeviceUtils.formatMac of each scanned address, so it matches only when it is
     * already in that form.
     */
    String mac;
    Device device;
    TextView tvTitle;
    LinearLayout llIntoFind;
    LinearLayout llIntoConnect;
    LinearLayout llNullDevice;
    LinearLayout llConnectSuccess;
    LinearLayout llConnectFail;
    ImageView ivBack;
    ProgressBar progressBarFind;
    ProgressBar progressBarConnecting;
    /**
     * Created lazily by the update listener on its first callback.
     */
    UpdateProgressDialog updateDialog;
    /**
     * Gets the outcome of GTX.connectBluetoothDevice. 1 is treated as success and -1004 shows the
     * fail layout without a toast. Any other code, for example 7, toasts "7" and then shows the
     * fail layout.
     */
    OnCodeListener codeListener = new OnCodeListener() {
        @Override
        public void returnResult(int i) {
            if(i == 1){
                // Device info is requested before disconnect calls GTX.onDestroy. Its answer goes
                // to deviceInfoListener.
                GTX.getDeviceInfo(deviceInfoListener);
                // Only the names "G4" and "GT1" set a firmware type. Any other name, a null device
                // or a null name leaves it unset.
                if(GTX.getConnectDevice()!=null && GTX.getConnectDevice().getName()!=null) {
                    String deviceName = GTX.getConnectDevice().getName();
                    switch (deviceName) {
                        case "G4":
                            firmwareTypePresenter.setFirmwareType("G4");
                            break;
                        case "GT1":
                            firmwareTypePresenter.setFirmwareType("GT1");
                            break;
                    }
                }
                // The success layout must be visible before disconnect runs, because disconnect
                // reads that visibility to choose result 1 and save the device.
                showOnlyLayout(llConnectSuccess);
                disconnect();
            }
            else if(i== -1004){
                showOnlyLayout(llConnectFail);
            }
            else {
                showToast(""+i);
                showOnlyLayout(llConnectFail);
            }

        }
    };
    /**
     * Shows a failure message when no info object comes back. It calls disconnect in every case,
     * which saves and binds the device if the success layout is showing at that moment.
     */
    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult(int i, GTXDeviceInfo gtxDeviceInfo) {
            if(gtxDeviceInfo==null)
                showMessage(R.string.get_device_fail);
            disconnect();
        }
    };

    {
        // 升级监听只是创建，并未注册
        new OnUpdateFwListener() {
            @Override
            public void returnResult(final int code, final int progress) {
                Logger.debug("updateFwListener returnResult() code:" + code + " progress:" + progress);
                // The dialog work touches views, so it is posted to the UI thread. code and
                // progress are final so the Runnable can capture them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (updateDialog != null) {
                            updateDialog.show();
                            // Code 2 feeds the dialog's progress, and progress 100 marks it
                            // complete. Code 1 is only logged, and any other code shows the failed
                            // state.
                            if (code == 2) {
                                Logger.debug("OnUpdateFwListener 安装进度progress:" + progress);
                                updateDialog.setProgress(progress);
                                if (progress == 100) {
                                    updateDialog.complete();
                                }

                            } else if (code == 1) {
                                Logger.debug("OnUpdateFwListener 下载进度progress:" + progress);

                            } else{
                                updateDialog.showFailed();
                            }
                        } else {
                            // With no dialog yet, the callback only creates and shows it without
                            // applying this code or progress. The dialog reflects values from the
                            // next callback on.
                            updateDialog = new UpdateProgressDialog((Activity) context);
                            updateDialog.show();
                        }
                    }
                });
            }
        };
    }

    /**
     * Gets scan events from GTX.searchBluetoothDevices. Code 2 with a device whose formatted
     * address equals mac stores it and connects. Code 3 shows the no-device layout only if nothing
     * has matched yet, and any other code toasts its number and shows the no-device layout.
     */
    OnBluetoothFindListener bluetoothFindListener = new OnBluetoothFindListener() {
        @Override
        public void returnResult(int i, BluetoothDevice bluetoothDevice, short i1) {
            if(i == 2){
                if(bluetoothDevice!=null) {
                    String btMac = DeviceUtils.formatMac(bluetoothDevice.getAddress());
                    if(mac.equals(btMac)){
                        ConnectDeviceActivity.this.bluetoothDevice = bluetoothDevice;
                        connectDevice(bluetoothDevice);
                    }
                }
            }
            else if(i == 3) {
                if(ConnectDeviceActivity.this.bluetoothDevice == null){
                    showOnlyLayout(llNullDevice);
                }
            }
            else{
                showToast(""+i);
                showOnlyLayout(llNullDevice);
            }
        }
    };

    /**
     * Must run after ButterKnife.bind, since it writes to tvTitle and both progress bars. "type"
     * defaults to 1, so an intent carrying only "mac" takes the scan path.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if(intent==null) {
            finish();
            return;
        }

        connectType = intent.getIntExtra("type", 1);
        if(connectType ==0) {
            bluetoothDevice = intent.getParcelableExtra("object");
            if(bluetoothDevice == null)
                finish();
        }
        else if(connectType ==1){
            mac = intent.getStringExtra("mac");
            if(mac==null || mac.length() ==0)
                finish();
        }
        else{
            device = (Device) JsonUtils.jsonStrToObject(intent.getStringExtra("json"), Device.class);
            if(device==null)
                finish();
        }
        Logger.info("连接蓝牙类型：" + connectType);
        tvTitle.setText(R.string.connect_device);
        //适配android6.0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            progressBarFind.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.loading_frame));
            progressBarConnecting.setIndeterminateDrawable(ContextCompat.getDrawable(context, R.drawable.loading_frame));
        }
    }

    /**
     * Attaches both presenters and then starts the path for connectType. onActivityResult calls it
     * again once Bluetooth is turned on, which creates fresh presenters.
     */
    protected void initConnection() {
        connectPresenter = new DevicePresenter();
        connectPresenter.attachView(this);
        firmwareTypePresenter = new DeviceFwPresenter();
        firmwareTypePresenter.attachView(this);
        // If Bluetooth is off, the enable prompt has been launched with request code 10. The flow
        // continues in onActivityResult.
        if(!ensureBluetoothEnabled())
            return;
        // Type 0 already holds a BluetoothDevice, so it skips the permission check and the scan.
        // Types 1 and 2 go through requestLocationPermission to reach the scan.
        if(connectType ==0) {
            connectDevice(bluetoothDevice);
        }
        else if(connectType ==1) {
            Log.d("Test","find1");
            requestLocationPermission();
        }
        else if(connectType ==2 && device != null){
            // Type 2 takes mac from the parsed Device before scanning. A type above 2, or type 2
            // with a null device, starts nothing.
            mac = device.getBlueTooth();
            requestLocationPermission();
            Log.d("Test","find2");
        }
    }

    /**
     * Runs after ButterKnife.bind, so this listener replaces the debounced one the binding put on
     * the same back view. A tap there finishes without calling disconnect.
     */
    protected void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Click target wired by the view binding. The retry view restarts the permission check and
     * then the scan.
     */
    public void OnClicked(View view){
        switch (view.getId()) {
            case R.id.iv_left:
                disconnect();
                break;
            case R.id.tv_find_device_retry:
                Log.d("Test","find3");
                requestLocationPermission();
                break;
        }
    }

    /**
     * Shown when runtime location permission is denied. Cancel toasts and closes the activity.
     * Settings opens location settings without a request code, so nothing here resumes the scan
     * when the user returns.
     */
    public void showPermissionDialog(){
        View v = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogUtils.createDialog(ConnectDeviceActivity.this, v, false, 50);
        TextView tvCancel = v.findViewById(R.id.tv_dialog_cancel);
        TextView tvSetting = v.findViewById(R.id.tv_dialog_setting);
        TextView tvHint = v.findViewById(R.id.tv_dialog_hint);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvHint.setText(R.string.location_permission_hint);
        tvTitle.setText(R.string.location_permission);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                showToast(R.string.please_open_location_permission);
                finish();
            }
        });
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();
                startActivity(ActivityHelper.getLocationSettingsIntent(context));
            }
        });
        permissionDialog.show();
    }

    //蓝牙没开的启动开启
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the Bluetooth enable prompt. A non-OK result returns and leaves the
        // screen as it is. OK checks the adapter again, then finishes or retries initConnection.
        if(requestCode == 10){
            if (resultCode != Activity.RESULT_OK)
                return;
            if(!BleUtil.getInstance().getBluetoothAdapter().isEnabled())
                finish();
            else
                initConnection();
        }
        else if (requestCode == 30) {
            // Request code 30 is the location settings screen. If location is still off after
            // returning, the activity closes.
            if(ActivityHelper.isLocationEnabled(ConnectDeviceActivity.this))
                startFindDevice();
            else
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        ButterKnife.bind(this);

        // Extras must be read before initConnection uses connectType. bindListeners must follow
        // ButterKnife.bind so its back listener wins.
        readIntentExtras();
        bindListeners();
        initConnection();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs disconnect, which may save and bind the device. It then returns false
        // without calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disconnect();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * After each call exactly one of the five layouts is visible. disconnect, onDeviceSaved and
     * onConnectError read llConnectSuccess visibility as the outcome, and this is the only code
     * here that changes it.
     */
    private void showOnlyLayout(LinearLayout visibleLayout){
        llIntoFind.setVisibility(View.GONE);
        llIntoConnect.setVisibility(View.GONE);
        llNullDevice.setVisibility(View.GONE);
        llConnectSuccess.setVisibility(View.GONE);
        llConnectFail.setVisibility(View.GONE);
        visibleLayout.setVisibility(View.VISIBLE);
    }

    private void requestLocationPermission(){
        // Asks at runtime only when coarse location is not yet held, requesting coarse and fine
        // together. A grant and an already-held permission both continue in
        // checkLocationPermission.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            AndPermission.with(this)
                    .runtime()
                    .permission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            checkLocationPermission(ConnectDeviceActivity.this);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            showPermissionDialog();
                        }
                    })
                    .start();
        }
        else{
            checkLocationPermission(this);
        }
    }

    private void checkLocationPermission(Activity activity){
        // Before Android 10 the scan starts as soon as permission is held. From Android 10
        // location services must also be on; otherwise a ConfirmDialog offers settings (type 0) or
        // leaving (type 2), and it ignores other types.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            startFindDevice();
        }
        else{
            if(ActivityHelper.isLocationEnabled(activity))
                startFindDevice();
            else {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int type) {
                        switch (type) {
                            case 0:
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                try {
                                    // Code 30 returns control to onActivityResult, which scans or
                                    // finishes depending on whether location is now on. If no
                                    // location settings screen exists, general settings opens with
                                    // the same code.
                                    startActivityForResult(intent, 30);
                                } catch (ActivityNotFoundException ifGalaxyNexus) {
                                    // 没有定位设置页面时，跳到系统的设置页面
                                    intent.setAction(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 30);
                                } catch (Exception e) {
                                    Logger.warn("exp  " + e);
                                }
                                break;
                            case 2:
                                dialog.dismiss();
                                finish();
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Shows the searching layout. Scan results arrive in bluetoothFindListener.
     */
    private void startFindDevice(){
        showOnlyLayout(llIntoFind);
        Log.d("Test","findDevice");
        GTX.searchBluetoothDevices(bluetoothFindListener, null);
    }

    /**
     * Shows the connecting layout. The outcome arrives in codeListener.
     */
    private void connectDevice(BluetoothDevice bluetoothDevice){
        showOnlyLayout(llIntoConnect);
        GTX.connectBluetoothDevice(codeListener, bluetoothDevice,null);
    }

    /**
     * Acts only on result 1. Type 0 saves the raw address but binds its formatted form, and skips
     * both steps if the address is empty. Type 1 saves mac as given and binds it formatted. Any
     * other type stores the whole Device and binds using getSmartGuid() and getBlueTooth().
     */
    private void saveDevice(int result){
        if(result==1) {
            if (connectType == 0) {
                if(!TextUtils.isEmpty(bluetoothDevice.getAddress())) {
                    DeviceUtils.saveMac(context, bluetoothDevice.getAddress());
                    connectPresenter.bindDevice("", DeviceUtils.formatMac(bluetoothDevice.getAddress()));
                }
            } else if (connectType == 1) {
                DeviceUtils.saveMac(context, mac);
                connectPresenter.bindDevice("", DeviceUtils.formatMac(mac));
            } else {
                DeviceUtils.saveDeviceInfo(context, device);
                connectPresenter.bindDevice(device.getSmartGuid(), device.getBlueTooth());
            }
        }
    }

    private void disconnect(){
        // Ends the GTX session first, then takes the outcome from the visible layout. The success
        // layout gives 1 and anything else gives -1, for which saveDevice does nothing.
        GTX.onDestroy();
        int result = -1;
        if (llConnectSuccess.getVisibility() == View.VISIBLE) {
            result = 1;
        }
        saveDevice(result);

    }

    /**
     * Returns true when the adapter is on. Otherwise it launches the system enable prompt with
     * request code 10 and returns false so the caller stops.
     */
    private boolean ensureBluetoothEnabled(){
        if(!BleUtil.getInstance().getBluetoothAdapter().isEnabled()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10);
            return false;
        }
        return true;
    }

    @Override
    public void onDeviceSaved(Device result){

            if(result!=null) {
                device = result;
                DeviceUtils.updateDevice(context, result);
            }
        Intent intent = new Intent();
        int re = -1;
        if(llConnectSuccess.getVisibility() == View.VISIBLE){
            re = 1;
        }
        intent.putExtra("result", re);
        // -1 is the value of Activity.RESULT_OK, so the caller always receives OK here. It must
        // read the "result" extra to tell success from failure.
        setResult(-1, intent);
        finish();
        Log.d("Test"," finish ConnectionActivity");
    }

    @Override
    public void onFirmwareInfo(FirmwareInfo firmwareInfo){
        if(firmwareInfo!=null) {
            AppState.firmwareInfo = firmwareInfo;
            Logger.debug("deviceFw:" + firmwareInfo.toJson());
        }
    }

    @Override
    public void onFirmwareUpdate(FirmwareInfo firmwareInfo) {

    }

    @Override
    public void onConnectError(Throwable e){
        Logger.error("throwable  " + e.toString());
        Intent intent = new Intent();
        int re = -1;
        if(llConnectSuccess.getVisibility() == View.VISIBLE){
            re = 1;
        }
        intent.putExtra("result", re);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onMessage(int message, String msg) {

    }

    @Override
    public void onStatusChanged(int i, int i1, int i2, int i3) {

    }
}
