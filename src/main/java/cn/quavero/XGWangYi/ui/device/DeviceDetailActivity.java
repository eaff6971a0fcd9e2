/*
 * Shows one device's detail screen by hosting a single fragment chosen from the launching intent.
 * onCreate runs findViewById first, which reads the fragment type and parses the device JSON in
 * the "position" extra into the static device field. It then runs init, which builds the fragment,
 * passes the device back in its arguments and adds it to layout_content; init ends the activity if
 * no fragment was built. On the first resume a guide dialog shows the device name, and tapping it
 * opens the rename screen.
 */
package cn.quavero.XGWangYi.ui.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PreferenceStore;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

public class DeviceDetailActivity extends BaseActivity {

    /**
     * Read from the "fragment_type" extra, default -1; 4 selects the Wi-Fi detail fragment and 5
     * the Bluetooth one.
     */
    int    fragmentType;
    Dialog guideDialog;

    private BaseFragment fragment;

    public static String deviceNameKey = "deviceName";

    /**
     * Public and static, so one value is shared by every instance and is overwritten each time
     * findViewById parses an intent.
     */
    public static Device device;


    @Override
    protected void findViewById() {
        Intent intent = getIntent();
        if (intent != null) {
            fragmentType = intent.getIntExtra("fragment_type", -1);
            String json = intent.getStringExtra("position");
            if (TextUtils.isEmpty(json)) {
                finish();
            }
            device = JsonUtils.jsonStrToObject(json, Device.class);
        }
    }

    @Override
    protected void init() {
        // Runs after findViewById in onCreate, so fragmentType and device are already set when the
        // fragment is chosen.
        initFragment();
        if (fragment == null) {
            finish();
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_content, fragment);
        ft.commit();
        // Records the hosted fragment in currentFragment, a field this class inherits from
        // BaseActivity.
        currentFragment = fragment;
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void setListener() {

    }

    private void initFragment() {
        // A type other than 4 or 5 leaves fragment unassigned by this switch.
        switch (fragmentType) {
            case 4:
                fragment = new DetailWifiFragment();
                break;
            case 5:
                fragment = new DetailBluetoothFragment();
                break;
        }
        Bundle args = new Bundle();
        // The fragment receives the device re-serialized from the parsed object, not the raw extra
        // string.
        args.putString("position", device.toJson());
        fragment.setArguments(args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from any activity started here closes the guide dialog if one
        // exists.
        if (resultCode == RESULT_OK) {
            if (guideDialog != null) {
                guideDialog.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        DebugLog.logMessage("DeviceDetailActivity onResume");
        // The preference flag is set before the dialog is shown, so later resumes take the else
        // branch and only cancel a leftover guide.
        if (!PreferenceStore.isFirstIntoDeviceDetails(mContext)) {
            PreferenceStore.setFirstIntoDeviceDetails(mContext, true);
            View guidView = getLayoutInflater().inflate(R.layout.dialog_guid_device_name, null);
            guideDialog = DialogFactory.createTransparentDialog(this, guidView, true);
            RelativeLayout rlClose = (RelativeLayout) guidView.findViewById(R.id.rl_device_name_dialog);
            TextView tvDeviceName = (TextView) guidView.findViewById(R.id.tv_device_name);
            tvDeviceName.setText(device.getSmartCoreName());
            rlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rename screen opens only when CommonUtils.isServiceAvailable passes;
                    // fragment type 6 makes DeviceSettingActivity host SettingNameFragment.
                    if (CommonUtils.isServiceAvailable(DeviceDetailActivity.this)) {
                        Intent intentRename = new Intent(DeviceDetailActivity.this, DeviceSettingActivity.class);
                        intentRename.putExtra("fragment_type", 6);
                        intentRename.putExtra("position", DeviceDetailActivity.device.toJson());
                        startActivity(intentRename);
                    }
                }
            });
            guideDialog.show();
        } else {
            if (guideDialog != null) {
                guideDialog.cancel();
            }
        }
        super.onResume();
    }

    public void OnClicked(View v) {
        int vId = v.getId();
    }
}
