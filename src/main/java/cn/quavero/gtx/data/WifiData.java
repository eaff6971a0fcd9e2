/*
 * Describes one Wi-Fi network by SSID, password, MAC, capabilities text and frequency. Substring
 * checks on the capabilities text turn it into a security level, a WifiCipherType or an int cipher
 * code. A frequency is mapped to a channel number by its index in a fixed list.
 */
package cn.quavero.gtx.data;

import cn.quavero.gtx.util.WifiCipherType;

import java.util.ArrayList;
import java.util.Arrays;

public class WifiData extends BaseData {

    public String ssid;
    public String passwd;
    public String mac;
    public String capabilities;
    public int frequency;
    public int wifiCipherType = 1;
    boolean isChecked = false;
    /**
     * Each frequency sits at the index of its channel number, with 0 filling index 0.
     */
    private ArrayList<Integer> channelsFrequency = new ArrayList<Integer>(Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));

    public WifiData(String ssid) {
        super();
        this.ssid = ssid;
    }

    public WifiData(String ssid, String passwd) {
        super();
        this.ssid = ssid;
        this.passwd = passwd;
    }

    /**
     * Returns the index of frequency in the list: 2437 gives 6, a value absent from the list gives
     * -1, and the default frequency 0 gives 0.
     */
    public int getChannelFromFrequency() {
        return channelsFrequency.indexOf(frequency);
    }

    public String getPasswd() {
        return passwd;
    }

    public int getSecurityByCapabilities() {
        if (capabilities == null)
            return 0;
        int s = 0;// 无密码
        // WPA2 is tested before WPA because any text containing WPA2 also contains WPA;
        // "[WPA2-PSK-CCMP][ESS]" gives 4, and "[WEP][ESS]" gives 1.
        if (capabilities.contains("WPA2")) {
            s = 4;
        } else if (capabilities.contains("WPA")) {
            s = 3;
        } else if (capabilities.contains("WEP")) {
            s = 1;
        }
        return s;
    }

    public String getSsid() {
        return ssid;
    }

    public WifiCipherType getWifiCipherType() {
        if (capabilities == null)
            return WifiCipherType.WIFICIPHER_WPA;

        // This test also matches WPA2 text; a null capabilities string has already fallen back to
        // WPA above.
        if (capabilities.contains("WPA"))
            return WifiCipherType.WIFICIPHER_WPA;
        else if (capabilities.contains("WEP"))
            return WifiCipherType.WIFICIPHER_WEP;
        else
            return WifiCipherType.WIFICIPHER_NOPASS;

    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWifiCipherType() {
        if (capabilities == null) {
            wifiCipherType = 1;
            return;
        }
        // If the text contains none of WPA, WEP or ESS, the previous value is kept.
        if (capabilities.contains("WPA"))
            wifiCipherType = 1;
        else if (capabilities.contains("WEP"))
            wifiCipherType = 0;
        else if (capabilities.contains("ESS"))
            wifiCipherType = 2;
    }

    @Override
    public String toString() {
        return "WifiData [frequency=" + frequency + ", ssid=" + ssid + ", passwd=" + passwd + ", mac=" + mac + ", capabilities=" + capabilities + ", wifiCipherType=" + wifiCipherType + ", isChecked=" + isChecked + ", channelsFrequency=" + channelsFrequency + "]";
    }
}
