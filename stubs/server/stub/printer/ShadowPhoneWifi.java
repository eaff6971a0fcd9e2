/*
 * Part of the printer stand-ins (see WifiPrinter), compiled with the tests: the phone's Wi-Fi radio,
 * a Robolectric shadow of WifiManager registered in robolectric.properties. The networks in range
 * are set with inRange(...); enabling a saved network joins it, so the connection info then names
 * it, as on a phone.
 */
package stub.printer;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@Implements(WifiManager.class)
public class ShadowPhoneWifi extends ShadowWifiManager {

    /** Puts these networks (2.4 GHz, WPA2) in range of the phone. */
    public static void inRange(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            r.BSSID = "02:00:00:00:00:" + String.format("%02x", results.size());
            r.capabilities = "[WPA2-PSK-CCMP][ESS]";
            r.frequency = 2437;
            results.add(r);
        }
        shadowOf(wifi()).setScanResults(results);
    }

    /** Joins the network at once, as the user did in the system settings. */
    public static void join(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        WifiManager wifi = wifi();
        wifi.enableNetwork(wifi.addNetwork(config), true);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
    }

    @Implementation
    @Override
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean enabled = super.enableNetwork(netId, attemptConnect);
        for (WifiConfiguration config : getConfiguredNetworks()) {
            if (config.networkId == netId) {
                WifiInfo info = ShadowWifiInfo.newInstance();
                shadowOf(info).setSSID(config.SSID);
                shadowOf(info).setNetworkId(netId);
                shadowOf(info).setFrequency(2437);
                setConnectionInfo(info);
            }
        }
        return enabled;
    }
}
