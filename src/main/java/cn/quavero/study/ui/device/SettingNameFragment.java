/*
 * Edits the display name of the device at the "position" argument in AppState.devices. The Sure
 * text button sends the trimmed name and the device guid to DevicePresenter.modifyName and shows a
 * loading dialog. The presenter answers through the DeviceView callbacks: onNameResult saves the
 * new name with DeviceUtils.updateDevice and closes the screen, and onError hides the dialog and
 * passes the error to ActivityHelper. A text watcher keeps a character counter and the Sure
 * button's colour in step with the input.
 */
package cn.quavero.study.ui.device;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import cn.quavero.study.view.LineEditText;

public class SettingNameFragment extends BaseFragment implements DeviceView {
	ImageView ivBack;
	TextView tvTitle;
	TextView tvSure;

	LineEditText lineDeviceName;
	TextView tvInputHint;

	private DevicePresenter presenter;
	private Unbinder unbinder;

	Device device;
	Dialog loadingDialog;

	protected void initViews() {
		// This runs after initListeners, so this setText fires nameWatcher, and the counter and
		// button colour reflect the current name. A null device leaves them in their layout state.
		if (device != null) {
			lineDeviceName.setText(device.getSmartCoreName());
		}
	}

	protected void initData() {
		tvTitle.setText(R.string.device_name);
		tvSure.setText(R.string.complete);
		tvSure.setVisibility(View.VISIBLE);

		presenter = new DevicePresenter();
		// Attached here and detached in onDestroyView, one pair for each onCreateView.
		presenter.attachView(this);
		loadingDialog = DialogUtils.createLoadingDialog(context);

		int position = getArguments().getInt("position");
		if (position >= 0 && position < AppState.devices.size()) {
			device = AppState.devices.get(position);
		}
		if (device == null) {
			getActivity().finish();
			showToast(R.string.cant_find_device);
		}
	}

	protected void initListeners() {
		lineDeviceName.addTextChangedListener(nameWatcher);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				ActivityHelper.hideSoftInput(context, lineDeviceName);
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input is ignored: "  " trims to length 0, so nothing is sent and
				// no dialog appears.
				if (lineDeviceName.getText().toString().trim().length() > 0) {
					presenter.modifyName(device.getSmartGuid(), lineDeviceName.getText().toString().trim());
					showLoading();
				}
			}
		});

	}

	private TextWatcher nameWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int length = s.length();
			// Shows the raw length over 10, so "abc" gives "3/10"; nothing here limits the length.
			tvInputHint.setText(length + "/10");
			// Empty text only greys the Sure button; the button stays clickable, and its click
			// handler does the actual empty check.
			if (length == 0) {
				tvSure.setTextColor(getResources().getColor(R.color.mainTextHint));
			} else {
				tvSure.setTextColor(getResources().getColor(R.color.mainTextBlack));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_device_setting_name, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		initData();
		initListeners();
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		presenter.detachView();
	}


	@Override
	public void onError(Throwable error) {
		hideLoading();
		ActivityHelper.handleError(context, error);
	}

	@Override
	public void onNameResult(int result, String name) {
		// On result 1, the same Device object held in AppState.devices is renamed in memory and
		// persisted before the screen closes. The dialog is hidden in both branches.
		if (result == 1) {
			device.setSmartCoreName(name);
			DeviceUtils.updateDevice(context, device);
			getActivity().finish();
		} else {
			showToast(R.string.modify_fail);
		}
		hideLoading();
	}

	@Override
	public void onSaveResult(int result, int led, int buz, int speed) {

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
}
