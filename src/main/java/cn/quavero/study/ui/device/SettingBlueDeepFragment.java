/*
 * Lets the user pick one of three print-density levels for a Bluetooth device and sends the choice
 * through GTX.setPrintDeep. The device is looked up in AppState.devices by the "position"
 * argument, and the current level comes from the "value" argument. When the reply is code 1, the
 * chosen level goes back to the calling activity as the "value" extra with RESULT_OK. The radio
 * listener and the reply callback share deepValue: the listener sets it before each request and
 * the callback reads it to build the result.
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

/**
 **@Package:cn.quavero.study.ui.device
 **@Description: 设置蓝牙设备的打印浓度Fragment
 */
public class SettingBlueDeepFragment extends BaseFragment {
	ImageView ivBack;
	TextView tvTitle;
	RadioGroup radioGroup;
	RadioButton rbDeepLow;
	RadioButton rbDeepMedium;
	RadioButton rbDeepHigh;

	private Unbinder unbinder;
	Device device;
	Dialog loadingDialog;
	/**
	 * Holds the level last sent to the device. The reply callback reads it to build the result, so
	 * it must be set before the GTX call.
	 */
	int deepValue = 0x07;//0x05-最淡、0x07-中等、0x09-最深

	protected void initOther() {

	}

	protected void initData() {
		tvTitle.setText(R.string.print_deep);
		loadingDialog = DialogUtils.createLoadingDialog(context);
		int position = getArguments().getInt("position");
		int value = getArguments().getInt("value");
		// An out-of-range position leaves device null, and the null check below then closes the
		// screen.
		if (position >= 0 && position < AppState.devices.size()) {
			device = AppState.devices.get(position);
		}
		if (device == null) {
			getActivity().finish();
			showToast(R.string.cant_find_device);
		} else {
			// This pre-selection runs before initListeners attaches the change listener, so it
			// sends nothing to the device. A value other than the three levels leaves every button
			// unchecked.
			if (value == 0x05) {
				rbDeepLow.setChecked(true);
			} else if (value == 0x07) {
				rbDeepMedium.setChecked(true);
			} else if (value == 0x09) {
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
				// Reset first so that any id without a case below falls back to the medium level
				// 0x07.
				deepValue = 0x07;
				switch (checkedId) {
					case R.id.rb_deep_low://低0x05
						deepValue = 0x05;
						break;
					case R.id.rb_deep_medium://中，默认
						deepValue = 0x07;
						break;
					case R.id.rb_deep_high://高0x09
						deepValue = 0x09;
						break;
				}
				GTX.setPrintDeep(codeListener, deepValue, loadingDialog);

			}
		});
	}

	OnCodeListener codeListener = new OnCodeListener() {
		@Override
		public void returnResult(int code) {
			// Code 1 counts as success: picking the high button sends 0x09, and on 1 the activity
			// receives value=0x09 and the screen closes. -1004 shows the modify-failure toast; any
			// other code is shown as its number and the screen stays open.
			if (code == 1) {
				Intent intent = new Intent();
				intent.putExtra("value", deepValue);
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
		rootView = inflater.inflate(R.layout.fragment_device_blue_deep, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		// Views must be bound before initData uses them, and initData pre-checks a button before
		// initListeners attaches the listener.
		initData();
		initListeners();
		initOther();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		GTX.onDestroy();
	}
}
