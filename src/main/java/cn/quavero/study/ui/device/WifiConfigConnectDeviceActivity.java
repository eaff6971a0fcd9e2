/*
 * Asks the user to join the device's own Wi-Fi network, named by the "deviceWifiName" intent
 * extra. A receiver built around wifiHandler is registered at creation, and on handler codes 1 and
 * 4 updateCurrentWifi redraws the prompt and the current SSID. Once the phone's SSID equals the
 * device's name, the screen finishes. Next opens the system Wi-Fi settings, and the back icon
 * finishes straight away.
 */
package cn.quavero.study.ui.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.NetworkConnectChangedReceiver;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.NetworkUtil;
import cn.quavero.study.view.ButtonMain;

public class WifiConfigConnectDeviceActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    ButtonMain btNext;
    TextView tvCurrentWifi;
    TextView tvHint;

    /**
     * Last SSID shown; reset to null for placeholder or empty names.
     */
    String currentWifi = null;
    /**
     * Replaced in registerWifiReceiver by the intent extra. updateCurrentWifi calls equals on it,
     * so the launching intent is expected to supply that extra.
     */
    String deviceWifiName = "";

    private NetworkConnectChangedReceiver wifiReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_config_connect_quavero);

        ButterKnife.bind(this);
        initTitle();
        initData();
        registerWifiReceiver();
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void OnClicked(View v) {
        switch (v.getId()) {
            case cn.quavero.XGWangYi.R.id.iv_left:
                finish();
                break;

            case R.id.bt_next:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    /**
     * 标志头部
     */
    protected void initTitle() {
        tvTitle.setText(R.string.wifi_config);
    }

    /**
     * Rebuilds the prompt around deviceWifiName; for "Dev-AP" the text is the head string, then
     * "Dev-AP", then the bottom string. The match check runs on the raw SSID before placeholder
     * filtering, and finish() only schedules closing, so the label below is still updated once
     * more.
     */
    private void updateCurrentWifi() {
        currentWifi = NetworkUtil.getInstance(context).getSsid();
        tvHint.setText(getString(R.string.pls_connect_xxx_head) + deviceWifiName + getString(R.string.pls_connect_xxx_bottom));
        Logger.log("当前连接的WiFi:" + currentWifi + "deviceWifiName:" + deviceWifiName);
        // The comparison is exact and case-sensitive, so a match needs getSsid to return the name
        // exactly as the extra spells it.
        if (deviceWifiName.equals(currentWifi)) {
            finish();
        }
        if (currentWifi == null) {
            tvCurrentWifi.setText(getString(R.string.none));
        } else {
            // Placeholder names and the empty string are displayed as the "none" string, just like
            // a null SSID.
            if (WIFI_UNKNOWN_SSID.compareTo(currentWifi) == 0
                    || WIFI_UNKNOWN_SSID_INVALID.compareTo(currentWifi) == 0
                    || currentWifi.length() < 1) {
                currentWifi = null;
                tvCurrentWifi.setText(getString(R.string.none));
            } else {
                tvCurrentWifi.setText(currentWifi);
            }
        }
    }

    /**
     * Builds one receiver per call, so it must run once per instance to match the single
     * unregister in onDestroy; the extra is read here, after registration.
     */
    protected void registerWifiReceiver() {
        wifiReceiver = new NetworkConnectChangedReceiver(wifiHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
        Intent i = getIntent();
        if (i != null) {
            deviceWifiName = i.getStringExtra("deviceWifiName");
        }
    }

    /**
     * Bound to the main looper through the no-argument constructor; codes 1 and 4 refresh the
     * display, and code 3 and all others do nothing.
     */
    public Handler wifiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateCurrentWifi();
                    break;
                case 3:
                    break;

                case 4:
                    updateCurrentWifi();
                    break;
            }
        }
    };

    private static final String WIFI_UNKNOWN_SSID = "<unknown ssid>";
    private static final String WIFI_UNKNOWN_SSID_INVALID = "0x";
}
