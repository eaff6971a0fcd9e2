/*
 * Shows a warning while the phone is on a 5 GHz Wi-Fi whose name ends in "5g". The screen shows
 * that name and the same name with the suffix removed, and the next button opens the system Wi-Fi
 * settings so the user can switch. A NetworkConnectChangedReceiver registered in init posts
 * messages to handler, and codes 1 and 4 run checkWifiConnection. That method calls is5gWifi,
 * which stores the unquoted SSID in baseSsid, and then showWifiNames shortens it; the screen
 * closes once a check finds no such network. Back key and back icon both lead through a confirm
 * dialog that returns finish_wifi_config to the caller.
 */
package cn.quavero.XGWangYi.ui.device;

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

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.NetworkConnectChangedReceiver;
import cn.quavero.XGWangYi.listener2.OnIndexChangedListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.XGWangYi.view.ButtonMain;
import cn.quavero.XGWangYi.view.MessageDialog;

import java.util.List;

public class WifiConfig5gHintActivity extends BaseActivity {

    String currentSsid = null;
    /**
     * Unquoted SSID set by is5gWifi and shortened in place by showWifiNames, so it holds the full
     * name only between those two calls.
     */
    String baseSsid = "";

    ImageView ivBack;
    TextView tvTitle;
    TextView tvWifiName5G;
    TextView tvWifiName;
    ButtonMain btNext;

    /**
     * Only message codes 1 and 4 trigger a recheck; every other code is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 网络状态变化时重新检查当前wifi
            switch (msg.what) {
                case 1:
                case 4:
                    checkWifiConnection();

                    break;
                default:
                    break;
            }
        }
    };
    private NetworkConnectChangedReceiver wifiReceiver;


    /**
     * Only called from handler, so the names appear after the first network broadcast arrives. A
     * null, "<unknown ssid>", "0x" or empty SSID only shows a toast. Any connection that is not a
     * 5 GHz network ending in "5g" closes the activity.
     */
    private void checkWifiConnection() {
        currentSsid = NetworkUtil.getInstance(mContext).getCurrentSsid();
        if (currentSsid == null) {
            showShortToast(R.string.wifi_connect_hint);
        } else {
            if ("<unknown ssid>".compareTo(currentSsid) == 0 || "0x".compareTo(currentSsid) == 0 ||
                    currentSsid.length() < 1) {//当前没有连接任何wifi
                currentSsid = null;
                showShortToast(R.string.wifi_connect_hint);
            } else {
                if (is5gWifi()) {
                    showWifiNames();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Drops the last two characters, then one trailing '-' or '_': "Home-5G" becomes "Home-" and
     * then "Home", and "Home5G" becomes "Home". The label stays unchanged if the name is under
     * three characters or the cut result is under two.
     */
    private void showWifiNames() {
        tvWifiName5G.setText(baseSsid);
        String subSsid = baseSsid;
        //去掉末尾的 5g 以及其前面的 - 或 _
        if (subSsid != null && subSsid.length() >= 3) {
            baseSsid = subSsid.substring(0, subSsid.length() - 2);
            if (baseSsid.length() >= 2) {
                subSsid = baseSsid.substring(baseSsid.length() - 1, baseSsid.length() - 0);
                if (subSsid.equals("-") || subSsid.equals("_")) {
                    baseSsid = baseSsid.substring(0, baseSsid.length() - 1);
                }
                tvWifiName.setText(baseSsid);
            }
        }
    }

    public void OnClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.iv_back:
                showExitDialog();
                break;
        }
    }

    @Override
    protected void reLayout() {

    }

    /**
     * On API 21 and later the band comes from getFrequency. Earlier versions take the frequency of
     * the scan result matching both BSSID and unquoted SSID, or "" if none matches. A value in MHz
     * such as 5180 starts with "5" and passes; 2437 does not. The quotes are stripped
     * ("\"Cafe_5G\"" becomes "Cafe_5G"), the name is stored in baseSsid, and its last two
     * characters are compared case-insensitively with "5g".
     */
    public boolean is5gWifi() {
        WifiInfo connectedInfo = NetworkUtil.getInstance(mContext).getWifiInfo();
        if (connectedInfo != null) {
            DebugLog.logMessage("当前Wifi:" + connectedInfo.toString());
            String frequency = "";
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP) {
                //获取Hz数；21以下sdk通过此方法获取频段值：
                boolean WifiInfoToHZ = false;
                List<ScanResult> scanResults = NetworkUtil.getInstance(mContext).getWifiManager().getScanResults();
                for (ScanResult result : scanResults) {
                    if (result.BSSID.equalsIgnoreCase(connectedInfo.getBSSID())
                            && result.SSID.equalsIgnoreCase(connectedInfo.getSSID().substring(1, connectedInfo.getSSID().length() - 1))) {
                        WifiInfoToHZ = true;
                        frequency = result.frequency + "";
                        break;
                    }
                }
                if (!WifiInfoToHZ) {
                    frequency = "";
                }
            } else {
                //获取Hz数；21及以上sdk方式获取
                frequency = connectedInfo.getFrequency() + "";
            }
            //频段以5开头视为5G wifi
            if (frequency.startsWith("5")) {
                if (connectedInfo != null) {
                    String currentWifiName = connectedInfo.getSSID();
                    if (currentWifiName != null && currentWifiName.length() >= 3) {
                        currentWifiName = currentWifiName.substring(1, currentWifiName.length() - 1);
                        baseSsid = currentWifiName;
                        if (currentWifiName.length() >= 3) {
                            String subSsid = currentWifiName.toLowerCase();
                            subSsid = subSsid.substring(subSsid.length() - 2);
                            if (subSsid != null && subSsid.equals("5g")) {
                                return true;
                            }
                        }
                    }
                }
            }

        }

        return false;
    }

    /**
     * Index 0 returns RESULT_OK with finish_wifi_config=true and closes, which also makes
     * WifiConfigActivity finish; other indexes leave both open.
     */
    public void showExitDialog() {
        MessageDialog messageDialog = new MessageDialog(this, getString(R.string.wifi_config_exit_hint), 0);
        messageDialog.setOnDialogClickListener(new OnIndexChangedListener() {
            @Override
            public void onIndexChanged(int index) {
                if (index == 0) {
                    Intent data = new Intent();
                    data.putExtra("finish_wifi_config", true);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        messageDialog.show();
    }


    @Override
    protected void findViewById() {
        tvTitle.setText(R.string.wifi_config);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Registered here and unregistered in onDestroy, so the two must stay paired.
     */
    @Override
    protected void init() {
        //注册网络状态监听广播
        wifiReceiver = new NetworkConnectChangedReceiver(handler);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_5g_hint);
        DebugLog.logInfo("  activity_wifi_5g_hint   >>>>>  ");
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

    /**
     * The back key is consumed, so the screen closes only through the dialog or a network switch;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下BACK，处理掉
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
