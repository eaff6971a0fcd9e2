/*
 * Hosts the Wi-Fi setup steps as fragments, starting with WifiConfigOneFragment. It loads the
 * device named by the "device_id" extra into the static currentDevice. If NetworkUtil reports a 5
 * GHz connection at start, it opens WifiConfig5gHintActivity for a result. It closes itself when
 * that screen returns finish_wifi_config. ssid and password are plain holders with getters and
 * setters, and the back icon pops one fragment at a time.
 */
package cn.quavero.XGWangYi.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.Device;
import cn.quavero.XGWangYi.utils.DeviceUtils;
import cn.quavero.XGWangYi.utils.NetworkUtil;

public class WifiConfigActivity extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;

    String ssid;
    String password;

    /**
     * Static, so every instance shares it and it outlives this activity; it is overwritten each
     * time findViewById runs with an intent.
     */
    public static Device currentDevice;

    @Override
    protected void reLayout() {

    }

    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.wifi_config);
        Intent intent = getIntent();
        if (intent != null) {
            String deviceId = intent.getStringExtra("device_id");
            currentDevice = DeviceUtils.getDeviceByGuid(mContext, deviceId);
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * The first fragment is shown before the band check, so it already sits underneath the hint
     * screen when that screen opens.
     */
    @Override
    protected void init() {
        showFirstFragment();
        boolean is5GWifi = NetworkUtil.getInstance(mContext).is5GWifi();
        if (is5GWifi) {
                Intent intent = new Intent(this, WifiConfig5gHintActivity.class);
                // onActivityResult never checks request code 19; any RESULT_OK carrying the flag
                // finishes this activity.
                startActivityForResult(intent, 19);
        }
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
        replaceFragment(this.currentFragment, this.currentFragment.getClass().getName(), true);
    }

    private void showFirstFragment() {
        WifiConfigOneFragment fragment = new WifiConfigOneFragment();
        switchFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config);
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
        super.onResume();
    }

    /**
     * With exactly two or three back-stack entries the back icon does nothing. Otherwise it pops
     * the top fragment, or finishes when the stack is empty.
     */
    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() != 2 && fragmentManager.getBackStackEntryCount() != 3) {
                    if (!popFragment()) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns whether a pop was queued. popBackStack is asynchronous, so the entry count drops
     * only after it runs.
     */
    public boolean popFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        boolean isFinish = false;
        if (data != null) {
            isFinish = data.getBooleanExtra("finish_wifi_config", false);
        }
        if (isFinish) {
            finish();
        }
    }
}
