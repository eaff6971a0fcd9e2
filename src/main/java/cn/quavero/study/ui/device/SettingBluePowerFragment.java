/*
 * Lets the user pick how many minutes a Bluetooth device waits before switching itself off, and
 * sends the choice through GTX.setAutoShutdown. The device is found in AppState.devices from the
 * "position" argument, and the current setting comes from the "value" argument. A code-1 reply
 * returns the minutes to the calling activity as the "value" extra with RESULT_OK. The radio
 * listener sets powerMinutes before each request, and the reply callback reads it.
 */
package cn.quavero.study.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.study.R;
import cn.quavero.study.base.BaseFragment;
import cn.quavero.study.entity.Device;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.ImageUtil.DialogUtils;

public class SettingBluePowerFragment extends BaseFragment {
	ImageView ivBack;
	TextView tvTitle;
	RadioGroup radioGroup;
	RadioButton rbPowerTenMin;
	RadioButton rbPowerHalf;
	RadioButton rbPowerOne;
	RadioButton rbPowerTwo;
	RadioButton rbPowerThree;
	RadioButton rbPowerFour;
	RadioButton rbPowerNever;

	private Unbinder unbinder;
	Device device;
	Dialog loadingDialog;

	/**
	 * Minutes last sent to the device; it starts at 30, the half-hour choice.
	 */
	int powerMinutes = 30;//单位：分钟

	protected void initOther() {

	}

	protected void initData() {
		tvTitle.setText(R.string.auto_power);
		loadingDialog = DialogUtils.createLoadingDialog(context);
		int position = getArguments().getInt("position");
		int value = getArguments().getInt("value");
		if (position >= 0 && position < AppState.devices.size()) {
			device = AppState.devices.get(position);
		}
		if (device == null) {
			getActivity().finish();
			showToast(R.string.cant_find_device);
		} else {
			// Only 10, 30, 60, 120, 180 and 240 map to a button; any other value, such as 45,
			// leaves the group unchecked. This runs before initListeners, so pre-checking sends no
			// request.
			switch (value) {
				case 10:
					rbPowerTenMin.setChecked(true);
					break;
				case 30:
					rbPowerHalf.setChecked(true);
					break;
				case 60:
					rbPowerOne.setChecked(true);
					break;
				case 120:
					rbPowerTwo.setChecked(true);
					break;
				case 180:
					rbPowerThree.setChecked(true);
					break;
				case 240:
					rbPowerFour.setChecked(true);
					break;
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
				// Reset to 30 first, so any id without a case below sends 30.
				powerMinutes = 30;
				switch (checkedId) {
					case R.id.rb_power_ten_min:
						powerMinutes = 10;
						break;
					case R.id.rb_power_hour_half:
						powerMinutes = 30;
						break;
					case R.id.rb_power_hour_one:
						powerMinutes = 60;
						break;
					case R.id.rb_power_hour_two:
						powerMinutes = 120;
						break;
					case R.id.rb_power_hour_three:
						powerMinutes = 180;
						break;
					case R.id.rb_power_hour_four:
						powerMinutes = 240;
						break;
				}
				GTX.setAutoShutdown(codeListener, powerMinutes, loadingDialog);
			}
		});
	}

	OnCodeListener codeListener = new OnCodeListener() {
		@Override
		public void returnResult(int code) {
			// Choosing the two-hour button sends 120, and on code 1 returns value=120 and closes
			// the screen. -1004 shows the modify-failure toast; any other code is shown as its
			// number and the screen stays open.
			if (code == 1) {
				Intent intent = new Intent();
				intent.putExtra("value", powerMinutes);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else if (code == -1004) {
				showToast(R.string.modify_fail);
			} else {
				showMessage("" + code);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_device_blue_power, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// ButterKnife.bind must run before initData touches the views. initData's pre-check comes
		// before initListeners, so it triggers no request.
		initData();
		initListeners();
		initOther();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// GTX.onDestroy runs each time this view is torn down, after the bindings are cleared.
		GTX.onDestroy();
	}
}
