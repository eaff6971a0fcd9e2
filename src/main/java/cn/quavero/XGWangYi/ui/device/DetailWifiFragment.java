/*
 * Shows one Wi-Fi device's details, parsed from the "position" JSON argument, and lets the user
 * rename it, configure Wi-Fi, toggle its LED and buzzer, copy its ids, open label printing or
 * unbind it. Server actions go through DevicePresenter, and their results come back through the
 * DeviceListener callbacks. Those callbacks update the Device, persist it with DeviceUtils and
 * redraw it through showDevice. For type 501 devices the page also shows a Bluetooth address and
 * connection state. Tapping connect asks for location permission and scans with GTX, and
 * bluetoothFindListener connects when a found address matches the stored one.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.XGWangYi.ui.tagPaper.TagPaperEditorActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnCodeListener;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Detail page for Wi-Fi devices, with a Bluetooth connection for Cubinote devices.
 */
public class DetailWifiFragment extends BaseFragment implements DeviceListener {
  /**
   * Holds the raw JSON string from the arguments, kept alongside the parsed device.
   */
  String position;
  ImageView ivBack;
  TextView tvDeviceName;
  TextView tvDeviceFw;
  TextView tvDeviceId;
  TextView tvTitle;
  RelativeLayout ledLayout;
  SwitchMain switchLed;
  SwitchMain switchBuzzer;
  RelativeLayout rlNotePrint;
  TextView tvBlueAddr;
  TextView tvBlueConState;
  RelativeLayout blueAddrLayout;
  RelativeLayout blueConnectLayout;
  TextView tvWifiState;
  Dialog progressDialog;
  /**
   * Only showDevice sets this to true, when GTX's connected device name matches. While it is true,
   * tapping the connect row does nothing.
   */
  boolean connected;
  private Device device;
  private Unbinder unbinder;
  DevicePresenter presenter;
  /**
   * This handler is created with the fragment. GTX callbacks post their UI work through it instead
   * of touching views directly from the callback.
   */
  private Handler handler = new Handler();
  TextView tvPrintDeep;
  /**
   * Receives each scan result. A device counts as found only when its MAC, after
   * DeviceUtils.normalizeMac, equals the stored getBlueTooth value exactly, so the stored value
   * has to be in that same normalized form.
   */
  OnBluetoothFindListener bluetoothFindListener = new OnBluetoothFindListener() {
    @Override public void returnResult(int state, BluetoothDevice bluetoothDevice, short rssi) {
      // Scan and connect callbacks can arrive after the fragment is detached, and such results are
      // ignored.
      if (!isAdded()) {
        return;
      }
      if (bluetoothDevice != null && device.getBlueTooth() != null && DeviceUtils
          .normalizeMac(bluetoothDevice.getAddress())
          .equals(device.getBlueTooth())) {
        // The search is stopped before connecting. The progress dialog stays up until the connect
        // result cancels it on either branch.
        GTX.stopSearchDevice();
        GTX.connectBluetoothDevice(new OnCodeListener() {
          @Override public void returnResult(int code) {
            if (!isAdded()) {
              return;
            }
            handler.post(new Runnable() {
              @Override public void run() {
                if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                  if (progressDialog != null) {
                    progressDialog.cancel();
                  }
                  tvBlueConState.setText(context.getString(R.string.connected));
                  DeviceUtils.saveDevice(context, device);
                  // On success the current device is saved first. The field is then replaced by
                  // the first entry of UserSession.deviceList when that list is non-empty.
                  if (UserSession.deviceList.size() > 0) {
                    device = UserSession.deviceList.get(0);
                  }
                } else {
                  if (progressDialog != null) {
                    progressDialog.cancel();
                  }
                  showToast(R.string.connect_device_fail);
                  tvBlueConState.setText(context.getString(R.string.not_connected));
                }
              }
            });
          }
        }, bluetoothDevice, null);
      }
      // State 3 is checked separately from the address match above. It shows the not-found toast
      // and closes the dialog if it is still showing.
      if (state == 3) {
        handler.post(new Runnable() {
          @Override public void run() {
            showToast(R.string.find_device_null);
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          }
        });
      }
    }
  };

  /**
   * Dispatches row taps by view id. The name and Wi-Fi rows open their screens only when
   * CommonUtils.isServiceAvailable passes, but they record their usage property either way.
   */
  public void OnClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_device_id:
        CommonUtils.copyToClipboard(getActivity(), tvDeviceId.getText().toString());
        break;

      case R.id.rl_bt_connect:
        if (!connected) {
          requestPermissionAndSearch();
        }
        break;
      case R.id.rl_blue_addr:
        CommonUtils.copyToClipboard(getActivity(), tvBlueAddr.getText().toString());
        break;
      case R.id.rl_device_name:
        if (CommonUtils.isServiceAvailable(getActivity())) {
          Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
          intent.putExtra("fragment_type", 6);
          intent.putExtra("position", device.toJson());
          // Request code 2 is matched in onActivityResult, which reads back the renamed value.
          startActivityForResult(intent, 2);
        }
        PropertiesUtil.saveProperty(getActivity(), "MyDevice3", "UpdateDeviceName", "修改设备名称");
        break;
      case R.id.rl_wifi_config:
        if (CommonUtils.isServiceAvailable(getActivity())) {
          Intent intent = new Intent(context, WifiConfigActivity.class);
          intent.putExtra("device_id", device.getSmartGuid());
          startActivity(intent);
        }
        PropertiesUtil.saveProperty(getActivity(), "MyDevice7", "ConfigureWiFi", "配置WiFi");
        break;
      case R.id.tv_delete_device:
        final MessageDialog messageDialog = new MessageDialog(getActivity(),
            getString(R.string.device_sure_delete) + device.getSmartCoreName(),
            0);
        // Index 0 from the dialog asks the presenter to unbind, with the outcome arriving in
        // onDeviceCode. Index 1 only closes the dialog.
        messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
          @Override public void onIndexChanged(int index) {
            if (index == 1) {
              messageDialog.cancel();
            }
            if (index == 0) {
              PropertiesUtil.saveProperty(getActivity(), "MyDevice9", "RemoveDevice", "删除设备");
              presenter
                  .unbindDevice(UserSession.getInstance().getCurrentUser(context).getUserId(),
                      device.getSmartGuid());
              messageDialog.cancel();
            }
          }
        });
        messageDialog.show();
        break;
      default:
        break;
    }
  }

  /**
   * A request failure closes the loading dialog that the switch listeners opened before reporting
   * the error.
   */
  @Override public void error(Throwable e) {
    hideProgress();
    CommonUtils.showRequestError(context, e);
  }

  @Override public void hideProgress() {
    progressDialog.dismiss();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result with data is read. An empty or missing name leaves the displayed name
    // unchanged.
    if (resultCode == Activity.RESULT_OK && data != null) {
      if (requestCode == 2 && data != null) {
        // Read back the new device name.
        String newName = data.getStringExtra(DeviceDetailActivity.deviceNameKey);
        if (!TextUtils.isEmpty(newName)) {
          DebugLog.logMessage("设备名称" + newName);
          device.setSmartCoreName(newName);
          tvDeviceName.setText(newName);
        }
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Views are bound before initData and initListeners run, because both write to or read the
    // bound fields. The device list is loaded only when it has not been loaded yet.
    rootView = inflater.inflate(R.layout.fragment_device_detail_wifi, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    if (UserSession.deviceList == null) {
      DeviceUtils.loadDevices(getActivity());
    }
    initData();
    initListeners();
    initExtra();
    return rootView;
  }

  /**
   * This is an empty hook, run last in onCreateView after the data and listeners are set up.
   */
  protected void initExtra() {
  }

  /**
   * The scan is stopped here so that bluetoothFindListener is no longer fed once the views are
   * unbound.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (presenter != null) {
      presenter.detachView();
    }
    GTX.stopSearchDevice();
  }

  /**
   * Redraws from the current device object on each resume, including a name changed in
   * onActivityResult.
   */
  @Override public void onResume() {
    super.onResume();
    DebugLog.logMessage("DetailWifiFragment onResume");
    if (device != null) {
      showDevice(device);
    }
  }

  @Override public void showProgress() {
    progressDialog.show();
  }

  /**
   * Requests the location permissions needed for scanning, then searches for the device.
   */
  private void requestPermissionAndSearch() {
    DebugLog.logInfo(" checkLocationPermission");
    // Scanning starts only after both location permissions are granted. The same progressDialog is
    // shown and then passed to the GTX search.
    AndPermission.with(this).runtime()
        .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        .onGranted(new Action<List<String>>() {
          @Override
          public void onAction(List<String> data) {
            if (progressDialog != null) {
              progressDialog.show();
            }
            DebugLog.logInfo("start findDevice");
            GTX.searchBluetoothDevices(bluetoothFindListener, progressDialog);
          }
        }).onDenied(new Action<List<String>>() {
      @Override public void onAction(List<String> data) {
        showToast(R.string.please_open_location_permission);
      }
    }).start();
  }

  protected void initListeners() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().finish();
      }
    });
    rlNotePrint.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //进入标签打印
        DebugLog.logMessage("点击标签打印rlNotePrint");
        Intent labelPrintIntent = new Intent(getActivity(), TagPaperEditorActivity.class);
        labelPrintIntent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, device.toJson());
        startActivity(labelPrintIntent);
      }
    });
    // The LED switch sends the new LED value together with the device's current buzzer and speed,
    // so each request carries all three settings. For example, turning the LED on with buzzer 0
    // and speed 2 sends (guid, 1, 0, 2, userId).
    switchLed.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
      @Override public void onCheckChanged(boolean isCheck) {
        showProgress();
        presenter.setDevice(device.getSmartGuid(), isCheck ? 1 : 0, device.getBuz(),
            device.getSpeed(),
            UserSession.getInstance().getCurrentUser(context).getUserId());
        PropertiesUtil.saveProperty(getActivity(), "MyDevice5", "SetLED", "设置指示灯");
      }
    });
    // Unlike the LED switch, this one returns early when the service check fails, without showing
    // progress or sending anything.
    switchBuzzer.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
      @Override public void onCheckChanged(boolean isCheck) {
        if (!CommonUtils.isServiceAvailable(getActivity())) {
          return;
        }
        showProgress();
        presenter.setDevice(device.getSmartGuid(), device.getLed(), isCheck ? 1 : 0,
            device.getSpeed(),
            UserSession.getInstance().getCurrentUser(context).getUserId());
        PropertiesUtil.saveProperty(getActivity(), "MyDevice8", "SetBuzz", "设置蜂鸣器");
      }
    });
  }

  protected void initData() {
    tvTitle.setText(R.string.device_detail);
    progressDialog = DialogFactory.createLoadingDialog(context);
    Bundle bundle = getArguments();
    // The fragment expects arguments holding a "position" JSON string. If parsing yields no
    // device, showDevice closes the page.
    position = bundle.getString("position");
    device = JsonUtils.jsonStrToObject(position, Device.class);

    presenter = new DevicePresenter();
    presenter.attachView(this);
    showDevice(device);
  }

  /**
   * A resultCode of 1 means the settings were applied. The local copy then takes the returned
   * values, is saved and is redrawn. Any other code shows a failure tip, and the loading dialog is
   * hidden in both cases.
   */
  @Override public void onDeviceRange(int resultCode, int led, int buzz, int speed) {
    if (resultCode == 1) {
      device.setLed(led);
      device.setBuz(buzz);
      device.setSpeed(speed);
      DeviceUtils.saveDevice(context, device);
      showDevice(device);
    } else {
      showTip(R.string.modify_fail);
    }
    DebugLog.logMessage("setDeviceResult  ");
    hideProgress();
  }

  /**
   * The parameter shadows the field. A null device closes the activity and returns before any
   * Bluetooth row is touched.
   */
  private void showDevice(Device device) {
    if (device != null) {
      tvDeviceName.setText(device.getSmartCoreName());
      tvPrintDeep.setText(device.getPrintDeepShow(context));
      tvDeviceFw.setText(device.getVersionShow());
      tvDeviceId.setText(device.getSmartGuid());
      switchBuzzer.setCheck(device.isBuzzerOn());
      // Show the reported LED state.
      switchLed.setCheck(device.isLedOn());
      if (device.isOnline()) {
        tvWifiState.setText(context.getString(R.string.online));
      } else {
        tvWifiState.setText(context.getString(R.string.offline));
      }
    } else {
      getActivity().finish();
      showTip(R.string.cant_find_device);
      return;
    }

    if (device.getTypes() == 501) {
      blueConnectLayout.setVisibility(View.VISIBLE);
      blueAddrLayout.setVisibility(View.VISIBLE);
      tvBlueAddr.setText(DeviceUtils.addColons(device.getBlueTooth()));
      // Builds the expected Bluetooth name from the last four characters of the stored address;
      // for example, "AABBCCDDEEFF" gives "Cubinote-EEFF". The device counts as connected only if
      // GTX's current connection has exactly that name.
      int length = device.getBlueTooth().length();
      String bluOldName = "Cubinote-";
      String newName = bluOldName + device.getBlueTooth().substring(length - 4, length);
      DebugLog.logMessage("Cubinote blueName" + newName);

      if (GTX.getConnectDevice() != null && newName.equals(GTX.getConnectDevice().getName())) {
        connected = true;
        tvBlueConState.setText(context.getString(R.string.connected));
      } else {
        tvBlueConState.setText(context.getString(R.string.not_connected));
      }
    } else {
      // Other device types hide both Bluetooth rows.
      blueConnectLayout.setVisibility(View.GONE);
      blueAddrLayout.setVisibility(View.GONE);
    }
  }

  /**
   * This page does not use these listener callbacks, so they are empty.
   */
  @Override public void onDeviceNamed(int code, String name) {
  }

  @Override public void onDeviceAdded(Device device) {
  }

  /**
   * A positive code means the unbind succeeded. The device is removed from local storage, a type
   * 501 device is also disconnected if it is connected, and the page closes. A zero or negative
   * code shows the failure message and keeps the page open.
   */
  @Override public void onDeviceCode(int code) {
    if (code > 0) {
      showMessage("解绑成功");
      DeviceUtils.removeDevice(context, device);
      if (device.getTypes() == 501) {
        DebugLog.logInfo("Disconnect cubinote ");
        DeviceUtils.disconnectIfConnected(device);
      }
      getActivity().finish();
    } else {
      showMessage("解绑失败");
    }
  }

  @Override public void onDevicesLoaded(List<Device> deviceList) {
  }

  @Override public void onDeviceRemoved(Device deviceUtilDevice) {
  }
}
