package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi connection of the device.
 */
public class WifiUtils {
    private static WifiUtils instance;
    private final WifiManager wifiManager;

    private WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils(context);
        }
        return instance;
    }

    /** The name of the network the device is connected to, without quotes, or "" when there is none. */
    public String getCurrentSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }
}
