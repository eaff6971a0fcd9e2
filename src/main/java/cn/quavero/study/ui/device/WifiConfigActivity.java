/*
 * Hosts the device Wi-Fi setup as a series of fragments. onCreate binds views, sets the title,
 * looks up the device named by the "device_id" extra and shows WifiConfigOneFragment. If the phone
 * is on 5 GHz Wi-Fi, it also launches WifiConfig5gHintActivity for a result, and a RESULT_OK reply
 * carrying finish_wifi_config true closes this activity too. The title-bar back icon pops
 * fragments one at a time, does nothing at depths of two or three, and finishes when none are
 * left.
 */
package cn.quavero.study.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.Device;
import cn.quavero.study.util.DeviceUtils;
import cn.quavero.study.util.NetworkUtil;

/**
 * 配置设备的过程
 */
public class WifiConfigActivity extends BaseActivity {

    /**
     * Resolved from the "device_id" extra; stays null when the activity has no intent.
     */
    Device device;
    ImageView ivBack;
    TextView tvTitle;

    /**
     * Plain holders behind the getters and setters below; nothing else in this class reads them.
     */
    String currentWifi;
    String deviceWifiName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(cn.quavero.study.R.layout.activity_wifi_config);
        ButterKnife.bind(this);

        initTitleAndDevice();
        initData();

        startWifiFlow();
    }

    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true after scheduling an asynchronous pop of the top back-stack entry, or false when
     * the stack is empty so the caller can finish instead.
     */
    public boolean popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                FragmentManager fm = getSupportFragmentManager();
                if ((fm.getBackStackEntryCount() == 2 || fm.getBackStackEntryCount() == 3)) {
                    // back is ignored while two or three fragments are on the back stack
                } else {
                    // With one entry, or four or more, the top entry is popped; with none,
                    // popFragment returns false and the activity finishes.
                    if (!popFragment())
                        finish();
                }
                break;
        }
    }

    public void setDeviceWifiName(String deviceWifiName) {
        this.deviceWifiName = deviceWifiName;
    }

    public void setCurrentWifi(String currentWifi) {
        this.currentWifi = currentWifi;
    }

    /**
     * 标志头部
     */
    protected void initTitleAndDevice() {
        tvTitle.setText(cn.quavero.study.R.string.wifi_config);
        Intent i = getIntent();
        if (i != null) {
            String deviceId = i.getStringExtra("device_id");
            device = DeviceUtils.findDevice(context, deviceId);
        }
    }

    public String getDeviceWifiName() {
        return deviceWifiName;
    }

    public String getCurrentWifi() {
        return currentWifi;
    }

    /**
     * The first fragment is shown before the 5 GHz check, so it is already in place beneath the
     * hint screen when that screen closes without ending the flow.
     */
    protected void startWifiFlow() {
        showWifiOneFragment();
        if (NetworkUtil.getInstance(context).isCurrentWifi5g()) {
            Intent checkIntent = new Intent(this, WifiConfig5gHintActivity.class);
            startActivityForResult(checkIntent, 19);
        }
    }

    private void showWifiOneFragment() {
        WifiConfigOneFragment fragment = new WifiConfigOneFragment();
        showFragment(fragment);
    }

    /**
     * Reacts to any request code. A non-OK result, such as the RESULT_CANCELED the hint screen
     * returns when it finishes on its own, keeps the activity open. RESULT_OK with
     * finish_wifi_config true finishes it, and RESULT_OK without that extra or without data
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            boolean finish_wifi_config = data.getBooleanExtra("finish_wifi_config", false);
            if (finish_wifi_config) {
                finish();
            }
            return;
        }
    }
}
