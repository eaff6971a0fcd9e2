/*
 * Sets the print density of a Wi-Fi device by saving it as the device's speed setting through
 * DevicePresenter.modifySettings. The device comes from AppState.devices at the "position"
 * argument, and its current speed decides which button starts checked. Each new selection resends
 * the device's stored led and buz with the new speed and shows a loading dialog. onSaveResult
 * writes the returned values into the device, persists them with DeviceUtils.updateDevice and
 * closes the screen; onError hides the dialog and passes the error to ActivityHelper.
 */
package cn.quavero.study.ui.device;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.mvp.view.DeviceView;
import cn.quavero.study.mvp.presenter.DevicePresenter;
import cn.quavero.study.entity.Device;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.ImageUtil.DialogUtils;

public class SettingWifiDeepFragment extends BaseFragment implements DeviceView {
	ImageView ivBack;
	TextView tvTitle;
	RadioGroup radioGroup;
	RadioButton rbDeepLow;
	RadioButton rbDeepMedium;
	RadioButton rbDeepHigh;

	private DevicePresenter presenter;
	private Unbinder unbinder;

	Device device;
	Dialog loadingDialog;

	protected void initOther() {

	}

	protected void initData() {
		tvTitle.setText(R.string.print_deep);

		presenter = new DevicePresenter();
		presenter.attachView(this);
		loadingDialog = DialogUtils.createLoadingDialog(context);

		int position = getArguments().getInt("position");
		if (position >= 0 && position < AppState.devices.size()) {
			device = AppState.devices.get(position);
		}
		if (device == null) {
			getActivity().finish();
			showToast(R.string.cant_find_device);
		} else {
			// Only 0x0f, 0x11 and 0x14 map to the low, medium and high buttons; any other speed
			// leaves none checked. This runs before initListeners, so it sends no request.
			if (device.getSpeed() == 0x0f) {
				rbDeepLow.setChecked(true);
			} else if (device.getSpeed() == 0x11) {
				rbDeepMedium.setChecked(true);
			} else if (device.getSpeed() == 0x14) {
				rbDeepHigh.setChecked(true);
			}
		}

	}

	protected void initListeners() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 0x11, the medium button's value, is the fallback for any id without a case
				// below.
				int speed = 0x11;
				switch (checkedId) {
					case R.id.rb_deep_low:
						speed = 0x0f;
						break;
					case R.id.rb_deep_medium:
						speed = 0x11;
						break;
					case R.id.rb_deep_high:
						speed = 0x14;
						break;
				}
				// led and buz are resent as stored, so only the speed changes. Choosing high, for
				// example, sends the stored led and buz with speed 0x14.
				presenter.modifySettings(device.getSmartGuid(),
							device.getLed(),
							device.getBuz(),
							speed);
				showLoading();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_device_wifi_deep, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		initData();
		initListeners();
		initOther();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		presenter.detachView();
	}

	@Override
	public void onSaveResult(int result, int led, int buz, int speed) {
		// On result 1, the led, buz and speed passed to this callback are written into the shared
		// Device before it is persisted. The dialog is hidden in either branch.
		if (result == 1) {
			device.setLed(led);
			device.setBuz(buz);
			device.setSpeed(speed);
			DeviceUtils.updateDevice(context, device);
			getActivity().finish();
		} else {
			showToast(R.string.modify_fail);
		}
		hideLoading();
	}

	@Override
	public void onNameResult(int result, String name) {

	}

	@Override
	public void onDeviceLoaded(Device device) {

	}

	@Override
	public void showLoading() {
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onError(Throwable error) {
		hideLoading();
		ActivityHelper.handleError(context, error);
	}
}
