/*
 * Shows one Bluetooth device's details and settings from the list held in AppState, selected by
 * the "position" argument, and manages its firmware updates. Creating the view binds the fields,
 * then runs initData, initListeners and initPresenter in that order. initData reads device info
 * through GTX, and that callback fills the screen and then asks the presenter for firmware info.
 * The presenter's answers in onDeviceFwResult or onLatestFwResult can open the update dialog,
 * which drives GTX.updateFw through updateFwListener. Settings screens and the connect screen
 * report back through onActivityResult under request codes 23, 24 and 11.
 */
package cn.quavero.study.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.callback.OnDialogClickListener;
import cn.quavero.study.mvp.view.DeviceFwView;
import cn.quavero.study.mvp.presenter.DeviceFwPresenter;
import cn.quavero.study.entity.Device;
import cn.quavero.study.entity.FirmwareInfo;
import cn.quavero.study.entity.HttpParameterData;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.PreferenceUtils;
import cn.quavero.study.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.study.view.ConfirmDialog2;
import cn.quavero.study.view.SwitchMain;
import cn.quavero.study.view.UpdateProgressDialog;

public class DetailBluetoothFragment extends BaseFragment implements DeviceFwView {

    ImageView ivBack;
    TextView tvTitle;
    TextView tvDeviceName;

    TextView tvDeviceBluetooth;

    TextView tvPrintDeep;
    TextView tvAutoPower;
    TextView tvDeviceId;
    SwitchMain switchLed;
    TextView tvDeviceElectricity;
    TextView tvDeviceVersion;
    RelativeLayout rlAutoPower;
    RelativeLayout rlNotePrint;
    RelativeLayout rlDeviceFw;
    RelativeLayout rlDeviceGuid;
    /**
     * Counts finger lifts on the device ID row inside one 300 ms window; handleGuidTap reads it
     * and resets it to 0.
     */
    int touchCount = 0;
    private Unbinder unbinder;
    Device device;

    /**
     * Index into AppState.devices. It is read from the arguments, and becomes 0 after a reconnect
     * succeeds.
     */
    int position;

    DeviceFwPresenter presenter;
    UpdateProgressDialog updateDialog;

    Dialog loadingDialog;

    /**
     * Stays null until the first GTX.getDeviceInfo answer. While null, the print-depth and
     * auto-power rows open the connect screen, and loadDeviceInfo asks for the info again.
     */
    GTXDeviceInfo deviceInfo;

