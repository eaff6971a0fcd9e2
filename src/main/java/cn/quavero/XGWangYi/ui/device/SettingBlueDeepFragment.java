/*
 * Lets the user choose one of three print densities for a device picked by list position and sends
 * the choice to the printer through GTX. restoreSelection reads the fragment arguments and checks
 * the matching radio button before bindListeners attaches the change listener, so restoring does
 * not trigger a write. A change maps to 5, 7 or 9, and on success the value goes back to the host
 * activity with RESULT_OK.
 */
package cn.quavero.XGWangYi.ui.device;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;

public class SettingBlueDeepFragment extends BaseFragment {
    private Unbinder unbinder;
    ImageView ivBack;
    TextView tvTitle;
    RadioGroup radioGroup;
    RadioButton rbDeepLow;
    RadioButton rbDeepMedium;
    RadioButton rbDeepHigh;
    /**
     * Density last chosen; 7 is the medium level and also the fallback for an unrecognised button
     * id.
     */
    int deepValue = 7;
    Dialog progressDialog;
    Device device;

    protected void onViewReady() {

    }

    /**
     * Needs arguments carrying "position" and "value". A position outside deviceList leaves device
     * null, which closes the host activity with a toast. A value other than 5, 7 or 9 leaves every
     * button unchecked.
     */
    protected void restoreSelection() {
        tvTitle.setText(R.string.print_deep);
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        Bundle bundle = getArguments();
        int pos = bundle.getInt("position");
        int value = bundle.getInt("value");
        if (pos >= 0 && pos < UserSession.deviceList.size()) {
            device = UserSession.deviceList.get(pos);
        }
        if (device == null) {
            getActivity().finish();
            showToast(R.string.cant_find_device);
        } else {
            if (value == 5) {
                rbDeepLow.setChecked(true);
            } else if (value == 7) {
                rbDeepMedium.setChecked(true);
            } else if (value == 9) {
                rbDeepHigh.setChecked(true);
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
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reset before the switch so an id matching no case still sends the medium level.
                deepValue = 7;
                switch (i) {
                    case R.id.rb_deep_low:
                        deepValue = 5;
                        break;
                    case R.id.rb_deep_medium:
                        deepValue = 7;
                        break;
                    case R.id.rb_deep_high:
                        deepValue = 9;
                        break;
                }
                // Every change writes to the printer at once, passing the loading dialog along;
                // the result arrives in codeListener.
                GTX.setPrintDeep(codeListener, deepValue, progressDialog);
            }
        });
    }

    /**
     * On success, returns deepValue as the "value" extra and closes the host. COMMON_FAIL shows
     * the modify-failed message, and any other code is shown as a plain number.
     */
    OnCodeListener codeListener = new OnCodeListener() {
        @Override
        public void returnResult(int code) {
            if (code == GTXKey.RESULT.COMMON_SUCCESS) {
                Intent intent = new Intent();
                intent.putExtra("value", deepValue);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (code == GTXKey.RESULT.COMMON_FAIL) {
                showToast(R.string.modify_fail);
            } else {
                showToast("" + code);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_blue_deep, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        restoreSelection();
        bindListeners();
        onViewReady();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, then GTX.onDestroy runs each time this view is torn down.
        unbinder.unbind();
        GTX.onDestroy();
    }

}
