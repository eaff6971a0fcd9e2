/*
 * Lets the user choose a print density of low, medium or high for a device. The device is taken
 * from UserSession.deviceList at the index in the "position" argument. initViews checks the button
 * that matches the device's current speed before bindListeners attaches the change listener. Each
 * change maps the chosen level to a speed for the device's family and sends it through
 * DevicePresenter.setDevice together with the device's current led and buz values. onDeviceRange
 * then stores the confirmed values, saves the device and closes the activity.
 */
package cn.quavero.XGWangYi.ui.device;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.callback.DeviceListener;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.presenter.DevicePresenter;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import java.util.List;

public class SettingWifiDeepFragment extends BaseFragment implements DeviceListener {

    private Unbinder unbinder;

    private DevicePresenter presenter;
    Dialog progressDialog;
    /**
     * Null when the index is outside the bounds of deviceList.
     */
    Device device;

    ImageView ivBack;
    TextView tvTitle;

    RadioGroup radioGroup;
    RadioButton rbDeepLow;
    RadioButton rbDeepMedium;
    RadioButton rbDeepHigh;

    /**
     * Empty hook that onCreateView calls last.
     */
    protected void afterViews() {

    }

    protected void initViews() {
        tvTitle.setText(R.string.print_deep);

        presenter = new DevicePresenter();
        presenter.attachView(SettingWifiDeepFragment.this);
        progressDialog = DialogFactory.createLoadingDialog(context);

        // Bundle.getInt returns 0 when the key is absent, so a missing argument picks the first
        // device if the list is not empty.
        int position = getArguments().getInt("position");
        if (position >= 0 && position < UserSession.deviceList.size()) {
            device = UserSession.deviceList.get(position);
        }

        // Finishes the activity but still returns normally, so bindListeners still runs
        // afterwards.
        if (device == null) {
            getActivity().finish();
            showToast(R.string.cant_find_device);
        } else {
            // the two device families use different speed values for the same density levels
            if (DeviceUtils.is210Device(device.getTypes())) {
                // A speed that matches none of the three values, for example 6 on a 210 device,
                // leaves every button unchecked.
                if (device.getSpeed() == 5) {
                    rbDeepLow.setChecked(true);
                } else if (device.getSpeed() == 8) {
                    rbDeepMedium.setChecked(true);
                } else if (device.getSpeed() == 10) {
                    rbDeepHigh.setChecked(true);
                }
            } else {
                if (device.getSpeed() == 15) {
                    rbDeepLow.setChecked(true);
                } else if (device.getSpeed() == 17) {
                    rbDeepMedium.setChecked(true);
                } else if (device.getSpeed() == 20) {
                    rbDeepHigh.setChecked(true);
                }
            }
        }
    }

    protected void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Attached after initViews has preset the selection, so opening the screen sends no
        // request.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Example: on a 210 device, rb_deep_high gives speed 10; on any other device it
                // gives 20. An unlisted id falls back to the medium value, 8 or 17.
                int speed;
                if (DeviceUtils.is210Device(device.getTypes())) {
                    switch (id) {
                        case R.id.rb_deep_low:
                            speed = 5;
                            break;
                        case R.id.rb_deep_medium:
                            speed = 8;
                            break;
                        case R.id.rb_deep_high:
                            speed = 10;
                            break;
                        default:
                            speed = 8;
                            break;
                    }

                } else {
                    switch (id) {
                        case R.id.rb_deep_low:
                            speed = 15;
                            break;
                        case R.id.rb_deep_medium:
                            speed = 17;
                            break;
                        case R.id.rb_deep_high:
                            speed = 20;
                            break;
                        default:
                            speed = 17;
                            break;
                    }
                }

                // led and buz are resent unchanged, so only the speed differs from the stored
                // settings.
                presenter.setDevice(device.getSmartGuid(), device.getLed(), device.getBuz(), speed,
                        UserSession.getInstance().getCurrentUser(context).getUserId());

                // Progress is shown after sending; onDeviceRange or error dismisses it.
                showProgress();
            }

        });

    }

    /**
     * Closes the dialog before reporting the failure, so the dialog does not stay open after a
     * failed request.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_wifi_deep, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        bindListeners();
        afterViews();

        return rootView;
    }

    /**
     * The presenter is detached after the views are unbound, so it does not keep a reference to
     * this fragment.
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

    @Override
    public void onDeviceNamed(int code, String name) {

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

    /**
     * Code 1 means success. The values echoed back are copied onto device, saved with
     * DeviceUtils.saveDevice, and the activity closes without a result. Any other code shows a
     * toast and keeps the screen open.
     */
    @Override
    public void onDeviceRange(int code, int led, int buz, int speed) {

        if (code == 1) {
            device.setLed(led);
            device.setBuz(buz);
            device.setSpeed(speed);
            DeviceUtils.saveDevice(context, device);
            getActivity().finish();
        } else {
            showToast(R.string.modify_fail);
        }
        hideProgress();
    }

}