    public DetailBluetoothFragment() {
        // Listener that is built here but never kept
        new OnCodeListener() {
            @Override
            public void returnResult(int code) {
                if (code != 1 && code != -1004) {
                    showTip("" + code);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and bound before initData, because initData writes to
        // tvTitle. initPresenter runs last because it reads the device that initData sets.
        rootView = inflater.inflate(R.layout.fragment_device_detail_bluetooth, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        initListeners();
        initPresenter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so no callback that arrives after this point may
        // touch the views.
        unbinder.unbind();
        GTX.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device is read again on every resume, so a change made in DeviceSettingActivity
        // (such as a new name) shows on return.
        device = AppState.devices.get(position);
        Log.d("Test", " position " + position + "    " + device.toJson());
        showDevice(device);
    }

    private void showUpdateDialog(final FirmwareInfo firmwareInfo) {
        // Asks the user to confirm the update. A choice of 0 opens a progress dialog and starts
        // GTX.updateFw with the given firmware's path and version.
        ConfirmDialog2 cd = new ConfirmDialog2((Activity) context, getString(R.string.find_newfw_version), getString(R.string.update_fw), 0);
        cd.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(int which) {
                if (which == 0) {
                    updateDialog = new UpdateProgressDialog((Activity) context);

                    updateDialog.show();
                    updateDialog.setProgress(0f);
                    Logger.debug("  start update fw ");
                    GTX.updateFw(firmwareInfo.getPath(), firmwareInfo.getVersion(), updateFwListener);
                    updateDialog.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            // Any button on the progress dialog stops the running update first. A
                            // choice of -1 then restarts it from 0%, and a choice of 0 shows the
                            // new version, e.g. version 23 becomes "V2.3".
                            GTX.stopUpdateFw();
                            if (which == -1) {
                                updateDialog.show();
                                updateDialog.setProgress(0f);
                                GTX.updateFw(firmwareInfo.getPath(), firmwareInfo.getVersion(), updateFwListener);
                            }
                            if (which == 0) {
                                tvDeviceVersion.setText("V" + (firmwareInfo.getVersion() / 10) + "." + (firmwareInfo.getVersion() % 10));
                            }
                        }
                    });
                }
            }
        });
        cd.show();
    }

    /**
     * Receives update progress from GTX. Status 2 carries a percentage, and 100 marks the update
     * complete. Status 1 is ignored, and any other status marks the update failed.
     */
    OnUpdateFwListener updateFwListener = new OnUpdateFwListener() {
        @Override
        public void returnResult(final int status, final int progress) {
            // The listener stays set on GTX after the fragment leaves, so it returns early once
            // the fragment is detached or has no activity.
            if (!isAdded()) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            // The dialog is changed only on the UI thread, so the result is posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (updateDialog != null) {
                        if (status == 2) {
                            updateDialog.setProgress(progress);
                            if (progress == 100) {
                                updateDialog.onComplete();
                            }
                        } else if (status != 1) {
                            updateDialog.onFailed();
                            showToast("升级固件失败");
                        }
                    }
                }
            });
        }
    };
    /**
     * 初始化页面上显示控件
     */
    private void showDevice(final Device device) {
        if (device != null) {
            tvDeviceName.setText(device.getSmartCoreName());
            tvDeviceBluetooth.setText(device.getBlueTooth());
            tvDeviceId.setText(device.getSmartGuid());
        } else {
            // A missing device closes the screen rather than leaving empty fields.
            getActivity().finish();
            showToastRes(R.string.cant_find_device);
        }
    }


    @Override
    protected void initData() {
        tvTitle.setText(R.string.device_detail);
        loadingDialog = DialogUtils.createLoadingDialog(context);
        position = getArguments().getInt("position");
        // Out-of-range positions leave device null. initPresenter and loadDeviceInfo then
        // dereference it.
        if (position >= 0 && position < AppState.devices.size()) {
            device = AppState.devices.get(position);
        }
        loadDeviceInfo();

    }

    @Override
    protected void initPresenter() {
        // Both requestFwInfo and checkNewVersion call the presenter, so it must exist before the
        // first device-info answer arrives.
        presenter = new DeviceFwPresenter();
        presenter.attachView(this);
        if (device.getTypes() == 702) {
            rlNotePrint.setVisibility(View.GONE);

        } else {
            rlNotePrint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        switchLed.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(boolean isCheck) {
                // The LED is set only while the device's Bluetooth address is bound; otherwise the
                // connect screen opens. Results come back through codeListener.
                if (DeviceUtils.isBluetoothBound(device.getBlueTooth())) {
                    Analytics.onEvent(getActivity(), "MyDevice5", "SetLED", "设置指示灯");
                    GTX.setDeviceLed(codeListener,isCheck,loadingDialog);
                } else {
                    openConnectActivity();
                }
            }
        });
        rlDeviceGuid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP counts. The first lift schedules the 300 ms check, and later
                // lifts just raise the count.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchCount++;
                    if (touchCount == 1) {
                        handleGuidTap();
                    }
                }
                // Returning true consumes every touch on this row, so the click listener that the
                // binding sets on it does not fire.
                return true;
            }
        });

        rlDeviceFw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFwInfo();
            }
        });

    }

    /**
     * Code 1 is success and shows nothing. Code -1004 shows the modify-failed message, and any
     * other code is shown as a raw number.
     */
    OnCodeListener codeListener = new OnCodeListener() {
        @Override
        public void returnResult(int code) {
            if (code != 1) {
                if(code == -1004){
                    showTipRes(R.string.modify_fail);
                    return;

                }
                showTip("" + code);
                return;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // Reply from the print-depth screen. It falls back to 7 (medium) if the extra
                    // is absent, and changes only the local copy and the label.
                    case 23:
                        int value = data.getIntExtra("value", 7);
                        if (deviceInfo != null) {
                            deviceInfo.setPrintDeep(value);
                            tvPrintDeep.setText(getPrintDeepText(value));
                        }
                        break;
                    // Reply from the auto-power screen, with 30 as the fallback.
                    case 24:
                        int auto = data.getIntExtra("value", 30);
                        if (deviceInfo != null) {
                            deviceInfo.setShutDown(auto);
                            tvAutoPower.setText(getAutoPowerText(auto));
                        }
                        break;
                    // Reply from the connect screen. Result 1 switches to the first device in
                    // AppState.devices and loads its info again, which happens only if deviceInfo
                    // is still null.
                    case 11:
                        int result = data.getIntExtra("result", -1);
                        if (result == 1) {
                            position = 0;
                            device = AppState.devices.get(position);
                            Log.d("Test", "device  " + device.toJson());
                            loadDeviceInfo();
                        }
                        break;
                }
            }
        }
    }






    /**
     * The result is stored in AppState.deviceInfo before the isAdded check, so onDeviceFwResult
     * sees it even when the views are not updated.
     */
    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
        @Override
        public void returnResult( final int code,  GTXDeviceInfo deviceInfo) {
            AppState.deviceInfo = deviceInfo;
            if (!isAdded()) {
                return;
            }
            if (deviceInfo != null) {
                DetailBluetoothFragment.this.deviceInfo = deviceInfo;

                tvAutoPower.setText(getAutoPowerText(deviceInfo.getShutDown()));
                tvPrintDeep.setText(getPrintDeepText(deviceInfo.getPrintDeep()));
                switchLed.setCheck(deviceInfo.isLedOpen());
                tvDeviceElectricity.setText(deviceInfo.getElectricity() + "%");
                // The firmware version is an integer shown as tens and units, e.g. 23 gives
                // "V2.3".
                tvDeviceVersion.setText("V" + deviceInfo.getVersion() / 10 + "." + deviceInfo.getVersion() % 10);
                // Versions 5 to 9 hide the auto-power row, e.g. 7 hides it. Versions 4 and below,
                // and 10 and above, show it.
                if (deviceInfo.getVersion() > 4 && deviceInfo.getVersion() < 10) {
                    rlAutoPower.setVisibility(View.GONE);
                } else {
                    rlAutoPower.setVisibility(View.VISIBLE);
                }
                // Asks for firmware info only after the device info has loaded, so the version
                // comparison has a value to use.
                requestFwInfo();

            } else {
                showTipRes(R.string.get_device_fail);
            }
        }
    };


    /**
     * Maps the device's print depth to a label: 5 is low, 7 is medium and 9 is high. Any other
     * value also shows medium.
     */
    public String getPrintDeepText(int printDeep) {
        String printDeepL = getString(R.string.print_medium);
        switch (printDeep) {
            case 5:
                printDeepL = getString(R.string.print_low);
                break;
            case 7:
                printDeepL = getString(R.string.print_medium);
                break;
            case 9:
                printDeepL = getString(R.string.print_high);
                break;
        }
        return printDeepL;
    }


    /**
     * Maps the auto shutdown minutes to a label: 10, 30, 60, 120, 180 and 240 each have their own
     * string, and any other value shows unknown.
     */
    public String getAutoPowerText(int auto) {
        String autoPower = getString(R.string.unknown);
        switch (auto) {
            case 10:
                autoPower = getString(R.string.ten_min);
                break;
            case 30:
                autoPower = getString(R.string.hour_half);
                break;
            case 60:
                autoPower = getString(R.string.hour_one);
                break;
            case 120:
                autoPower = getString(R.string.hour_two);
                break;
            case 180:
                autoPower = getString(R.string.hour_three);
                break;
            case 240:
                autoPower = getString(R.string.hour_four);
                break;
        }
        return autoPower;

    }


    private void loadDeviceInfo() {
        if (DeviceUtils.isBluetoothBound(device.getBlueTooth())) {
            // Device info is fetched only once per fragment, while deviceInfo is null.
            if(deviceInfo==null){
                GTX.getDeviceInfo(deviceInfoListener);
            }
        } else {
          openConnectActivity();
        }
    }

    /**
     * Returns true only if the connected device's name is GT1 or G4, the cached firmware type
     * matches that name, and the device version is strictly lower. For example, GT1 device 21 with
     * GT1 firmware 23 gives true, while 23 against 23 gives false.
     */
    public boolean isFwUpdatable(int deviceFwVersion) {
        FirmwareInfo firmwareInfo = AppState.firmwareInfo;
        if (firmwareInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(firmwareInfo.getType())) {
            return false;
        }
        switch (GTX.getConnectDevice().getName()) {
            case "GT1":
                if (AppState.firmwareInfo.getType().equals("GT1")) {
                    if (deviceFwVersion < AppState.firmwareInfo.getVersion()) {
                        return true;
                    }
                }
                break;
            case "G4":
                if (AppState.firmwareInfo.getType().equals("G4")) {
                    if (deviceFwVersion < AppState.firmwareInfo.getVersion()) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Click target for the rows wired by the binding. Print depth and auto power open settings for
     * a result only when connected and info is loaded; otherwise they open the connect screen.
     */
    public void OnClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_device_name:
                Intent i = new Intent(getActivity(), DeviceSettingActivity.class);
                // Renaming starts without a result, and onResume shows the new name when the
                // screen is shown again.
                i.putExtra("fragment_type", 6);
                i.putExtra("position", position);
                startActivity(i);
                Analytics.onEvent(getActivity(), "MyDevice3", "UpdateDeviceName", "修改设备名称");
                break;
            case R.id.rl_auto_power:
                if (DeviceUtils.isBluetoothBound(device.getBlueTooth()) && deviceInfo != null) {
                    i = new Intent(getActivity(), DeviceSettingActivity.class);
                    i.putExtra("fragment_type", 10);
                    i.putExtra("position", position);
                    i.putExtra("value", deviceInfo.getShutDown());
                    startActivityForResult(i, 24);
                } else {
                    openConnectActivity();
                }

                break;
            case R.id.rl_print_deep:
                if (DeviceUtils.isBluetoothBound(device.getBlueTooth()) && deviceInfo != null) {
                    i = new Intent(getActivity(), DeviceSettingActivity.class);
                    i.putExtra("fragment_type", 9);
                    i.putExtra("position", position);
                    i.putExtra("value", deviceInfo.getPrintDeep());
                    startActivityForResult(i, 23);
                } else {
                    openConnectActivity();
                }
                Analytics.onEvent(getActivity(), "MyDevice4", "UpdateDeviceSpeed", "修改打印浓度");
                break;
            case R.id.tv_delete_device:
                Analytics.onEvent(getActivity(), "MyDevice9", "RemoveDevice", "删除设备");
                // The screen closes right after deletion, because position would no longer refer
                // to this device.
                DeviceUtils.deleteDevice(context,device);
                getActivity().finish();
                break;
            case R.id.rl_device_bluetooth:
                ActivityHelper.copyText(getActivity(), tvDeviceBluetooth.getText().toString());
                break;
            case R.id.rl_note_print:
                if (device.getTypes() == 702) {
                    openActivity(NoteScripPrintActivity.class);
                }else{
                    showToast("此设备不支持标签纸打印");
                }
                break;
        }
    }

    @Override
    public void onDeviceFwResult(FirmwareInfo firmwareInfo) {
        Logger.debug("  getDeviceFwResult  ");
        if (firmwareInfo != null) {
            // The firmware is cached globally so that isFwUpdatable and the update dialog read the
            // same record.
            AppState.firmwareInfo = firmwareInfo;
            GTXDeviceInfo deviceInfo = AppState.deviceInfo;
            if (deviceInfo != null) {
                if (isFwUpdatable(deviceInfo.getVersion())) {
                    Logger.debug(" fw  version " + AppState.deviceInfo.getVersion());
                    showUpdateDialog(AppState.firmwareInfo);
                }
            }
        }
    }

    @Override
    public void onLatestFwResult(FirmwareInfo firmwareInfo) {
        if (firmwareInfo != null) {
            AppState.latestFirmwareInfo = firmwareInfo;
            // Unlike onDeviceFwResult, this compares versions directly, with no device-type check.
            if (deviceInfo != null && deviceInfo.getVersion() < AppState.latestFirmwareInfo.getVersion()) {
                showUpdateDialog(AppState.latestFirmwareInfo);
            }
        }
    }

    @Override
    public void onFwError(Throwable throwable) {

    }

    /**
     * Only GT1 and G4 devices ask the presenter for firmware. Other names are just logged.
     */
    private void requestFwInfo() {
        if (GTX.getConnectDevice() == null) {
            return;
        }
        switch (GTX.getConnectDevice().getName()) {
            case "GT1":
                presenter.getDeviceFwInfo("GT1");
                break;
            case "G4":
                presenter.getDeviceFwInfo("G4");
                break;
        }
        Logger.debug("getFWInfo " + GTX.getConnectDevice().getName());
    }

    public void checkNewVersion() {
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "checkNewVersion";
        inputParameter.smartGuid = device.getSmartGuid();
        if (!TextUtils.isEmpty(tvDeviceVersion.getText().toString())) {
            // The displayed label is reused without its prefix, e.g. "V2.3" becomes "2.3".
            inputParameter.fwVersion = tvDeviceVersion.getText().toString().replace("V", "");
        }
        inputParameter.ggNumber = PreferenceUtils.getUser(context).getGgNumber();
        if (GTX.getConnectDevice() != null) {
            // SWCategory is set only for GT1 and G4 devices, and stays unset for any other device
            // or when none is connected.
            switch (GTX.getConnectDevice().getName()) {
                case "GT1":
                    inputParameter.SWCategory = "GT1";
                    break;
                case "G4":
                    inputParameter.SWCategory = "G4";
                    break;
            }
        }
        presenter.checkNewVersion(inputParameter);
    }

    private void handleGuidTap() {
        // After 300 ms, two or more lifts check for a new version, and a single lift copies the
        // device ID. The count is then reset so the next tap starts a new window.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info("touchDouble:" + touchCount);
                if (touchCount >= 2) {
                    checkNewVersion();
                } else if (touchCount == 1) {
                    ActivityHelper.copyText(getActivity(), tvDeviceId.getText().toString());
                }
                touchCount = 0;
            }
        }, 300);
    }

    private void openConnectActivity() {
        // Opens the connect screen only when the device is not bound, passing the device as JSON.
        // The reply arrives as request code 11.
        if (!DeviceUtils.isBluetoothBound(device.getBlueTooth())) {
            Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("json", device.toJson());
            startActivityForResult(intent, 11);
        }
    }


}
