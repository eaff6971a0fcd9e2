/*
 * Asks the user to join the device's own Wi-Fi, named by the "deviceWifiName" extra, and shows
 * which network the phone is on now. A NetworkConnectChangedReceiver registered in init posts
 * codes 1 and 4 to handler, which calls refreshWifiStatus. init also calls it once directly, so
 * the labels are filled before any broadcast arrives. The screen finishes as soon as the current
 * SSID equals the device name.
 */
package cn.quavero.XGWangYi.ui.device;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.NetworkConnectChangedReceiver;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.view.ButtonMain;

public class WifiConfigConnectDeviceActivity extends BaseActivity {

    /**
     * Latest SSID from NetworkUtil, or null when nothing usable is connected.
     */
    String currentWifi = null;
    String deviceWifiName = "";
    ImageView ivBack;
    TextView tvTitle;
    ButtonMain btNext;
    TextView tvCurrentWifi;
    TextView tvHint;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 网络状态变化时刷新当前wifi
            switch (msg.what) {
                case 1:
                case 4:
                    refreshWifiStatus();

                    break;
                default:
                    break;
            }
        }
    };
    private NetworkConnectChangedReceiver wifiReceiver;


    /**
     * The match with deviceWifiName is exact and case-sensitive. After finish is called, the
     * labels are still updated for the rest of this call. A null, "<unknown ssid>", "0x" or empty
     * SSID is shown as the none string.
     */
    private void refreshWifiStatus() {
        currentWifi = NetworkUtil.getInstance(mContext).getCurrentSsid();
        tvHint.setText(getString(R.string.pls_connect_xxx_head) + deviceWifiName + getString(R.string.pls_connect_xxx_bottom));
        DebugLog.logMessage("当前连接的WiFi:" + currentWifi + "deviceWifiName:" + deviceWifiName);

        if (deviceWifiName.equals(currentWifi)) {
            finish();
        }
        if (currentWifi == null) {
            tvCurrentWifi.setText(getString(R.string.none));
        } else {
            if ("<unknown ssid>".compareTo(currentWifi) == 0 || "0x".compareTo(currentWifi) == 0 ||
                    currentWifi.length() < 1) {//当前没有连接任何wifi
                currentWifi = null;
                tvCurrentWifi.setText(getString(R.string.none));
            } else {
                tvCurrentWifi.setText(currentWifi);
            }
        }
    }

    /**
     * Next opens the system Wi-Fi settings and keeps this screen alive so it can notice the
     * switch. Back closes it directly, with no dialog and no result.
     */
    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void reLayout() {

    }


    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.wifi_config);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        //注册网络状态监听广播
        wifiReceiver = new NetworkConnectChangedReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
        // The extra is read after the receiver is registered but before the first refresh, which
        // needs the name for both the hint text and the match.
        Intent intent = getIntent();
        if (intent != null) {
            deviceWifiName = intent.getStringExtra("deviceWifiName");
        }
        refreshWifiStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config_connect_quavero);
        ButterKnife.bind(this);
        findViewById();
        setListener();
        init();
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

}
