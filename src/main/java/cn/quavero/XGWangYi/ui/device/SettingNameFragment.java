/*
 * Renames a device. The device is parsed from the JSON string in the "position" argument and its
 * current name is shown in an editable field. A live counter updates as the user types, and the
 * Complete button turns dark once there is input. Complete sends the trimmed name, the device's
 * guid and the current user's id to DevicePresenter and shows a progress dialog. The presenter
 * answers through the DeviceListener callbacks, which this fragment implements: onDeviceNamed and
 * error close the dialog. On success the new name goes back to the calling activity under
 * DeviceDetailActivity.deviceNameKey.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.XGWangYi.view.LineEditText;

import java.util.List;

public class SettingNameFragment extends BaseFragment implements DeviceListener {

    private Unbinder unbinder;
    private DevicePresenter presenter;
    /**
     * Shown when a rename request is sent; dismissed in onDeviceNamed or error.
     */
    Dialog progressDialog;
    /**
     * Stays null when the argument is empty or cannot be parsed into a Device.
     */
    Device device;

    ImageView ivBack;
    TextView tvTitle;
    TextView tvSure;
    LineEditText lineDeviceName;
    TextView tvInputHint;

    /**
     * Attaches the presenter before any request can be made. When no device is found it finishes
     * the activity and shows a toast, but the method still returns normally, so onCreateView goes
     * on to bind the listeners and call showDeviceName.
     */
    protected void initViews() {
        tvTitle.setText(R.string.device_name);
        tvSure.setText(R.string.complete);
        tvSure.setVisibility(View.VISIBLE);

        presenter = new DevicePresenter();
        presenter.attachView(SettingNameFragment.this);
        progressDialog = DialogFactory.createLoadingDialog(context);

        String json = getArguments().getString("position");
        if (!TextUtils.isEmpty(json)) {
            device = JsonUtils.jsonStrToObject(json, Device.class);
        }
        if (device == null) {
            getActivity().finish();
            showToast(R.string.cant_find_device);
        }
    }

    /**
     * Skips the field when device is null. Setting the text fires textWatcher, so the counter and
     * button colour match the existing name.
     */
    protected void showDeviceName() {
        if (device != null) {
            lineDeviceName.setText(device.getSmartCoreName());
            DebugLog.logInfo(" name   " + device.getSmartCoreName());
        }
    }

    protected void bindListeners() {

        lineDeviceName.addTextChangedListener(textWatcher);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with no intent data, so the caller gets no name on this path.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                CommonUtils.hideSoftKeyboard(context, lineDeviceName);
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace sends nothing. The name is trimmed, so "
                // Desk " is sent as "Desk".
                if (lineDeviceName.getText().toString().trim().length() > 0) {
                    // When the service check fails, nothing is sent and no progress dialog
                    // appears.
                    if (CommonUtils.isServiceAvailable(getActivity())){
                        presenter.modifyDeviceName(device.getSmartGuid(),
                                lineDeviceName.getText().toString().trim(),
                                UserSession.getInstance().getCurrentUser(context).getUserId());

                        showProgress();
                    }
                }
            }
        });


    }

    /**
     * The counter uses the raw length, spaces included, so typing "abc" shows "3/10". The button
     * colour changes only between zero and non-zero length, so whitespace-only text turns it dark
     * even though Complete ignores such input.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int inputCount = editable.length();
            tvInputHint.setText(inputCount + "/10");

            if (inputCount == 0) {
                tvSure.setTextColor(getResources().getColor(R.color.mainTextHint));
            } else {
                tvSure.setTextColor(getResources().getColor(R.color.mainTextBlack));
            }
        }
    };

    /**
     * Closes the progress dialog before reporting the failure, so a failed request does not leave
     * the dialog open.
     */
    @Override
    public void error(Throwable cause) {
        hideProgress();
        CommonUtils.showRequestError(context, cause);
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * showDeviceName runs after bindListeners so that filling in the name goes through
     * textWatcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_setting_name, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        bindListeners();
        showDeviceName();

        return rootView;
    }

    /**
     * Detaching the presenter after unbinding stops it from holding this fragment once the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void onDeviceCode(int code) {

    }

    /**
     * Code 1 means success. The local device is updated, the name is returned under deviceNameKey
     * and the activity is closed. Any other code shows a toast and leaves the screen open for
     * another try. In both cases the dialog is dismissed.
     */
    @Override
    public void onDeviceNamed(int code, String name) {
        if (code == 1) {
            device.setSmartCoreName(name);
            DebugLog.logMessage("更改后设备名称：" + name);
            Intent intent = new Intent();
            intent.putExtra(DeviceDetailActivity.deviceNameKey, name);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            showToast(R.string.modify_fail);
        }
        hideProgress();
    }

    @Override
    public void onDeviceAdded(Device device) {

    }

    @Override
    public void onDevicesLoaded(List<Device> devices) {

    }

    @Override
    public void onDeviceRemoved(Device device) {

    }

    @Override
    public void onDeviceRange(int code, int led, int buz, int speed) {

    }

}
