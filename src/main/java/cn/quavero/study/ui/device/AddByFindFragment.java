/*
 * Lists nearby Bluetooth devices, strongest signal first, so the user can pick one to connect and
 * add. onCreateView binds the views, builds the adapter over deviceList, wires the listeners and
 * then runs the start-up checks. Bluetooth must be on, the location permissions must be granted,
 * and on API 29 or later location services must be on before startFindTask runs. Each check that
 * fails hands off to a system screen or a dialog, and onActivityResult picks the flow back up by
 * request code: 10 for enabling Bluetooth, 30 for location settings. Tapping a found device opens
 * ConnectDeviceActivity with request 11, and a result of 1 closes the host activity.
 */
package cn.quavero.study.ui.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.util.BleUtil;
import cn.quavero.study.R;
import cn.quavero.study.adapter.DeviceFindAdapter;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.callback.OnDialogClickListener;
import cn.quavero.study.entity.DeviceSignalSort;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.dialog.DialogUtils;
import cn.quavero.study.view.ConfirmDialog;
import cn.quavero.study.view.DeviceSignalComparator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddByFindFragment extends BaseFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * These five view fields are assigned by AddByFindFragment_ViewBinding during bind and set
     * back to null by unbind, so they can only be used between onCreateView and onDestroyView.
     */
    RecyclerView rcvDeviceList;
    LinearLayout llIntoFindHint;
    LinearLayout llFindNull;
    TextView tvRetry;
    ProgressBar loadingProgress;


    /**
     * Rows are refreshed through notifyDataSetChanged after deviceList is sorted, so every change
     * to the list must be followed by a notify.
     */
    DeviceFindAdapter deviceAdapter;

    /**
     * Created in initAdapter, cleared at the start of each search and kept sorted by signal; the
     * item click handler reads the device at the clicked position from this list.
     */
    List<DeviceSignalSort> deviceList;
    /**
     * Kept in a field so the cancel button's listener can close the same dialog that was shown.
     */
    Dialog permissionDialog;

    /**
     * Requests coarse and fine location at runtime. When granted, it moves on to the
     * location-services check; when denied, it shows a dialog that either opens settings or closes
     * the host activity. It is reached from initData and from the Bluetooth-enable result (request
     * 10).
     */
    private void checkLocationPermission() {
        Log.d("Test", " checkLocationPermission  >>>>>>>");
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        checkLocationSettings(getActivity());
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showLocationPermissionDialog();
                    }
                })
                .start();
    }

    /**
     * Returns true if the adapter is already enabled. Otherwise it launches the system enable
     * prompt with request code 10 and returns false, so callers stop here and onActivityResult
     * resumes the flow.
     */
    private boolean checkBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BleUtil.getInstance().getBluetoothAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 10);
            return false;
        }
        return true;

    }

    /**
     * Collections.sort is stable and reorders deviceList in place, so devices the comparator
     * treats as equal keep their arrival order. It runs after every new device, which means the
     * whole list is re-sorted on each result.
     */
    private void sortDevicesBySignal() {
        Comparator<DeviceSignalSort> comparator = new DeviceSignalComparator();
        Collections.sort(deviceList, comparator);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * The callback's state drives the three panels: 2 means a device was found and 3 means the
     * search ended. For example, if the first device arrives with state 2, the searching hint is
     * hidden and the list is shown. If state 3 then arrives with the list still empty, the empty
     * panel with its retry button appears instead.
     */
    private void startFindTask() {
        rcvDeviceList.setVisibility(View.GONE);
        llIntoFindHint.setVisibility(View.VISIBLE);
        llFindNull.setVisibility(View.GONE);
        // Devices are only appended during a search, so clearing here is what stops a retry from
        // keeping the previous run's entries.
        deviceList.clear();
        Log.d("Test", "  startFindTask");
        GTX.searchBluetoothDevices(new OnBluetoothFindListener() {
            @Override
            public void returnResult(int state, BluetoothDevice bluetoothDevice, short signal) {
                if (state == 2) {
                    // A state-2 result with no device is ignored, and the panels stay as they
                    // were.
                    if (bluetoothDevice != null) {
                        deviceList.add(new DeviceSignalSort(signal, bluetoothDevice));
                        sortDevicesBySignal();
                        llIntoFindHint.setVisibility(View.GONE);
                        rcvDeviceList.setVisibility(View.VISIBLE);
                    }
                } else if (state == 3) {
                    // The empty panel appears only when nothing was found; otherwise the list
                    // stays visible after the search ends.
                    if (deviceList.size() == 0) {
                        llIntoFindHint.setVisibility(View.GONE);
                        llFindNull.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Any other state is shown to the user as its raw number in a toast.
                    showToast("" + state);
                }
            }
        }, null);
    }

    /**
     * Must run before initListeners, which attaches the item click listener to deviceAdapter.
     */
    protected void initAdapter() {
        deviceList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rcvDeviceList.setLayoutManager(manager);
        deviceAdapter = new DeviceFindAdapter(deviceList);
        rcvDeviceList.setAdapter(deviceAdapter);
    }

    protected void initData() {


        // If Bluetooth is off, the enable request is already pending and the permission check runs
        // later, from onActivityResult case 10.
        if (checkBluetoothEnabled()) {

            checkLocationPermission();
        }

    }

    protected void initListeners() {
        // Retry only re-checks Bluetooth before searching again; the permission and
        // location-service checks are not repeated.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBluetoothEnabled()) {
                    startFindTask();
                }
            }
        });
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                DeviceSignalSort sort = deviceList.get(i);
                if (sort != null && sort.getDevice() != null) {
                    BluetoothDevice bluetoothDevice = sort.getDevice();
                    Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
                    Bundle bundle = new Bundle();
                    // The device is passed as a Parcelable under "object" with type 0. Request 11
                    // lets onActivityResult close the host when the connect screen reports result
                    // 1.
                    bundle.putParcelable("object", bluetoothDevice);
                    intent.putExtras(bundle);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 11);
                }

            }
        });
    }

    /**
     * Cancel closes the dialog, shows a toast and finishes the host activity. Settings opens the
     * screen from ActivityHelper and leaves the dialog showing.
     */
    public void showLocationPermissionDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        permissionDialog = DialogUtils.createDialog(getActivity(), view, false, 50);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        TextView tvSetting = (TextView) view.findViewById(R.id.tv_dialog_setting);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_dialog_hint);
        TextView tvTitle = (TextView) view.findViewById(cn.smssdk.gui.R.id.tv_title);

        tvHint.setText(R.string.location_permission_hint);
        tvTitle.setText(R.string.location_permission);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.cancel();

                showToast(R.string.please_open_location_permission);
                getActivity().finish();
            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(ActivityHelper.getSettingsIntent(mContext));
            }
        });
        permissionDialog.show();
    }

    /**
     * Request codes: 10 is the Bluetooth enable prompt, 11 is the connect screen and 30 is the
     * location settings screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    BluetoothAdapter bluetoothAdapter = BleUtil.getInstance().getBluetoothAdapter();
                    // RESULT_OK alone is not trusted; the adapter state is read again before
                    // continuing.
                    if (bluetoothAdapter.isEnabled()) {

                        checkLocationPermission();
                    }
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        int result = data.getIntExtra("result", -1);
                        if (result == 1) getActivity().finish();
                    }
                }
                break;
            // No result code is checked here. The location setting is read again, and the search
            // starts only if it is now on.
            case 30:
                Logger.d("enter ");
                if (ActivityHelper.isLocationEnabled(mContext)) {
                    startFindTask();
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_add_find, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // On API 23 and above, the indeterminate drawable is replaced with the app's frame
        // drawable; older versions keep the default.
        if (Build.VERSION.SDK_INT > 22) {
            loadingProgress.setIndeterminateDrawable(ContextCompat.getDrawable(mContext, R.drawable.loading_frame));
        }

        // Order matters: initListeners needs the adapter, and initData may start a search that
        // touches the list and the views, so it runs last.
        initAdapter();
        initListeners();

        initData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null; GTX.onDestroy is called once the bindings are
        // released.
        unbinder.unbind();
        GTX.onDestroy();
    }

    /**
     * On API 29 or later with location services off, a ConfirmDialog appears instead of a search.
     * Choice 0 opens the location settings with request 30, choice 2 only dismisses and starts no
     * search, and any other value does nothing. On older APIs, or with location already on, the
     * search starts at once.
     */
    private void checkLocationSettings(Activity activity) {
        Log.d("Test ", "Build.VERSION.SDK_INT  = " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= 29) {
            if (!ActivityHelper.isLocationEnabled(activity)) {

                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {

                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                try {
                                    startActivityForResult(intent, 30);
                                } catch (ActivityNotFoundException ex) {
                                    // When no activity handles the location settings action, the
                                    // same intent is reused with the general settings action.
                                    intent.setAction(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 30);
                                } catch (Exception exp) {
                                    // Any other launch failure is only logged, and no search
                                    // starts.
                                    Logger.d("exp  " + exp);
                                }
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                dialog.show();
            } else startFindTask();
        } else startFindTask();
    }

}
