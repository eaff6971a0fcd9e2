/*
 * Lets the user discover nearby Bluetooth devices and pick one to connect. Discovery passes
 * through a chain of gates: checkBluetoothEnabled, then requestLocationPermission, then
 * checkLocationAndFind, then startFindDevices. When a gate fails it opens a system screen or a
 * dialog, and the result comes back into the chain through onActivityResult or the adapter-state
 * receiver. Found devices collect in signalSortList, which backs the adapter, while the hint, list
 * and empty views switch between searching, results and nothing-found states. Picking an item
 * stops the search and launches ConnectDeviceActivity, whose result can finish the host activity.
 */
package cn.quavero.XGWangYi.ui.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DeviceSignalAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.DeviceSignalSort;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.XGWangYi.ui.tagPaper.TagPaperEditorActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.DeviceSignalComparator;
import cn.quavero.XGWangYi.view.GpsTipDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.util.BleUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddByFindFragment extends BaseFragment {
    /**
     * ButterKnife fills these views in onCreateView and sets them to null in onDestroyView, so
     * they are usable only between those two calls.
     */
    RecyclerView rcvDeviceList;
    LinearLayout llIntoFindHint;
    LinearLayout llFindNull;
    TextView tvRetry;
    ImageView ivLoad;

    /**
     * Reassigned on every showPermissionDialog call; the dialog's click handlers reach it through
     * this field.
     */
    Dialog permissionDialog;
    Unbinder binding;
    /**
     * The same instance is handed to DeviceSignalAdapter, and item clicks index into it by adapter
     * position. It is cleared at the start of each search.
     */
    List<DeviceSignalSort> signalSortList;
    DeviceSignalAdapter adapter;
    /**
     * Registered in onCreateView. It acts only on STATE_ON, so turning Bluetooth on from any
     * screen restarts the permission and search chain. Other states, and a missing extra (read as
     * 0), are ignored.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        requestLocationPermission();
                        break;
                }
            }
        }
    };

    /**
     * Asks for coarse and fine location together. Granted continues to the GPS check and then the
     * search; denied shows the dialog that points to app settings.
     */
    private void requestLocationPermission() {
        AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        checkLocationAndFind(getActivity());
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showPermissionDialog();
                    }
                })
                .start();
    }


    /**
     * Returns true only when the adapter is already on. Otherwise it fires the system enable
     * prompt under request code 10 and returns false, and the flow continues later in
     * onActivityResult or the state receiver.
     */
    private boolean checkBluetoothEnabled() {
        if (!BleUtil.getInstance().getBluetoothAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 10);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shown after the user declines the enable prompt. It offers Bluetooth settings under request
     * code 34, and onActivityResult rechecks the adapter state when the user comes back.
     */
    private void showBluetoothOffDialog() {
        View localView = getLayoutInflater().inflate(R.layout.dialog_bt_open_request, null);

        Dialog dialog = DialogFactory.createCenteredDialogWithMargin(getActivity(), localView,
                false, 50);
        TextView cancelView = localView
                .findViewById(R.id.tv_dialog_cancel);
        TextView settingView = localView
                .findViewById(R.id.tv_dialog_setting);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only after the settings screen starts, so if starting
                // fails the dialog stays up.
                try {
                    Intent intent2 = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivityForResult(intent2, 34);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }


    /**
     * The whole list is re-sorted with DeviceSignalComparator and fully redrawn on every device
     * found.
     */
    private void sortDevicesAndRefresh() {
        DeviceSignalComparator comparator = new DeviceSignalComparator();
        Collections.sort(signalSortList, comparator);
        adapter.notifyDataSetChanged();
    }


    /**
     * Resets to the searching state before any results arrive. The list is cleared while hidden,
     * and the first result both refreshes the adapter and shows the list again.
     */
    private void startFindDevices() {
        rcvDeviceList.setVisibility(View.GONE);
        llIntoFindHint.setVisibility(View.VISIBLE);
        llFindNull.setVisibility(View.GONE);
        signalSortList.clear();
        OnBluetoothFindListener mOnBluetoothFindistener = new OnBluetoothFindListener() {
            @Override
            public void returnResult(int state, BluetoothDevice device, short rssi) {
                // Results can arrive after the fragment is detached; touching views or the
                // activity then would fail, so they are dropped.
                if (!isAdded()) {
                    return;
                }
                if (state == GTXKey.RESULT.FIND_DEVICE_GET_ONE) {
                    if (device != null) {
                        DebugLog.logInfo("  " + device.getName() + "  -----  " + AddDeviceActivity.fromNoteScrip);
                        // When entered from the note-scrip flow, only devices named "G4" or "GO
                        // PRO" are listed; any other name is silently skipped.
                        if (AddDeviceActivity.fromNoteScrip) {
                            if ("G4".equals(device.getName()) || "GO PRO".equals(device.getName())) {
                                signalSortList.add(new DeviceSignalSort(rssi, device));
                                sortDevicesAndRefresh();
                                llIntoFindHint.setVisibility(View.GONE);
                                rcvDeviceList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            signalSortList.add(new DeviceSignalSort(rssi, device));
                            sortDevicesAndRefresh();
                            llIntoFindHint.setVisibility(View.GONE);
                            rcvDeviceList.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (state == GTXKey.RESULT.FIND_DEVICE_FINISH_TASK) {
                    // The empty view appears only if the search ends with no entries. With results
                    // already shown, the list stays as it is.
                    if (signalSortList.size() == 0) {
                        llIntoFindHint.setVisibility(View.GONE);
                        llFindNull.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Any other state code is shown to the user as its raw number.
                    showMessage(String.valueOf(state));
                }
            }
        };

        GTX.searchBluetoothDevices(mOnBluetoothFindistener, null);
    }

    protected void setListeners() {
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the same Bluetooth-then-permission gate as startFindIfEnabled.
                if (checkBluetoothEnabled()) {
                    requestLocationPermission();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the entry and its device are null-checked before use; an entry with no
                // device does nothing.
                DeviceSignalSort deviceSignalSort = signalSortList.get(position);
                if (deviceSignalSort != null && deviceSignalSort.getDevice() != null) {
                    // The search is stopped before leaving so no more results arrive while the
                    // connect screen is open.
                    GTX.stopSearchDevice();
                    BluetoothDevice device = deviceSignalSort.getDevice();
                    Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("object", device);
                    intent.putExtras(bundle);
                    intent.putExtra("type", 0);
                    // Request code 11; the outcome is handled in onActivityResult.
                    startActivityForResult(intent, 11);
                }


            }
        });
    }

    public void showPermissionDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogFactory.createCenteredDialogWithMargin(getActivity(), view,
                false, 50);
        TextView stvCancel = view.findViewById(R.id.tv_dialog_cancel);
        TextView stvSetting = view
                .findViewById(R.id.tv_dialog_setting);
        TextView tvHint = view
                .findViewById(R.id.tv_dialog_hint);
        TextView tvTitle = view
                .findViewById(R.id.tv_title);
        tvHint.setText(R.string.location_permission_hint);
        tvTitle.setText(R.string.location_permission);
        stvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog and shows a toast; the search does not start.
                permissionDialog.cancel();
                showToast(R.string.please_open_location_permission);
            }
        });
        stvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's settings page but leaves the dialog open behind it.
                startActivity(CommonUtils.buildAppSettingsIntent(context));
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logInfo("onActivityResult >>> " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case 10:
                // RESULT_OK needs no action here because the state receiver calls
                // requestLocationPermission once the adapter reports STATE_ON.
                if (resultCode == Activity.RESULT_OK) {

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showBluetoothOffDialog();
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {//成功
                    if (data != null) {
                        // A missing extra reads as -1; only the value 1 counts as success.
                        int resultInt = data.getIntExtra("result", -1);
                        if (resultInt == 1) {//成功
                            if (getActivity() != null) {
                                // Success here opens the editor with the first entry of
                                // UserSession.deviceList and closes the activity. With an empty or
                                // null list, nothing happens and the screen stays open.
                                if (AddDeviceActivity.fromNoteScrip) {
                                    List<Device> deviceList = UserSession.deviceList;
                                    if (deviceList != null && deviceList.size() > 0) {
                                        DebugLog.logInfo(" RQ_CONNECT_BLUETOOTH RQ_CONNECT_BLUETOOTH  ");
                                        Intent intent = new Intent(getActivity(), TagPaperEditorActivity.class);
                                        intent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, deviceList.get(0).toJson());
                                        startActivity(intent);
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }

                                } else {
                                    // Passes the connected device's id on to whoever started the
                                    // host activity.
                                    Intent intent = new Intent();
                                    intent.putExtra("device_id", data.getStringExtra("device_id"));
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            }
                        }
                    }

                }
                break;
            case 30:
                // After returning from location settings, the search starts only if GPS is now on;
                // otherwise nothing more happens.
                if (CommonUtils.isGpsEnabled(context)) {
                    startFindDevices();
                }
                break;
            case 34:
                DebugLog.logInfo(" RQ_OPEN_BT " + resultCode + "  ");
                // The result code from Bluetooth settings is ignored; the adapter's real state
                // decides whether to continue.
                if (BleUtil.getInstance().getBluetoothAdapter().isEnabled()) {
                    requestLocationPermission();
                } else {
                    DebugLog.logInfo("蓝牙未打开");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: binding must come first so initRecyclerView can use the views, and
        // setListeners needs the adapter that initRecyclerView creates.
        rootView = inflater.inflate(R.layout.fragment_device_add_find, container, false);
        binding = ButterKnife.bind(this, rootView);
        initRecyclerView();
        setListeners();
        DebugLog.logInfo(" AddByFindFragment  onCreateView");
        // Registered before the first enable attempt so a STATE_ON change caused by that prompt is
        // not missed.
        getActivity().registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        startFindIfEnabled();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // GTX.onDestroy is called here in addition to stopping the search on item click.
        GTX.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(bluetoothStateReceiver);
        }
    }

    protected void initRecyclerView() {
        signalSortList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rcvDeviceList.setLayoutManager(manager);
        adapter = new DeviceSignalAdapter(signalSortList);
        rcvDeviceList.setAdapter(adapter);
        // Plays the animated loading GIF in ivLoad while the searching hint is visible.
        RequestBuilder<GifDrawable> builder =
                Glide.with(getActivity())
                        .asGif();
        builder.load(R.mipmap.ico_load_gif);
        builder.into(ivLoad);
    }

    protected void startFindIfEnabled() {
        if (checkBluetoothEnabled()) {
            requestLocationPermission();
        }
    }


    private void checkLocationAndFind(Activity context) {
        DebugLog.logInfo("Build.VERSION.SDK_INT  = " + Build.VERSION.SDK_INT);
        // The GPS check runs only on Android 10 (Q) and later; older versions start searching
        // right after the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!CommonUtils.isGpsEnabled(context)) {
                GpsTipDialog gpsTipDialog = new GpsTipDialog(getActivity());
                gpsTipDialog.setOnDialogClickListener(new OnIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        // Index 0 opens location settings under request code 30, index 2 just
                        // closes the dialog, and any other index does nothing.
                        switch (index) {
                            case 0:
                                gpsTipDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                //有些手机可能不支持该Intent,此时会报ActivityNotFindException
                                try {
                                    startActivityForResult(intent, 30);
                                } catch (ActivityNotFoundException e) {
                                    // Falls back to the general settings screen, keeping request
                                    // code 30 so case 30 handles the return the same way.
                                    intent.setAction(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 30);
                                } catch (Exception e) {
                                    DebugLog.logInfo("exp  " + e);
                                }
                                break;
                            case 2:
                                gpsTipDialog.dismiss();
                                break;
                        }
                    }

                });
                gpsTipDialog.show();
            } else {
                startFindDevices();
            }
        } else {
            startFindDevices();
        }
    }

}
