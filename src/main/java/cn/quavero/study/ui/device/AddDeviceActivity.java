/*
 * Hosts the two ways of adding a device, Bluetooth search (AddByFindFragment) and QR scanning
 * (CaptureFragment), in one container. The tab clicks and the "pos" extra pick the mode, and
 * camera permission gates the scan mode. A scanned text with the expected prefix yields an id. If
 * that id has 16 characters, DevicePresenter loads it, and onDeviceLoaded then routes
 * Bluetooth-type devices to ConnectDeviceActivity and Wi-Fi ones to saving plus optional Wi-Fi
 * setup. After most scan outcomes, restartScan swaps in a fresh capture fragment; switchFragment
 * keeps currentFragment, which also decides the saved "pos".
 */
package cn.quavero.study.ui.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.callback.OnDialogClickListener;
import cn.quavero.study.entity.Device;
import cn.quavero.study.mvp.presenter.DevicePresenter;
import cn.quavero.study.mvp.view.DeviceView;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.dialog.DialogUtils;
import cn.quavero.study.view.ConfirmDialog2;

import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.callback.QRCodeAnalyzeCallback;
import com.xuexiang.xqrcode.ui.CaptureFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class AddDeviceActivity extends BaseActivity implements DeviceView {

    /**
     * Attached in initPresenter and detached in onDestroy; its results come back through the
     * DeviceView methods onDeviceLoaded and onError.
     */
    DevicePresenter devicePresenter;


    /**
     * The selected flag on the two tab icons marks the active tab, and OnClicked reads it to
     * ignore taps on a tab that is already selected.
     */
    ImageView ivFindDevice;
    ImageView ivScanAddDevice;
    TextView tvFindDevice;
    TextView tvScanAddDevice;
    TextView tvTitle;


    Dialog hintDialog;
    /**
     * Created in initPresenter, so showLoading and hideLoading depend on initPresenter having run.
     */
    Dialog loadingDialog;
    /**
     * Read when camera permission is denied, to choose between showing the search tab and
     * re-checking the camera permission; it is reset to false after each permission result.
     */
    private boolean cameraPermissionAsked;
    /**
     * Created once on first use and then reused, so switching back to search shows the same
     * instance.
     */
    AddByFindFragment findFragment;
    /**
     * Replaced with a new instance by every restartScan, while switchToScan only creates one if
     * none exists.
     */
    CaptureFragment scanFragment;
    /**
     * The fragment last passed to switchFragment. It is hidden or removed on the next switch and
     * decides the "pos" saved in onSaveInstanceState.
     */
    Fragment currentFragment;
    /**
     * For example, a text with the download prefix goes to extractGuid. A 16-character id with the
     * network up is loaded; with no network, a dialog appears and then the scan restarts. An id of
     * any other length is shown in the hint dialog, and text without the prefix is shown as it is.
     */
    QRCodeAnalyzeCallback scanListener = new QRCodeAnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String s) {
            Log.d("Test", "  onAnalyzeSuccess");
            if (s.startsWith("http://www.quavero.cn/download")) {
                Logger.i("扫描结果result:" + s);
                String ID = DeviceUtils.extractGuid(s);
                Logger.i("guid:" + ID);

                if (ID.length() == 16) {
                    if (ActivityHelper.isNetworkAvailable(mContext)) {
                        devicePresenter.loadDevice(ID, "");
                        // The loading dialog is closed again by hideLoading, from onDeviceLoaded
                        // or onError.
                        showLoading();
                    }else{
                        ConfirmDialog2  dialog2 = new ConfirmDialog2(AddDeviceActivity.this, getString(R.string.network_error),0);
                        dialog2.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onDialogClick(int which) {
                                restartScan();

                            }
                        });
                        dialog2.show();
                    }

                } else {
                    showQrScanHint(ID);
                }


            } else {
                showQrScanHint(s);
            }


        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode swaps in a fresh capture fragment right away, with no message.
            restartScan();

        }
    };


    /**
     * Marks the scan tab as selected both in its flag and in its look, then shows the capture
     * fragment without removing the current one.
     */
    private void switchToScan() {
        ivFindDevice.setSelected(false);
        ivScanAddDevice.setSelected(true);
        ivFindDevice.setImageResource(R.drawable.icon_find_bluetooth_uncheck);
        ivScanAddDevice.setImageResource(R.drawable.icon_scan_check);
        tvFindDevice.setTextColor(getResources().getColor(R.color.mainTextBlack));
        tvScanAddDevice.setTextColor(getResources().getColor(R.color.mainText));
        if (scanFragment == null) {
            scanFragment = XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan);
            scanFragment.setAnalyzeCallback(scanListener);
        }
        switchFragment(scanFragment, false);
    }

    /**
     * Without camera permission it shows the explanation dialog; with it, it goes to the scan view
     * and shows a toast.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(getString(R.string.permission_camera), getString(R.string.permission_camera_hint), true);
        } else {
            showCameraPermissionRequired();
        }

    }

    /**
     * Granted switches to scanning. Denied falls back to the search tab, or, with the flag false,
     * to checkCameraPermission, which shows the permission dialog.
     */
    private void requestCameraPermission() {

        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        cameraPermissionAsked = false;

                        Logger.d("  onGranted");
                        switchToScan();

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.d("  onDenied");

                        if (cameraPermissionAsked) {
                            showFindDevice(true);
                        } else showFindDevice(false);

                        cameraPermissionAsked = false;
                    }
                })

                .start();
    }

    /**
     * Always builds a new CaptureFragment and switches with remove true. That removes the current
     * fragment and skips switchFragment's same-class shortcut, so the fresh scanner is actually
     * added.
     */
    private void restartScan() {
        scanFragment = XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan);
        scanFragment.setAnalyzeCallback(scanListener);
        switchFragment(scanFragment, true);
    }


    /**
     * The back arrow finishes the activity; each tab acts only when it is not already selected.
     */
    public void OnClicked(View view) {

        switch (view.getId()) {
            case cn.quavero.XGWangYi.R.id.iv_left:
                finish();
                break;
            case R.id.ll_find_device:
                if (!ivFindDevice.isSelected()) {
                    Logger.d(" findDevice");
                    showFindDevice(true);
                }

                break;
            case R.id.ll_scan_add_device:
                if (!ivScanAddDevice.isSelected()) {
                    requestCameraPermission();
                }
                break;
        }
    }

    protected void handleIntentPosition() {
        if (getIntent() != null) {
            // Defaults to 1, the search tab; 2 requests the camera, and any other value leaves the
            // container empty.
            int pos = getIntent().getIntExtra("pos", 1);
            Logger.d(" init  >>>>>>>>>> " + pos);
            if (pos == 1) {
                showFindDevice(true);
                cameraPermissionAsked = false;
            } else if (pos == 2) {
                requestCameraPermission();
            }
        }
    }

    /**
     * Same visual switch to scanning as switchToScan, but it leaves the tab selected flags
     * unchanged and adds a toast.
     */
    public void showCameraPermissionRequired() {

        ivFindDevice.setImageResource(R.drawable.icon_find_bluetooth_uncheck);
        ivScanAddDevice.setImageResource(R.drawable.icon_scan_check);
        tvFindDevice.setTextColor(getResources().getColor(R.color.mainTextBlack));
        tvScanAddDevice.setTextColor(getResources().getColor(R.color.mainText));
        if (scanFragment == null) {
            scanFragment = XQRCode.getCaptureFragment(R.layout.fragment_device_add_scan);
            scanFragment.setAnalyzeCallback(scanListener);
        }
        switchFragment(scanFragment, false);
        showToast(R.string.camera_permission_required);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 11 is handled. A "result" extra of 1 is passed on to this
        // activity's caller as RESULT_OK, and the activity then finishes.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 11:
                        if (data != null) {
                            int res = data.getIntExtra("result", -1);
                            if (res == 1) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        // Views must be bound before initPresenter, which sets their state and creates the loading
        // dialog.
        ButterKnife.bind(this);
        initPresenter();
        onDataReady();
        // On recreation, fragments are not restored. The activity relaunches itself with the saved
        // "pos" and finishes, so it starts again in the same mode.
        if (savedInstanceState == null) {

            handleIntentPosition();
        } else {

            Intent intent = new Intent(this, AddDeviceActivity.class);
            intent.putExtra("pos", savedInstanceState.getInt("pos"));
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        devicePresenter.detachView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KeyEvent.KEYCODE_BACK finishes directly and returns false, so the fragment back stack
        // that switchFragment builds is never popped.
        if (keyCode == 4) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves 2 when the scanner is current, and 1 in every other case, including when no
        // fragment has been shown yet.
        if (currentFragment != null) {
            if (currentFragment == scanFragment) {
                outState.putInt("pos", 2);
            } else outState.putInt("pos", 1);
        } else {

            outState.putInt("pos", 1);
        }

    }


    /**
     * Shows the given text. Choice 0 also calls onLayoutReady, and every choice then restarts the
     * scanner.
     */
    private void showQrScanHint(String result) {

        Log.d("Test", "showQrScanHint ");
        ConfirmDialog2 dialog = new ConfirmDialog2(this, result, 0);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(int which) {
                if (which == 0) {
                    onLayoutReady();
                }
                restartScan();
            }
        });
        dialog.show();

    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Sets the search tab as the default selection, attaches the presenter and creates the loading
     * dialog.
     */
    protected void initPresenter() {

        ivFindDevice.setSelected(true);
        ivScanAddDevice.setSelected(false);
        tvTitle.setText(R.string.add_device);
        devicePresenter = new DevicePresenter();
        devicePresenter.attachView(this);
        //初始化loading
        loadingDialog = DialogUtils.createDialog(mContext);
    }

    /**
     * Cancel shows a toast chosen by isCamera and finishes the activity; Settings opens the
     * settings screen and closes the dialog.
     */
    public void showPermissionDialog(String title, String hint, boolean isCamera) {


        View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        hintDialog = DialogUtils.createDialog(this, view, true, 50);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tvSetting = (TextView) view.findViewById(R.id.tv_dialog_setting);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_dialog_hint);
        TextView tvTitle = (TextView) view.findViewById(cn.smssdk.gui.R.id.tv_title);

        tvHint.setText(hint);
        tvTitle.setText(title);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.cancel();
                if (isCamera)
                    showToast(R.string.please_camera_permission);
                else showToast(R.string.please_open_location_permission);
                finish();
            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(ActivityHelper.getSettingsIntent(mContext));
                hintDialog.cancel();

            }
        });

        hintDialog.show();

    }

    /**
     * Always marks the search tab in the UI. Only when isFind is true does it show the search
     * fragment; otherwise it re-checks the camera permission, which may show the permission
     * dialog.
     */
    private void showFindDevice(boolean isFind) {
        ivFindDevice.setSelected(true);
        ivScanAddDevice.setSelected(false);
        ivFindDevice.setImageResource(R.drawable.icon_find_bluetooth_check);
        ivScanAddDevice.setImageResource(R.drawable.icon_scan_uncheck);
        tvFindDevice.setTextColor(getResources().getColor(R.color.mainText));
        tvScanAddDevice.setTextColor(getResources().getColor(R.color.mainTextBlack));
        if (isFind) {
            if (findFragment == null) {
                findFragment = new AddByFindFragment();
            }
            switchFragment(findFragment, false);
        } else {
            checkCameraPermission();
        }

    }

    /**
     * A null fragment is ignored. The first fragment is added with commit. A later fragment of the
     * same class with remove false commits nothing; otherwise the current fragment is hidden, the
     * new one is shown or added, and the change goes on the back stack with
     * commitAllowingStateLoss. In every non-null case currentFragment is updated and an analytics
     * event is logged for the new fragment's type.
     */
    public void switchFragment(Fragment newFragment, boolean remove) {
        if (newFragment == null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        // With remove true, the removal is queued in the same transaction as the later hide and
        // add, so restartScan drops the old scanner in one step.
        if (remove && currentFragment != null) fragmentTransaction.remove(currentFragment);
        if (currentFragment == null) {
            fragmentTransaction.add(R.id.layout_content, newFragment);
            fragmentTransaction.commit();
        } else {
            if (currentFragment.getClass().equals(newFragment.getClass()) && !remove) {
                //如果当前的Fragment是目标Fragment 则不做切换
            } else {
                if (newFragment.isAdded()) {
                    fragmentTransaction.hide(currentFragment).show(newFragment);
                } else {

                    fragmentTransaction.hide(currentFragment).add(R.id.layout_content, newFragment);
                }
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        // Reassigned even when the same-class shortcut committed nothing, and the analytics event
        // below also fires on every non-null call.
        currentFragment = newFragment;
        if (currentFragment instanceof AddByFindFragment) {
            Analytics.onEvent(AddDeviceActivity.this, "AddDevice2", "SearchBluetoothDevice", "查找蓝牙设备");
        } else if (currentFragment instanceof CaptureFragment) {
            Analytics.onEvent(AddDeviceActivity.this, "AddDevice1", "Scan", "扫码添加设备");
        }
    }


    @Override
    public void onMessage(int what, String message) {

    }


    @Override
    public void onStateChanged(int type, int state, int luminance, int battery) {

    }

    /**
     * With no device, a failure dialog appears and then the scan restarts. Types other than
     * Bluetooth or Wi-Fi get an error dialog. BLE types open ConnectDeviceActivity with type 2 and
     * the device JSON under request 11, and the scanner restarts at the same time. Any other
     * accepted type is saved and a dialog appears, where choice 0 opens WifiConfigActivity with
     * the device's guid and every choice finishes this activity.
     */
    @Override
    public void onDeviceLoaded(Device device) {
        hideLoading();
        if (device != null) {
            Logger.i("appUpgradeInfo:" + device.toJson());
            if (device.getTypes() == DeviceUtils.TYPE_BLUETOOTH || device.getTypes() == DeviceUtils.TYPE_WIFI) {
                if (DeviceUtils.isBleType(device.getTypes())) {
                    Intent intent = new Intent(this, ConnectDeviceActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("json", device.toJson());
                    startActivityForResult(intent, 11);
                    restartScan();
                } else {
                    DeviceUtils.saveDevice(mContext, device);
                    ConfirmDialog2  dialog2 = new ConfirmDialog2(this, getString(R.string.device_added_wifi_config), getString(R.string.into_wifi_config_hint), getString(R.string.sure),0);
                    dialog2.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 0) {
                                Intent intent = new Intent(mContext, WifiConfigActivity.class);
                                intent.putExtra("device_id", device.getSmartGuid());
                                startActivity(intent);
                            }
                            finish();
                            restartScan();
                        }
                    });
                    dialog2.show();
                }

            } else {
                ConfirmDialog2  dialog2 = new ConfirmDialog2(this, getString(R.string.device_error),0);
                dialog2.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {
                        restartScan();
                    }
                });
                dialog2.show();

            }
        } else {
            ConfirmDialog2  dialog2 = new ConfirmDialog2(this, getString(R.string.get_device_fail),0);
            dialog2.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    restartScan();
                }
            });
            dialog2.show();

        }
    }

    /**
     * Hides the loading dialog, hands the error to ActivityHelper for display and restarts the
     * scanner.
     */
    @Override
    public void onError(Throwable e) {
        hideLoading();
        Log.d("Test", "  erroe   " + e.toString());
        ActivityHelper.handleError(mContext, e);
        restartScan();

    }

    protected void onLayoutReady() {

    }

    protected void onDataReady() {

    }
}
