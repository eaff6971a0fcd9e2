/*
 * Shows the details of one Bluetooth printer and lets the user rename it, change its settings,
 * unbind it and update its firmware; the printer arrives as a JSON Device under the "position"
 * argument. On creation the fragment parses the device, wires the view listeners, creates two
 * presenters and queries the printer through GTX. The info reply fills the screen and, for most
 * devices, starts a firmware lookup whose answer can raise an update prompt. Settings screens are
 * opened with request codes that onActivityResult matches to refresh the labels. State is shared
 * through UserSession statics, where the connected device info and the latest firmware are
 * written.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.entity.FirmwareInfo;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.callback.FirmwareListener;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.presenter.FirmwarePresenter;
import cn.quavero.XGWangYi.ui.noteScrip.NoteScripPrintActivity;
import cn.quavero.XGWangYi.ui.tagPaper.TagPaperEditorActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.PrintManager;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.MessageDialog;
import cn.quavero.XGWangYi.view.SwitchMain;
import cn.quavero.XGWangYi.view.UpdateLoadingDialog;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.task.UpdateFwTask;

import java.util.List;

/**
 * Device detail screen for Bluetooth printers: shows device info, handles firmware updates and unbinding.
 */
public class DetailBluetoothFragment extends BaseFragment implements FirmwareListener,DeviceListener {
	/**
	 * Parsed from the "position" argument in loadDeviceArgs; if parsing yields nothing, showDevice
	 * finishes the activity.
	 */
	Device device;
	/**
	 * Stays null until the printer answers a GTX info query; the auto-power click and the result
	 * handlers for codes 23 and 24 check it before use.
	 */
	GTXDeviceInfo deviceInfo;
	/**
	 * Attached to this fragment in initPresenters and detached in onDestroyView; used for firmware
	 * version checks and the device-type change.
	 */
	FirmwarePresenter devicePresenter;
	/**
	 * Handles unbinding and server-side device lookups; created and attached in initPresenters,
	 * detached in onDestroyView.
	 */
	DevicePresenter unbindPresenter;
	@BindView(R.id.rl_device_id)
	RelativeLayout rlDeviceGuid;
	@BindView(R.id.rl_device_fw)
	RelativeLayout rlDeviceFw;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_device_name)
	TextView tvDeviceName;
	@BindView(R.id.tv_device_bluetooth)
	TextView tvDeviceBluetooth;
	@BindView(R.id.tv_device_id)
	TextView tvDeviceId;
	@BindView(R.id.tv_device_fw)
	TextView tvDeviceVersion;
	@BindView(R.id.rl_auto_power)
	RelativeLayout rlAutoPower;
	@BindView(R.id.switch_led)
	SwitchMain switchLed;
	@BindView(R.id.tv_auto_power)
	TextView tvAutoPower;
	@BindView(R.id.tv_print_deep)
	TextView tvPrintDeep;
	@BindView(R.id.tv_device_electricity)
	TextView tvDeviceElectricity;
	@BindView(R.id.ll_battery)
	LinearLayout llBattery;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.rl_set_pic)
	RelativeLayout rlSetPic;
	/**
	 * Loading dialog from DialogFactory; it is passed to GTX.setDeviceLed and dismissed by
	 * hideProgress.
	 */
	Dialog loadingDialog;
	/**
	 * Counts ACTION_UP events on the device-ID row within one 300 ms window; handleGuidTouch reads
	 * it and resets it.
	 */
	int touchCount;
	/**
	 * Firmware entry for this device's category: loaded from the local cache in
	 * loadLatestFirmware, replaced in onFirmwareApplied, and read by isFirmwareUpdatable.
	 */
	FirmwareInfo firmwareInfo;
	@BindView(R.id.iv_question)
	ImageView ivQuestion;

	/**
	 * Click handler for the rows. The name and auto-power cases open DeviceSettingActivity with
	 * request codes 2 and 24, which onActivityResult handles. Each settings intent carries the
	 * device as JSON under "position", the same key the fragment reads its own arguments from.
	 */
	public void OnClicked(View view){
		switch (view.getId()){
			case R.id.rl_device_name:
				if (CommonUtils.isServiceAvailable(getActivity())) {
					Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
					intent.putExtra("fragment_type", 6);
					intent.putExtra("position", device.toJson());
					startActivityForResult(intent, 2);
				}

				// The property is saved on every tap of the name row, whether or not the service
				// check let the settings screen open.
				PropertiesUtil.saveProperty(getActivity(), "MyDevice3", "UpdateDeviceName", "修改设备名称");
				break;
			case R.id.rl_device_bluetooth:
				CommonUtils.copyToClipboard(getActivity(), tvDeviceBluetooth.getText().toString());
				break;
			case R.id.rl_auto_power:
				// Auto-power needs both a live connection to this device's MAC and a received info
				// record, because the current shutdown value is sent as the "value" extra;
				// otherwise the user is sent to connect.
				if (!DeviceUtils.isConnectedDevice(device.getBlueTooth()) || deviceInfo == null) {
					connectBluetooth();
					return;
				}
				Intent autoPowerIntent = new Intent(getActivity(), DeviceSettingActivity.class);
				autoPowerIntent.putExtra("fragment_type", 10);
				autoPowerIntent.putExtra("position", device.toJson());
				autoPowerIntent.putExtra("value", deviceInfo.getShutDown());
				startActivityForResult(autoPowerIntent, 24);

				break;
			case R.id.rl_note_print:
				// Only type 702 devices open the tag-paper editor; the device goes along as JSON
				// under the NoteScripPrintActivity extra key.
				if (device.getTypes() == 702) {
					Intent tagPaperIntent=new Intent(getActivity(), TagPaperEditorActivity.class);
					tagPaperIntent.putExtra(NoteScripPrintActivity.DEVICE_INFO_EXTRA, device.toJson());
					startActivity(tagPaperIntent);
				} else {
					showMessage("此设备不支持标签纸打印");
				}
				break;
			case R.id.tv_delete_device:
				//delete device
				String message = getString(R.string.device_sure_delete) + device.getSmartCoreName();
				// For types 704 and 710 the unbind path depends on whether GTX's connected device
				// is this one: its address is normalized and compared with the stored Bluetooth
				// MAC. When it is not connected, the force-unbind dialog is shown instead, since
				// the device's pictures cannot be cleared without a connection.
				if(device.getTypes()==704||device.getTypes()==710){
					boolean isConnected=false;
					if (GTX.getConnectDevice()!=null) {
						String mac = DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress());
						if (device.getBlueTooth().equals(mac))
							isConnected=true;
					}
					if (!isConnected) {
						String mes="当前设备没有连接，强制解绑将导致无法清除设备中的自定义图片";
						showForceUnbindDialog(mes);
					}else showDeleteDialog(message);
				}else showDeleteDialog(message);
				break;
			case R.id.rl_set_pic:

				// The custom-picture screen opens only for types 704 and 710, matching the row
				// visibility set in initPresenters; it receives the device's smart GUID.
				if(device.getTypes()==704||device.getTypes()==710){
					PropertiesUtil.saveProperty(getActivity(), "G5SE双击设备自定义图片设置", "双击设备自定义图片设置", "进入自定义图片设置功能模块的次数");
					Intent picIntent=new Intent(getActivity(), G5SEPicListActivity.class);
					picIntent.putExtra("device_id",device.getSmartGuid());
					startActivity(picIntent);
				}else showMessage("设备不支持此功能");
				break;
		}
	}
	/**
	 * Dialog buttons arrive as indexes. Index 1 cancels, index 2 unbinds on the server without
	 * touching the device, and index 0 starts a connection and closes the dialog.
	 */
	public void showForceUnbindDialog(String message){
		MessageDialog dialog=new MessageDialog(getActivity(),message,"","强制解绑","连接设备",0);
		dialog.setOnDialogClickListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int which) {
				if(which==1){
					dialog.cancel();
				}
				if (which==2){
					dialog.cancel();
					unbindPresenter.unbindDevice(UserSession.getInstance().getCurrentUser(context).getUserId(), device.getSmartGuid());
				}
				if (which==0){ //连接
					connectBluetooth();
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}
	/**
	 * Confirm (index 0) unbinds and index 1 cancels. For types 704 and 710 the device's custom
	 * pictures are cleared first, and the server unbind is sent only after GTX reports
	 * SEND_SUCCESS, so a failed clear leaves the device bound. The dialog closes at once in both
	 * branches, before the clear result arrives.
	 */
	public void showDeleteDialog(String message){
		MessageDialog dialog=new MessageDialog(getActivity(),message, 0);
		dialog.setOnDialogClickListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int i) {
				if(i==1){
					dialog.cancel();
				}
				if(i==0){
					if(device.getTypes()==704||device.getTypes()==710){
						DebugLog.logMessage("设备详情清楚自定义图片");
						GTX.clerDevicePic(1, new OnCodeListener() {
							@Override
							public void returnResult(int type) {
								if (type == GTXKey.RESULT.SEND_SUCCESS) {
									DebugLog.logMessage("清空设备内置图片成功");
									unbindPresenter.unbindDevice(UserSession.getInstance().getCurrentUser(context).getUserId(), device.getSmartGuid());
									PropertiesUtil.saveProperty( getActivity(), "MyDevice9", "RemoveDevice", "删除设备");

								}else DebugLog.logMessage("清空设备内置图片失败");
							}
						});
					}else unbindPresenter.unbindDevice(UserSession.getInstance().getCurrentUser(context).getUserId(), device.getSmartGuid());
					dialog.cancel();
				}
			}
		});
		dialog.show();
	}

	//更新固件的进度
	OnUpdateFwListener updateFwListener = new OnUpdateFwListener() {
		@Override
		public void returnResult(final int state, final int percentage) {
			// Progress can arrive after the fragment is detached, so the method returns early in
			// that case; otherwise it posts to the UI thread. The install state drives the bar,
			// and a value of 100 shows success. The download state is ignored, and any other state
			// marks the update failed and shows a timeout toast. Example: (install, 40) sets the
			// bar to 40; (install, 100) sets it to 100 and then shows success.
			if (!isAdded() || getActivity() == null)
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != updateProgressDialog) {
						if (state == UpdateFwTask.taskCode_install) {
							updateProgressDialog.setProgress(percentage);
							if (percentage == 100) {
								updateProgressDialog.showSuccessState();
							}
						} else if (state != UpdateFwTask.taskCode_downLoad) {
							updateProgressDialog.showFailState();
							showToast(R.string.str_update_time_out);
						}
					}
				}
			});
		}
	};
	UpdateLoadingDialog updateProgressDialog;
	private Unbinder unbinder;
	//提示更新的对话框
	MessageDialog updatePromptDialog;
	/**
	 * Result of writing the user ID to the device; on success it only logs, and only while a
	 * device is connected.
	 */
	OnCodeListener userIdCallback=new OnCodeListener() {
		@Override
		public void returnResult(int i) {
			if(i==GTXKey.RESULT.SEND_SUCCESS ){
				if (GTX.getConnectDevice()==null) {
					return;
				}
				DebugLog.logMessage("蓝牙获取设备信息");
			}
		}
	};
	/**
	 * Any message turns the LED on; deviceInfoListener sends one when the device reports its LED
	 * as off.
	 */
	Handler ledHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			GTX.setDeviceLed(ledCallback,true,loadingDialog);
			super.handleMessage(msg);
		}
	};

	//获取设备基本信息的返回结果
	OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {
		@Override
		public void returnResult(int resultResult, GTXDeviceInfo gtxDeviceInfo) {
			// Without a connected device nothing is recorded. A non-null reply gets the connected
			// device's normalized MAC stamped on it.
			if (GTX.getConnectDevice()==null) {
				return;
			}
			if (gtxDeviceInfo != null) {
				DebugLog.logMessage("获取设备硬件系信息： Version:" + gtxDeviceInfo.getVersion() + " PrintDeep:" + gtxDeviceInfo.getPrintDeep() + " ShutDown:" + gtxDeviceInfo.getShutDown() + " Electricity:" + gtxDeviceInfo.getElectricity());
				String mac = DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress());
				 gtxDeviceInfo.setMac(mac);
			}
			// Only devices named "QUAVERO G5SE" get the current user id written to them after
			// each info query.
			if("QUAVERO G5SE".equals(GTX.getConnectDevice().getName())){
				DebugLog.logMessage("获取设备信息后 保存到设备用户Id");
				GTX.saveUserId(UserSession.getInstance().getCurrentUser(context).getUserId(), userIdCallback);
			}
			// Written to UserSession before the isAdded check, so the shared state is updated even
			// after the fragment leaves its activity; a null reply clears it.
			UserSession.connectedDevice=gtxDeviceInfo;
			if (!isAdded())
				return;
			if (gtxDeviceInfo != null) {
				deviceInfo = gtxDeviceInfo;
				tvAutoPower.setText(shutDownLabel(deviceInfo.getShutDown()));
				tvPrintDeep.setText(printDeepLabel(deviceInfo.getPrintDeep()));
				if (!deviceInfo.isLedOpen())
					ledHandler.sendEmptyMessage(0);
				tvDeviceElectricity.setText(deviceInfo.getElectricity() + "%");
				// The version is an integer shown in tens.units form: 23 becomes V2.3.
				tvDeviceVersion.setText("V" + deviceInfo.getVersion() / 10 + "." + deviceInfo.getVersion() % 10);
				DebugLog.logMessage("当前设备固件版本gtxDeviceInfo.getVersion():"+gtxDeviceInfo.getVersion()+"当前设备类型："+device.getTypes());
				// A type 401 device below version 10 hides auto-power and asks the server to
				// change its type to 701. Every other device shows auto-power and starts the
				// firmware lookup.
				if(device.getTypes()==401&&gtxDeviceInfo.getVersion()<10) {
					rlAutoPower.setVisibility(View.GONE);
					if(device!=null) {
						HttpParameterData.InputParameter inputParameterBase = new HttpParameterData.InputParameter();
						inputParameterBase.datatype = "setdevicetype";
						inputParameterBase.smartguid = device.getSmartGuid();
						inputParameterBase.type = 701;
						inputParameterBase.userId = UserSession.getInstance().getCurrentUser(context).getUserId();
						devicePresenter.modifyDeviceType(inputParameterBase);
					}
				}
				else {
					rlAutoPower.setVisibility(View.VISIBLE);
					loadLatestFirmware();
				}
			} else {
				showErrorToast(R.string.get_device_fail);
			}
		}
	};

	/**
	 * Shared by the LED switch and ledHandler. Common success only logs, common failure shows an
	 * error toast, and any other code is shown as its number.
	 */
	OnCodeListener ledCallback = new OnCodeListener() {
		@Override
		public void returnResult(int type) {
			if (type == GTXKey.RESULT.COMMON_SUCCESS) {
				DebugLog.logMessage("设置成功");
			} else if (type == GTXKey.RESULT.COMMON_FAIL) {
				showErrorToast(R.string.modify_fail);
			} else {
				showToast(type+"");
			}
		}
	};

	public DetailBluetoothFragment() {
		new OnCodeListener() {
			@Override
			public void returnResult(int type) {
				if (type != GTXKey.RESULT.COMMON_SUCCESS && type != GTXKey.RESULT.COMMON_FAIL) {
					showToast(type+"");
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_device_detail_bluetooth, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// The device list is loaded only when UserSession does not hold one yet.
		if(UserSession.deviceList == null)
			DeviceUtils.loadDevices(getActivity());
		DebugLog.logMessage("DetailBluetoothFragment onCreateView");
		// The order matters. loadDeviceArgs parses device, which the listeners and the presenter
		// setup read, and initPresenters ends with the first info query, which needs the
		// presenters. showDevice first runs before unbindPresenter exists, so its server lookup is
		// skipped here and first happens in onResume.
		loadDeviceArgs();
		bindListeners();
		initPresenters();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views are unbound first. Then the loading dialog is dismissed, GTX is shut down and its
		// handling stopped, and both presenters are detached.
		unbinder.unbind();
		hideProgress();
		GTX.onDestroy();
		DebugLog.logMessage("DetailBluetoothFragment onDestroyView(): GTX.stopHandle()");
		GTX.stopHandle();
		devicePresenter.detachView();
		unbindPresenter.detachView();
	}

	@Override
	public void onResume() {
		// Redraws the device each time the fragment resumes; with the presenters now created, a
		// device with no smart GUID triggers a server lookup by MAC.
		super.onResume();
		if(UserSession.deviceList == null)
			DeviceUtils.loadDevices(context);
		showDevice(device);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results that carry data are handled. The codes are 2 for a new name, 24 for
		// shutdown time (default 30), 23 for print depth (default 7) and 11 for the connection
		// outcome.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		boolean isModify;
		switch (requestCode) {
			case 2:
				String nameDevice = data.getStringExtra(DeviceDetailActivity.deviceNameKey);
				// An empty or missing name leaves the current name in place.
				if (!TextUtils.isEmpty(nameDevice)) {
					DebugLog.logMessage("设备名称"+nameDevice);
					isModify = true;
				} else {
					isModify = false;
				}
				if (isModify) {
					device.setSmartCoreName(nameDevice);
					tvDeviceName.setText(nameDevice);
				}
				break;
			case 24:
				int value = data.getIntExtra("value", 30);
				// The value is applied only when an info record exists; otherwise the returned
				// choice is dropped.
				if (deviceInfo != null) {
					deviceInfo.setShutDown(value);
					tvAutoPower.setText(shutDownLabel(value));
				}
				break;
			case 23:
				int value2 = data.getIntExtra("value", 7);
				if (deviceInfo != null) {
					deviceInfo.setPrintDeep(value2);
					tvPrintDeep.setText(printDeepLabel(value2));
				}
				break;
			case 11:
				//蓝牙连接并且初始化后
				boolean result = data.getIntExtra("result", -1) == 1;
				if (result) {
					queryDeviceInfo();
				}
				break;
		}
	}

	private void queryDeviceInfo() {
		// Sends a GTX info query only when the device is connected and no info is held yet;
		// otherwise it falls back to connectBluetooth, which does nothing when the device is
		// already connected.
		if (!DeviceUtils.isConnectedDevice(device.getBlueTooth()) || deviceInfo != null) {
			connectBluetooth();
			return;
		}
		GTX.getDeviceInfo(deviceInfoListener);
	}

	private void connectBluetooth() {
		// Opens the connection screen with type 2 and the device JSON only when the device is not
		// connected; its result comes back as request code 11.
		if (!DeviceUtils.isConnectedDevice(device.getBlueTooth())) {
			Intent intent = new Intent(getActivity(), ConnectDeviceActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("json", device.toJson());
			startActivityForResult(intent, 11);
		}
	}

	protected void loadDeviceArgs() {
		// A missing or empty "position" argument shows a message and leaves device null, and
		// showDevice then finishes the activity.
		tvTitle.setText(R.string.device_detail);
		loadingDialog = DialogFactory.createLoadingDialog(context);
		String json = getArguments().getString("position");
		if(!TextUtils.isEmpty(json))
		{
			device = JsonUtils.jsonStrToObject(json, Device.class);
		}else{
			showMessage("设备信息获取失败");
		}

		showDevice(device);
	}

	protected void bindListeners() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Toggling the switch sends the new LED state only when the device is connected; otherwise
		// the connection screen opens and the switch position is not sent.
		switchLed.setOnCheckChangeListener(new SwitchMain.OnCheckChangeListener() {
			@Override
			public void onCheckChanged(boolean isChecked) {
				if (DeviceUtils.isConnectedDevice(device.getBlueTooth())) {
					PropertiesUtil.saveProperty( getActivity(), "MyDevice5", "SetLED", "设置指示灯");
					GTX.setDeviceLed(ledCallback,isChecked,loadingDialog);
				} else {
					connectBluetooth();
				}
			}
		});
		// Touch events are consumed here by returning true, so the row never gets a normal click.
		// Only the first ACTION_UP schedules the delayed check; later ones just raise the count
		// that check reads.
		rlDeviceGuid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					touchCount++;
					if (touchCount == 1) {
						handleGuidTouch();
					}
				}
				return true;
			}
		});
		rlDeviceFw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reading the info needs a connection and an available service; the reply runs
				// through deviceInfoListener again, which can restart the firmware lookup.
				if (GTX.getConnectDevice()==null) {
					return;
				}
				if (!CommonUtils.isServiceAvailable(getActivity())) {
					return;
				}
				GTX.getDeviceInfo(deviceInfoListener);
			}
		});
		llBattery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends 69 as the battery value, with a CodeResultListener bound to this fragment
				// receiving the result code.
				GTX.setBatteryValue(new CodeResultListener(DetailBluetoothFragment.this),69,null);
			}
		});
		ivQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("暂无引导哦");
			}
		});
	}

	protected void initPresenters() {
		// The presenters are created before the early return, so onDestroyView can detach them
		// even when no device was parsed.
		devicePresenter = new FirmwarePresenter();
		devicePresenter.attachView(this);
		unbindPresenter = new DevicePresenter();
		unbindPresenter.attachView(this);
		if (device == null)
			return;
		// The custom-picture row is shown only for types 704 and 710 and hidden for all others.
		if (device.getTypes() == 704||device.getTypes()==710) {
			rlSetPic.setVisibility(View.VISIBLE);
			if (GTX.getConnectDevice()==null) {

			}
		} else {
			rlSetPic.setVisibility(View.GONE);
		}
		queryDeviceInfo();
	}



	/**
	 * 打印浓度标签
	 */
	public String printDeepLabel(int value) {
		// Depths 5, 7 and 9 map to low, medium and high; any other value falls back to medium.
		// Example: 9 gives the print_high string, and 6 gives print_medium.
		String deepValue = getString(R.string.print_medium);
		switch (value) {
			case 5:
				deepValue = getString(R.string.print_low);
				break;
			case 7:
				deepValue = getString(R.string.print_medium);
				break;
			case 9:
				deepValue = getString(R.string.print_high);
				break;
		}
		return deepValue;
	}

	/**
	 * 关机时间标签
	 */
	public String shutDownLabel(int value) {
		// The known values 10, 30, 60, 120, 180 and 240 map to their duration strings, for example
		// 30 to hour_half; any other value gives unknown.
		String valueStr = getString(R.string.unknown);
		switch (value) {
			case 10:
				valueStr = getString(R.string.ten_min);
				break;
			case 30:
				valueStr = getString(R.string.hour_half);
				break;
			case 60:
				valueStr = getString(R.string.hour_one);
				break;
			case 120:
				valueStr = getString(R.string.hour_two);
				break;
			case 180:
				valueStr = getString(R.string.hour_three);
				break;
			case 240:
				valueStr = getString(R.string.hour_four);
				break;
		}
		return valueStr;
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
		// Dismisses only a dialog that exists and is showing, so repeat calls do nothing.
		if(null != loadingDialog && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	public void error(Throwable e) {

	}

	@Override
	public void onDeviceAdded(Device device) {

	}

	@Override
	public void onDeviceRemoved(Device device) {
		// Saves the returned device locally and redraws the screen from it; a null device is
		// ignored. The parameter shadows the field, so the device field keeps its previous object.
		if(device != null)
		{
			DebugLog.logMessage("设备信息返回："+device.toJson());
			DeviceUtils.saveDevice(context, device);
			showDevice(device);
		}
	}

	@Override
	public void onDeviceNamed(int code,String name) {

	}

	@Override
	public void onDevicesLoaded(List<Device> devices) {

	}

	@Override
	public void onDeviceCode(int code) {
		// A positive code means the unbind succeeded. The device is then removed locally,
		// disconnected if connected, all GTX tasks are stopped and the screen closes. Zero or a
		// negative code shows a failure toast.
		if(code>0){
			showToast("解绑成功");
			DeviceUtils.removeDevice(context, device);
			DebugLog.logInfo("device "+device.toJson());
			DeviceUtils.disconnectIfConnected(device);
			GTX.stopAllTask();
			getActivity().finish();
		}else
			showToast("解绑失败");
	}

	@Override
	public void onFirmwareCode(int code) {
		// A positive code confirms the type change requested for old type-401 devices. Device info
		// is then refetched by MAC, and a "QUAVERO GO" device gets a firmware check.
		if(code>0){
			showMessage("旧go错误类型纠正成功");
			unbindPresenter.getDeviceInfo("",device.getBlueTooth(),UserSession.getInstance().getCurrentUser(getActivity()).getUserId());
			if (GTX.getConnectDevice()!=null) {
				if ("QUAVERO GO".equals(GTX.getConnectDevice().getName()))
					devicePresenter.checkFirmwareVersion("QuaveroGo");
			}
		}
	}


	@Override
	public void onFirmwareFound(FirmwareInfo firmwareInfo) {
		// Stores the found firmware in UserSession and prompts only when the held device version
		// is lower. Example: current 23 against latest 25 shows the dialog.
		if(firmwareInfo != null)
		{
			DebugLog.logMessage("特殊设备升级 getSpecialFwResult");
			UserSession.latestFirmware = firmwareInfo;
			if (deviceInfo != null && deviceInfo.getVersion()<UserSession.latestFirmware.getVersion()){
				showUpdateDialog(UserSession.latestFirmware);
			}
		}
	}

	@Override
	public void onFirmwareApplied(FirmwareInfo firmwareInfo) {
		// Caches the firmware and makes it the comparison target. It prompts for an update unless
		// a prompt is already showing, so repeated replies do not stack dialogs.
		if(firmwareInfo != null)
		{
			DeviceUtils.saveFirmwareInfo(firmwareInfo, context);
			this.firmwareInfo = firmwareInfo;
			boolean isFwAvaible = isFirmwareUpdatable(UserSession.connectedDevice.getVersion());
			if (UserSession.connectedDevice != null && isFwAvaible) {
				if(updatePromptDialog == null || !updatePromptDialog.isShowing())
					showUpdateDialog(this.firmwareInfo);
			}
		}

	}


	/**
	 * Confirm (index 0) is refused with a toast when the connected device reports error code 1 or
	 * the print manager is printing. Otherwise a progress dialog opens at 0, and GTX starts the
	 * update from the firmware path, reporting to updateFwListener.
	 */
	private void showUpdateDialog(final FirmwareInfo updateFwInfo) {
		updatePromptDialog = new MessageDialog((Activity) context, getString(R.string.find_newfw_version), getString(R.string.update_fw), 1);
		updatePromptDialog.setOnDialogClickListener(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int i) {
				if (i == 0) {
					DebugLog.logMessage("点击升级");
					if (UserSession.connectedDevice!=null&&UserSession.connectedDevice.getErrorCode()==1) {
						showToast(R.string.str_no_paper);
						updatePromptDialog.dismiss();
						return;
					}
					if (PrintManager.getInstance(getActivity()).isPrinting) {
						showToast(R.string.str_printing);
						updatePromptDialog.dismiss();
						return;
					}

					updateProgressDialog = new UpdateLoadingDialog((Activity) context);
					updateProgressDialog.show();
					updateProgressDialog.setProgress(0.0F);
					GTX.updateFw(updateFwInfo.getPath(), updateFwInfo.getVersion(), updateFwListener);
					// Any button on the progress dialog stops the running update first. Index -1
					// retries with a fresh progress dialog when a device is connected and the
					// network is up; index 0 shows the new version in tens.units form and reveals
					// auto-power.
					updateProgressDialog.setOnDialogClickListener(new OnIndexChangedListener() {
						@Override
						public void onIndexChanged(int i) {

							GTX.stopUpdateFw();
							if (i == -1) {
								if (GTX.getConnectDevice()!=null) {
										if (CommonUtils.isNetworkAvailable(getActivity())) {
											updateProgressDialog = new UpdateLoadingDialog((Activity) context);
											updateProgressDialog.show();
											updateProgressDialog.setProgress(0.0F);
											GTX.updateFw(updateFwInfo.getPath(), updateFwInfo.getVersion(), updateFwListener);
										} else {
											showToast(R.string.network_error);
										}
								}
							}

							if (i == 0) {
								tvDeviceVersion.setText("V" + updateFwInfo.getVersion() / 10 + "." + updateFwInfo.getVersion() % 10);
								rlAutoPower.setVisibility(View.VISIBLE);
							}
						}
					});

				}
			}
		});

		updatePromptDialog.show();
	}

	/**
	 * This maps the Bluetooth name to a firmware category. It loads the cached info for that
	 * category, then asks the server for the latest. "QUAVERO G4" and "G4HD" share a category,
	 * while "QUAVERO G4HD" has its own. Unlisted names request nothing and leave firmwareInfo
	 * unchanged.
	 */
	private void loadLatestFirmware() {

		DebugLog.logMessage("获取服务器最新设备固件信息");
		DebugLog.logMessage(" getFwInfo " + GTX.getConnectDevice().getName());
		if (GTX.getConnectDevice()==null || GTX.getConnectDevice().getName()==null) {
			return;
		}
		switch (GTX.getConnectDevice().getName()) {
			case "QUAVERO G4":
			case "G4HD":

			// The cached entry is assigned before the server check, so isFirmwareUpdatable has
			// something to compare against until onFirmwareApplied replaces it.
			firmwareInfo = DeviceUtils.getFirmwareInfo("QuaveroG4", context);
			devicePresenter.checkFirmwareVersion("QuaveroG4");
			break;
			case "QUAVERO G4HD":
				firmwareInfo = DeviceUtils.getFirmwareInfo("MemobirdG4HD", context);
				devicePresenter.checkFirmwareVersion("MemobirdG4HD");
				break;

			case "QUAVERO GT1":
			firmwareInfo = DeviceUtils.getFirmwareInfo("QuaveroGT1", context);
			devicePresenter.checkFirmwareVersion("QuaveroGT1");
			break;
		case "QUAVERO GO":
			firmwareInfo = DeviceUtils.getFirmwareInfo("QuaveroGo", context);
			devicePresenter.checkFirmwareVersion("QuaveroGo");
			break;
			case "QUAVERO G5SE":
				// One Bluetooth name splits by device type: type 704 uses one category and every
				// other type uses the 710 category.
				if(device.getTypes()==704){
					firmwareInfo = DeviceUtils.getFirmwareInfo("MemobirdG5SE", context);
					devicePresenter.checkFirmwareVersion("MemobirdG5SE");
				}else {
					firmwareInfo = DeviceUtils.getFirmwareInfo("MemobirdG5SE710", context);
					devicePresenter.checkFirmwareVersion("MemobirdG5SE710");
				}
				break;
		case "QUAVERO GO PRO":
			firmwareInfo = DeviceUtils.getFirmwareInfo("QuaveroGOPro", context);
			devicePresenter.checkFirmwareVersion("QuaveroGOPro");
			break;
		case "G4":
			firmwareInfo = DeviceUtils.getFirmwareInfo("YDG4", context);
			devicePresenter.checkFirmwareVersion("YDG4");
				
				break;
		case "GO PRO":
				DebugLog.logInfo("  GlobalKey.DeviceBluetoothName.YD_GOPRO  ");
				firmwareInfo = DeviceUtils.getFirmwareInfo("YDGOPRO", context);
				devicePresenter.checkFirmwareVersion("YDGOPRO");
				break;
		case "GT1":
			firmwareInfo = DeviceUtils.getFirmwareInfo("YDGT1", context);
			devicePresenter.checkFirmwareVersion("YDGT1");
				break;
				case "JIANYIBEE G4HD":
					firmwareInfo = DeviceUtils.getFirmwareInfo("JIANYIBEEG4HD", context);
					devicePresenter.checkFirmwareVersion("JIANYIBEEG4HD");
					break;
				case "YDO032":
					firmwareInfo = DeviceUtils.getFirmwareInfo("YDO032", context);
					devicePresenter.checkFirmwareVersion("YDO032");
					break;
				case "YDO041":
					firmwareInfo = DeviceUtils.getFirmwareInfo("YDO041", context);
					devicePresenter.checkFirmwareVersion("YDO041");
					break;
				case "YDO042":
					firmwareInfo = DeviceUtils.getFirmwareInfo("YDO042", context);
					devicePresenter.checkFirmwareVersion("YDO042");
					break;
			}
	}

	/**
	 * Returns true only when the cached entry's type equals the category expected for the
	 * connected device's name and currentVersion is lower than the entry's version. Example:
	 * current 23 against a matching entry of version 25 gives true. A mismatched category, an
	 * empty type, a null entry or an unlisted name gives false.
	 */
	public boolean isFirmwareUpdatable(int currentVersion) {
		boolean canUpdate = false;
		if (firmwareInfo != null) {
			if (TextUtils.isEmpty(firmwareInfo.getType())) {
				return false;
			}
			String min = GTX.getConnectDevice().getName();
			DebugLog.logMessage("currentVersion:" +currentVersion+ "getConnectDevicename:"+min+"  " + firmwareInfo.getType());
			switch (min) {
				case "QUAVERO G4":
				case "G4HD":
					if (firmwareInfo.getType().equals("QuaveroG4")) {
						DebugLog.logInfo("enter" + firmwareInfo.getType());
						if (currentVersion < firmwareInfo.getVersion())
							canUpdate = true;
					}
				break;
			case"QUAVERO G4HD":
				if (firmwareInfo.getType().equals("MemobirdG4HD")) {
					if (currentVersion < firmwareInfo.getVersion())
						canUpdate = true;
				}
				break;
			case "QUAVERO GT1":
				if (firmwareInfo.getType().equals("QuaveroGT1")) {
					if (currentVersion < firmwareInfo.getVersion())
						canUpdate = true;
				}
			break;
		case "QUAVERO GO":
			if (firmwareInfo.getType().equals("QuaveroGo")) {
				if (currentVersion < firmwareInfo.getVersion())
					canUpdate = true;
			}
			break;
		case "QUAVERO G5SE":
			if (firmwareInfo.getType().equals(device.getTypes() == 704 ? "MemobirdG5SE" : "MemobirdG5SE710")) {
				DebugLog.logInfo("enter" + firmwareInfo.getType());
				if (currentVersion < firmwareInfo.getVersion())
					canUpdate = true;
			}
			break;
		case "QUAVERO GO PRO":
			if (firmwareInfo.getType().equals("QuaveroGOPro")) {
				DebugLog.logMessage("currentVersion:" +currentVersion+ "服务器最新固件版本：" +firmwareInfo.getVersion());
				if (currentVersion < firmwareInfo.getVersion())
					canUpdate = true;
			}
			break;
		case "G4":
			if (firmwareInfo.getType().equals("YDG4")) {
				DebugLog.logInfo("enter" + firmwareInfo.getType());
				if (currentVersion < firmwareInfo.getVersion())
					canUpdate = true;
			}
		break;
		case "GT1":
			if (firmwareInfo.getType().equals("YDGT1")) {
				if (currentVersion < firmwareInfo.getVersion())
					canUpdate = true;
			}
				break;
				case "JIANYIBEE G4HD":
					if (firmwareInfo.getType().equals("JIANYIBEEG4HD")) {
						if (currentVersion < firmwareInfo.getVersion())
							canUpdate = true;
					}
					break;
		case "GO PRO":
			if (firmwareInfo.getType().equals("YDGOPRO")) {
				if (currentVersion < firmwareInfo.getVersion())
					canUpdate = true;
			}
			break;
				case "YDO032":
					if (firmwareInfo.getType().equals("YDO032")) {
						DebugLog.logInfo(" curr "+currentVersion+"  "+firmwareInfo.getVersion());
						if (currentVersion < firmwareInfo.getVersion())
							canUpdate = true;
					}
					break;
				case "YDO041":
					if (firmwareInfo.getType().equals("YDO041")) {
						DebugLog.logInfo(" curr---- "+currentVersion+"  "+firmwareInfo.getVersion());
						if (currentVersion < firmwareInfo.getVersion())
							canUpdate = true;
					}
					break;
				case "YDO042":
					if (firmwareInfo.getType().equals("YDO042")) {
						DebugLog.logInfo(" curr YDO042---- "+currentVersion+"  "+firmwareInfo.getVersion());
						if (currentVersion < firmwareInfo.getVersion())
							canUpdate = true;
					}
				break;
			}
		}
		return canUpdate;
	}

	private void showDevice(Device device) {
		// Fills in the name, MAC and GUID. A device with no GUID is looked up on the server by MAC
		// when a presenter exists and the network is up; a null device closes the activity and
		// shows a toast.
		if (device != null) {
			String smartCoreName = device.getSmartCoreName();
			tvDeviceName.setText(smartCoreName);
			tvDeviceBluetooth.setText(device.getBlueTooth());
			tvDeviceId.setText(device.getSmartGuid());
			if (unbindPresenter != null && TextUtils.isEmpty(device.getSmartGuid()) && CommonUtils.isNetworkAvailable(getActivity())) {
				unbindPresenter.getDeviceInfo("",device.getBlueTooth(),UserSession.getInstance().getCurrentUser(getActivity()).getUserId());
			}
		} else {
			getActivity().finish();
			showToast(R.string.cant_find_device);
		}

	}

	@Override
	public void onDeviceRange(int code, int led, int buz, int speed) {

	}

	// 单击复制设备ID，双击检查新固件
	private void handleGuidTouch() {
		// After 300 ms, two or more taps request a firmware check and a single tap copies the
		// device ID. The count is then reset so the next tap starts a new window. Example: taps at
		// 0 and 150 ms give a count of 2 at the check.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DebugLog.logMessage("touchDouble:" + touchCount);
				if (touchCount >= 2) {
					checkNewVersion();
				} else if (touchCount == 1) {
					CommonUtils.copyToClipboard(getActivity(), tvDeviceId.getText().toString());
				}
				touchCount = 0;
			}
		}, 300);
	}

	/**
	 * Builds the request from the device GUID, the shown version and the recent user's number. The
	 * category is set only for some connected names and stays unset for the rest.
	 */
	public void checkNewVersion() {
		HttpParameterData.InputParameter input = new HttpParameterData.InputParameter();
		input.datatype = "checkNewVersion";
		input.smartGuid = device.getSmartGuid();
		// The shown label loses its V, so V2.3 is sent as 2.3; an empty label leaves fwVersion
		// unset.
		if (!TextUtils.isEmpty(tvDeviceVersion.getText().toString())) {
			input.fwVersion = tvDeviceVersion.getText().toString().replace("V", "");
		}
		input.ggNumber = PreferenceStore.getRecentUser(context).getGgNumber();
		if (GTX.getConnectDevice()!=null && GTX.getConnectDevice().getName()!=null) {
			switch (GTX.getConnectDevice().getName()) {
				case "QUAVERO GT1":
					input.SWCategory = "QuaveroGT1";
					break;
				case "QUAVERO GO":
					input.SWCategory = "QuaveroGo";
					break;
					case "QUAVERO G5SE":
						if (device.getTypes()==704)
							input.SWCategory = "MemobirdG5SE";
						else
							input.SWCategory = "MemobirdG5SE710";
						break;
				case "QUAVERO G4":
				case "G4HD":
					input.SWCategory = "QuaveroG4";
					break;
				case "QUAVERO G4HD":
					input.SWCategory = "MemobirdG4HD";
					break;
				case "QUAVERO GO PRO":
					input.SWCategory = "QuaveroGOPro";
					break;
				case "G4":
					input.SWCategory = "YDG4";
					break;
				case "GT1":
					input.SWCategory = "YDGT1";
					break;
			}
		}
		devicePresenter.getSpecialFwInfo(input);
	}

}
