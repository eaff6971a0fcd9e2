/*
 * Walks the user toward a 2.4 GHz network while the phone is on a 5 GHz one. In onCreate it
 * registers a network-change receiver built around wifiHandler, and handler codes 1 and 4 re-check
 * the connected SSID. While the phone stays on a 5 GHz network whose name ends in "5G", the full
 * name and a trimmed base name are shown. A known SSID that is not such a network finishes the
 * screen, and a missing or placeholder SSID only raises a toast. Next opens the system Wi-Fi
 * settings, and both the back key and the title-bar back icon ask for confirmation before
 * returning a result that tells the caller to end the whole configuration.
 */
package cn.quavero.study.ui.device;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;
import cn.quavero.study.entity.NetworkConnectChangedReceiver;
import cn.quavero.study.listener.OnDialogClickListener;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.NetworkUtil;
import cn.quavero.study.view.ButtonMain;
import cn.quavero.study.view.ConfirmDialog2;

import java.util.List;

public class WifiConfig5gHintActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;

    TextView tvWifiName5G;
    TextView tvWifiName;
    ButtonMain btNext;

    /**
     * Last SSID read by refreshWifiState; set back to null when the reported name is a placeholder
     * or empty.
     */
    String currentWifi = null;
    /**
     * Filled by is5gWifi with the unquoted SSID and then shortened in place by showWifiName, so
     * after a successful refresh it holds the base name rather than the full one.
     */
    String wifiName = "";

    /**
     * Created and registered in registerWifiReceiver during onCreate and unregistered in
     * onDestroy; it is constructed with wifiHandler.
     */
    private NetworkConnectChangedReceiver wifiReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_5g_hint);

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
            // The title-bar back icon goes through the same confirmation as the hardware back key.
            case cn.quavero.XGWangYi.R.id.iv_left:
                showExitDialog();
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
     * A null SSID raises the connect toast, and a placeholder ("<unknown ssid>", "0x") or empty
     * name is treated the same way. A real name on a 5 GHz "5G" network updates the labels. Any
     * other real name finishes this screen without setResult, so WifiConfigActivity receives
     * RESULT_CANCELED and stays open.
     */
    private void refreshWifiState() {
        currentWifi = NetworkUtil.getInstance(context).getSsid();
        if (currentWifi == null) {
            showToast(R.string.wifi_connect_hint);
        } else {
            // Null was handled above, so compareTo never receives a null argument here.
            if (WIFI_UNKNOWN_SSID.compareTo(currentWifi) == 0
                    || WIFI_UNKNOWN_SSID_INVALID.compareTo(currentWifi) == 0
                    || currentWifi.length() < 1) {
                currentWifi = null;
                showToast(R.string.wifi_connect_hint);
            } else {
                if (is5gWifi()) {
                    showWifiName();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Shows the full name in tvWifiName5G, then derives the base name by dropping the last two
     * characters and then one trailing '-' or '_' if present. For example, "Home_5G" becomes
     * "Home_" and then "Home". Names shorter than three characters, or shorter than two after the
     * first trim, leave tvWifiName unchanged; for example, "A5G" trims to "A" and returns early.
     */
    private void showWifiName() {
        tvWifiName5G.setText(wifiName);
        if (wifiName == null)
            return;
        if (wifiName.length() < 3)
            return;
        //去掉最后2个字
        wifiName = wifiName.substring(0, wifiName.length() - 2);
        if (wifiName.length() < 2)
            return;
        //如果WIFI最后一位是-或者_
        String lastString = wifiName.substring(wifiName.length() - 1, wifiName.length() - 0);
        // Only one trailing separator is removed, so "Home__5G" ends as "Home_".
        if (lastString.equals("-") || lastString.equals("_")) {
            wifiName = wifiName.substring(0, wifiName.length() - 1);
        }

        tvWifiName.setText(wifiName);
    }

    /**
     * Each call builds a new receiver, so it must run only once per instance to match the single
     * unregister in onDestroy.
     */
    protected void registerWifiReceiver() {
        wifiReceiver = new NetworkConnectChangedReceiver(wifiHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * activity, the main thread, so refreshWifiState touches views on the UI thread.
     */
    public Handler wifiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Codes 1 and 4 both trigger a re-check; code 3 and any other code are ignored.
                case 1:
                    refreshWifiState();
                    break;
                case 3:
                    break;
                case 4:
                    refreshWifiState();
                    break;
            }
        }
    };

    private static final String WIFI_UNKNOWN_SSID = "<unknown ssid>";
    private static final String WIFI_UNKNOWN_SSID_INVALID = "0x";

    /**
     * Returns true only when the current frequency string starts with "5" and the unquoted SSID
     * ends in "5g" in any case; on success it also stores that SSID in wifiName. For example, SSID
     * "\"Home_5G\"" at 5180 MHz gives wifiName "Home_5G" and true, while the same name at 2412 MHz
     * gives false and leaves wifiName unchanged.
     */
    public boolean is5gWifi() {

        String frequency = "";
        //获取当前的WIFI信息
        WifiInfo wifiInfo = NetworkUtil.getInstance(context).getWifiInfo();
        if (wifiInfo != null) {
            Logger.log("当前Wifi:" + wifiInfo.toString());
            // WifiInfo.getFrequency exists only from API 21, so older releases look up the
            // frequency in the last scan results by matching BSSID and SSID. With no match the
            // string stays empty and the method returns false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                List<ScanResult> scanResults = NetworkUtil.getInstance(context).getWifiManager().getScanResults();
                for (ScanResult scanResult : scanResults) {
                    // getSSID wraps the name in double quotes, so the first and last characters
                    // are dropped before comparing it with the scan result's bare SSID.
                    if (scanResult.BSSID.equalsIgnoreCase(wifiInfo.getBSSID()) && scanResult.SSID.equalsIgnoreCase(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1))) {
                        frequency += scanResult.frequency;
                        break;
                    }
                }
            } else {
                frequency += wifiInfo.getFrequency();
            }

            // Frequencies are in MHz, so 5 GHz channels (5xxx) start with "5" and 2.4 GHz channels
            // (24xx) do not.
            if (frequency.startsWith("5") && wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (ssid == null || ssid.length() < 3) {
                    return false;
                }
                wifiName = ssid.substring(1, ssid.length() - 1);
                if (wifiName.length() < 3)
                    return false;
                if (wifiName.toLowerCase().substring(wifiName.toLowerCase().length() - 2).equals("5g"))
                    return true;
                else
                    return false;
            }
        }

        return false;
    }

    /**
     * 展示退出的dialog
     */
    public void showExitDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this, getString(R.string.wifi_config_exit_hint), 0);
        dialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onClick(int result) {
                // Only result 0 ends the flow. It returns RESULT_OK with finish_wifi_config set,
                // which makes WifiConfigActivity finish as well; any other result leaves this
                // screen open.
                if (result == 0) {
                    Intent i = new Intent();
                    i.putExtra("finish_wifi_config", true);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen never closes without going through the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
