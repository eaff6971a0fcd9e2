package cn.quavero.XGWangYi.thread;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;

import cn.quavero.XGWangYi.entity.WiFiConfig;
import cn.quavero.XGWangYi.entity.WifiData;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;
import cn.quavero.gtx.common.GTXKey;

import java.util.List;

/**
 * Puts a Wi-Fi printer on the user's network over the printer's own hotspot ("quavero-" or
 * "Cubinote-" followed by the end of its MAC address) and reports each step to the handler:
 * 1 started, 3 joined the hotspot, 6 router details sent to the printer, 9 back on the user's
 * network; 2 hotspot not found, 5 could not join it, 8 the printer did not take the details.
 * When the user joined the hotspot by hand, the search and join are skipped. The two-argument
 * form only brings the phone back to the user's network.
 */
public class WifiConnectThread extends Thread {
    private static final int WAIT_STEPS = 50;

    public volatile boolean cancelled;
    private final Context context;
    private final Handler handler;
    private final String mac;
    private final WifiData wifiData;
    private final boolean joinedByHand;
    private final boolean onlyReconnect;

    public WifiConnectThread(Context context, Handler handler, String mac, WifiData wifiData, boolean joinedByHand) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.mac = mac;
        this.wifiData = wifiData;
        this.joinedByHand = joinedByHand;
        this.onlyReconnect = false;
    }

    public WifiConnectThread(Context context, WifiData wifiData, boolean reconnect) {
        this.context = context.getApplicationContext();
        this.handler = null;
        this.mac = null;
        this.wifiData = wifiData;
        this.joinedByHand = false;
        this.onlyReconnect = reconnect;
    }

    private void report(int step) {
        if (handler != null && !cancelled) {
            handler.sendEmptyMessage(step);
        }
    }

    @Override
    public void run() {
        NetworkUtil wifi = NetworkUtil.getInstance(context);
        if (onlyReconnect) {
            backToUserNetwork(wifi);
            return;
        }
        report(1);
        if (!joinedByHand) {
            String hotspot = findHotspot(wifi);
            if (hotspot == null) {
                report(2);
                return;
            }
            if (cancelled) return;
            wifi.connect(hotspot, GTXKey.QUAVERO_DEVICE_PASSWD, NetworkUtil.WifiCipher.WIFICIPHER_WPA);
            if (!waitFor(wifi, hotspot)) {
                report(5);
                return;
            }
        }
        report(3);
        if (cancelled) return;
        int result = WiFiConfig.checkSys();
        if (result != WiFiConfig.ConfigResult.UNKNOWN_ERROR) {
            result = WiFiConfig.sendRouterInfoToDevice(wifiData.getSsid(), wifiData.getPasswd() == null ? "" : wifiData.getPasswd(),
                    wifiData.getSecurityByCapabilities(), 0, wifiData.getChannelFromFrequency());
        }
        if (result != WiFiConfig.ConfigResult.SEND_SUCCESS) {
            DebugLog.logMessage("wifi config: printer answered " + result);
            report(8);
            return;
        }
        report(6);
        if (cancelled) return;
        backToUserNetwork(wifi);
        report(9);
    }

    /** The printer's hotspot among the networks in range, or null. */
    private String findHotspot(NetworkUtil wifi) {
        for (int i = 0; i < 3 && !cancelled; i++) {
            wifi.startScan();
            List<ScanResult> results = wifi.getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    if (r.SSID != null && (r.SSID.equals(GTXKey.QUAVERO_DEVICE_SSID + mac) || r.SSID.equals(GTXKey.CUBINOTE_DEVICE_SSID + mac))) {
                        return r.SSID;
                    }
                }
            }
            pause();
        }
        return null;
    }

    private void backToUserNetwork(NetworkUtil wifi) {
        if (wifiData == null || wifiData.getSsid() == null) {
            return;
        }
        wifi.removeNetworksContaining(GTXKey.QUAVERO_DEVICE_SSID);
        wifi.removeNetworksContaining(GTXKey.CUBINOTE_DEVICE_SSID.toLowerCase());
        if (!wifi.enableSavedNetwork(wifiData.getSsid())) {
            wifi.connect(wifiData.getSsid(), wifiData.getPasswd(), wifiData.getWifiCipherType());
        }
        waitFor(wifi, wifiData.getSsid());
    }

    private boolean waitFor(NetworkUtil wifi, String ssid) {
        for (int i = 0; i < WAIT_STEPS && !cancelled; i++) {
            if (ssid.equals(wifi.getCurrentSsid())) {
                return true;
            }
            pause();
        }
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
