/*
 * Holds one Wi-Fi network's SSID, MAC, frequency and capabilities string, plus a password and a
 * checked flag, and derives a channel and security values from those fields. Each method that
 * reads capabilities falls back to a default when it is null, since neither constructor sets it.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class WifiData extends JsonUtils {
    public int frequency = 0;
    public String ssid;
    public String passwd;
    public String mac;
    public String capabilities;
    /**
     * Numeric cipher code written by setWifiCipherType: 1 for WPA or null capabilities, 0 for WEP,
     * 2 for ESS.
     */
    public int wifiCipherType = 1;
    boolean isChecked = false;

    /**
     * The index equals the channel number: 2412 sits at index 1 and 2484 at index 14, with 0
     * filling index 0.
     */
    private ArrayList<Integer> channelsFrequency = new ArrayList<Integer>(Arrays.asList(
            0,
            2412,
            2417,
            2422,
            2427,
            2432,
            2437,
            2442,
            2447,
            2452,
            2457,
            2462,
            2467,
            2472,
            2484));

    public WifiData(String ssid, String mac) {
        this.ssid = ssid;
        this.mac = mac;
    }

    public WifiData(String ssid) {
        this.ssid = ssid;
    }

    public String getPasswd() {
        return passwd;
    }

    /**
     * Looks frequency up in the table, so 2437 gives 6 and the default frequency 0 gives 0; a
     * value not listed, such as 5180, gives -1.
     */
    public int getChannelFromFrequency() {
        return channelsFrequency.indexOf(frequency);
    }

    /**
     * "WPA2" is tested before "WPA" because it also contains "WPA". Null capabilities gives 0
     * rather than throwing, and a string with none of the three markers also gives 0.
     */
    public int getSecurityByCapabilities() {
        int security = 0;
        DebugLog.logMessage("getSecurityByCapabilities="+capabilities);

        if (capabilities == null) {
            return 0;
        }

        if (capabilities.contains("WPA2")) {
            security = 4;
        } else if (capabilities.contains("WPA")) {
            security = 3;
        } else if (capabilities.contains("WEP")) {
            security = 1;
        }
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * 获取当前WiFi的加密方式
     */
    public NetworkUtil.WifiCipher getWifiCipherType() {
        DebugLog.logMessage("capabilities="+capabilities);
        // The "WPA" test also catches WPA2; null defaults to WPA, while a string with neither
        // marker gives NOPASS.
        if (capabilities == null) {
            return NetworkUtil.WifiCipher.WIFICIPHER_WPA;
        }
        if (capabilities.contains("WPA")) {
            return NetworkUtil.WifiCipher.WIFICIPHER_WPA;
        } else if (capabilities.contains("WEP")) {
            return NetworkUtil.WifiCipher.WIFICIPHER_WEP;
        } else {
            return NetworkUtil.WifiCipher.WIFICIPHER_NOPASS;
        }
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

    /**
     * WPA is checked before ESS, so "[WPA2-PSK][ESS]" gives 1, and only a string without WPA or
     * WEP, such as "[ESS]", gives 2. A string with none of the three leaves the previous value in
     * place.
     */
    public void setWifiCipherType() {
        if (capabilities == null) {
            this.wifiCipherType = 1;
        } else {
            if (capabilities.contains("WPA")) {
                this.wifiCipherType = 1;
            } else if (capabilities.contains("WEP")) {
                this.wifiCipherType = 0;
            } else if (capabilities.contains("ESS")) {
                this.wifiCipherType = 2;
            }
        }
    }

    @Override
    public String toString() {
        return "WifiData [frequency=" + frequency + ", ssid=" + ssid + ", passwd=" + passwd + ", mac=" + mac
                + ", capabilities=" + capabilities + ", wifiCipherType=" + wifiCipherType + ", isChecked="
                + isChecked + ", channelsFrequency=" + channelsFrequency + "]";
    }


}
