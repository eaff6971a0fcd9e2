/*
 * Lists the user's devices and lets the user open one or unbind it. onCreate builds the views,
 * presenter and adapter, attaches the click handlers, and then reads the current user. Every
 * onResume asks DevicePresenter for that user's devices, and the results arrive through the
 * DeviceListener callbacks below. Those callbacks filter the devices, refresh
 * UserSession.deviceList and copy that session list into the list the adapter draws. deviceList is
 * the only list the adapter shows, so each update clears and refills it in place.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.DeviceListAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.view.MessageDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity implements DeviceListener {

    /**
     * Attached to this activity in findViewById and detached in onDestroy; its results come back
     * through the DeviceListener methods below.
     */
    DevicePresenter     presenter;
    DeviceListAdapter   adapter;
    User                user;
    List<Device>        deviceList;
    /**
     * Set when the user confirms an unbind, so that onDeviceCode, which only receives a result
     * code, knows which device was removed.
     */
    Device              selectedDevice;
    Dialog              progressDialog;
    TextView            tvTitle;
    ImageView           ivBack;
    RecyclerView        rcvDeviceList;
    TextView            tvNullHint;
    ImageView           ivDataEmpty;

    @Override
    protected void findViewById() {
        // Runs after ButterKnife.bind in onCreate, so the bound views are already set.
        tvTitle.setText(R.string.my_device_list);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        presenter = new DevicePresenter();
        presenter.attachView(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rcvDeviceList.setLayoutManager(manager);
        deviceList = new ArrayList<>();
        // The adapter wraps deviceList itself, which is why later code mutates that list instead
        // of assigning a new one.
        adapter = new DeviceListAdapter(deviceList);
    }

    @Override
    protected void init() {
        if (deviceList == null) {
            finish();
        }
        // user must be set before onResume, which reads its id to request the devices.
        user = UserSession.getInstance().getCurrentUser(mContext);
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> finish());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intentDetail = new Intent(DeviceListActivity.this, DeviceDetailActivity.class);
            DebugLog.logInfo(" type " + deviceList.get(position).toJson());
            // The fragment type chosen here is what DeviceDetailActivity maps to its Bluetooth (5)
            // or Wi-Fi (4) detail fragment.
            if (DeviceUtils.is47Device(deviceList.get(position).getTypes())) {
                intentDetail.putExtra("fragment_type", 5);
            } else {
                intentDetail.putExtra("fragment_type", 4);
            }
            intentDetail.putExtra("position", deviceList.get(position).toJson());
            startActivity(intentDetail);
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Device device = DeviceListActivity.this.adapter.getData().get(position);
                // devices of type 704 and 710 cannot be unbound
                if (device.getTypes() != 704 && device.getTypes() != 710) {
                    MessageDialog dialog = new MessageDialog(DeviceListActivity
                            .this, getString(R.string.device_sure_delete) + device.getSmartCoreName(),
                            0);
                    dialog.setOnDialogClickListener(new OnIndexChangedListener() {
                        @Override
                        public void onIndexChanged(int index) {
                            // Index 1 only closes the dialog; index 0 records the device, asks the
                            // presenter to unbind it by its smart GUID and then closes the dialog.
                            if (index == 1) {
                                dialog.cancel();
                            }
                            if (index == 0) {
                                selectedDevice = deviceList.get(position);
                                presenter.unbindDevice(user.getUserId(), selectedDevice.getSmartGuid());
                                dialog.cancel();
                            }
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 16 is the add-device screen started from OnClicked; on success the list is
        // refilled from the session list rather than fetched again.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            deviceList.clear();
            deviceList.addAll(UserSession.deviceList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching ends the presenter's link to this activity; hideProgress then hides the
        // loading dialog if it was created.
        presenter.detachView();
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logMessage("DeviceListActivity onResume");
        presenter.getUserDevices(user.getUserId());
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void onDeviceCode(int code) {
        // A positive code counts as success: the device is removed through DeviceUtils and from
        // the shown list, the devices are reloaded, and a device passing is457Device is also
        // disconnected; zero or below only shows the failure toast.
        if (code > 0) {
            showShortToast("解绑成功");
            DeviceUtils.removeDevice(mContext, selectedDevice);
            deviceList.remove(selectedDevice);
            adapter.notifyDataSetChanged();
            DeviceUtils.loadDevices(mContext);
            if (DeviceUtils.is457Device(selectedDevice.getTypes())) {
                DeviceUtils.disconnectIfConnected(selectedDevice);
            }
        } else {
            showShortToast("解绑失败");
        }
    }

    @Override
    public void onDeviceNamed(int code, String name) {

    }

    @Override
    public void onDeviceAdded(Device device) {

    }

    @Override
    public void onDeviceRemoved(Device d) {
        if (d != null) {
            DebugLog.logInfo("device " + d.getSmartGuid());
            DeviceUtils.saveDevice(mContext, d);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {
        hideProgress();
        if (devices != null) {
            if (devices.size() > 0) {
                // The loop walks from the end so removals cannot skip items, and it edits the
                // caller's list in place; for example, with three devices where only index 1 fails
                // isSpecialTypeGroup, index 2 is checked first, then index 1 is removed, and the
                // element that shifts down has already been checked.
                for (int i = devices.size() - 1; i >= 0; i--) {
                    DebugLog.logInfo(" deviceInfo " + devices.get(i).toJson());
                    if (!DeviceUtils.isSpecialTypeGroup(devices.get(i).getTypes())) {
                        devices.remove(i);
                    }
                }
            }
            DebugLog.logInfo("devicesize " + devices.size());
            String ssid = NetworkUtil.getInstance(mContext).getCurrentSsid();
            // While on a network whose SSID contains "quavero2-", the server result is not
            // applied, and the list is refilled from the session list as is.
            if (!TextUtils.isEmpty(ssid) && ssid.contains("quavero2-")) {
                deviceList.clear();
                deviceList.addAll(UserSession.deviceList);
            } else {
                deviceList.clear();
                // The filtered server list goes to updateDeviceOrder, and what is shown afterwards
                // comes from UserSession.deviceList, not from devices directly.
                DeviceUtils.updateDeviceOrder(mContext, devices);
                deviceList.addAll(UserSession.deviceList);
                DebugLog.logInfo("  deviceSize  -----  " + deviceList.size());
            }
            // The adapter is attached to the RecyclerView only once data or an error arrives, so
            // the list stays blank until then.
            rcvDeviceList.setAdapter(adapter);
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDeviceRange(int code, int led, int buz, int speed) {

    }

    @Override
    public void error(Throwable e) {
        CommonUtils.showRequestError(mContext, e);
        // The fallback fills only an empty list, so a failed refresh keeps whatever is already
        // shown; if the session list is null, DeviceUtils.loadDevices is called first.
        if (deviceList.size() < 1) {
            if (UserSession.deviceList == null) {
                DeviceUtils.loadDevices(this);
            }
            deviceList.addAll(UserSession.deviceList);
            rcvDeviceList.setAdapter(adapter);
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the hint and the empty image when the list has no items, and the RecyclerView
     * otherwise; a null list leaves every visibility unchanged.
     */
    private void updateEmptyView() {
        if (deviceList != null) {
            if (deviceList.size() > 0) {
                tvNullHint.setVisibility(View.GONE);
                ivDataEmpty.setVisibility(View.GONE);
                rcvDeviceList.setVisibility(View.VISIBLE);
            } else {
                tvNullHint.setVisibility(View.VISIBLE);
                ivDataEmpty.setVisibility(View.VISIBLE);
                rcvDeviceList.setVisibility(View.GONE);
            }
        }
    }

    public void OnClicked(View v) {
        int vId = v.getId();
        // Only rl_add_device is handled here; its result comes back to onActivityResult under
        // request code 16.
        if (vId == R.id.rl_add_device) {
            Intent intentAddDevice = new Intent(this, AddDeviceActivity.class);
            startActivityForResult(intentAddDevice, 16);
        }
    }

}
