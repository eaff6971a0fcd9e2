/*
 * Holds one scanned network's frequency, SSID, key, MAC and capabilities text, and derives channel
 * and security values from them. The capabilities string drives three separate mappings, each with
 * its own rule for null: a numeric security level, a NetworkUtil cipher type, and the int
 * wifiCipherType field.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.util.NetworkUtil;
import cn.quavero.study.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class WifiData extends JsonUtils {
	public int frequency;
	public String ssid;
	public String passwd;
	public String mac;
	public String capabilities;

	public int wifiCipherType = 1;

	boolean isChecked = false;

	/**
	 * The list index equals the channel number: 2412 sits at index 1 and 2484 at index 14, with 0
	 * filling index 0.
	 */
	private ArrayList<Integer> channelsFrequency = new ArrayList<Integer>(
			Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447,
					2452, 2457, 2462, 2467, 2472, 2484));

	/** 通过频率获取 信道 */
	public int getChannelFromFrequency() {

		// indexOf boxes frequency and compares with equals. So 2437 gives 6, 0 gives 0, and any
		// unlisted frequency such as 5180 gives -1.
		int i = channelsFrequency.indexOf(frequency);
		return i;
	}

	public String getPasswd() {
		return passwd;
	}

	public int getSecurityByCapabilities() {

		Logger.f("getSecurityByCapabilities="+capabilities);
		if (capabilities == null) {
			return 0;
		}

		// WPA2-PSK-TKIP+CCMP WPA2-PSK_CCMP+TKIP
		int security = 0;
		if (capabilities.contains("WPA2")) {
			security = 4;
		} else if (capabilities.contains("WPA")) {
			security = 3;
		} else if (capabilities.contains("WEP")) {
			security = 1;
		} else {
			security = 0;
		}
		return security;
	}

	public String getSsid() {
		return ssid;
	}

	/**
	 * The substring test means a WPA2 string also returns WPA here. Null capabilities also
	 * defaults to WPA.
	 */
	public NetworkUtil.CipherType getWifiCipherType() {
		Logger.f("capabilities="+capabilities);
		if (capabilities == null) {
			return NetworkUtil.CipherType.WIFICIPHER_WPA;
		}

		if (capabilities.contains("WPA")) {
			return NetworkUtil.CipherType.WIFICIPHER_WPA;
		} else if (capabilities.contains("WEP")) {
			return NetworkUtil.CipherType.WIFICIPHER_WEP;
		} else {
			return NetworkUtil.CipherType.WIFICIPHER_NOPASS;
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
	 * Updates the field only on a match, testing WPA (1), then WEP (0), then ESS (2). So
	 * "[WPA2-PSK-CCMP][ESS]" gives 1. A string matching none of them keeps the previous value,
	 * which starts at 1.
	 */
	public void setWifiCipherType() {

		if (capabilities == null) {
			wifiCipherType = 1;
			return;
		}

		if (capabilities.contains("WPA")) {
			wifiCipherType = 1;
		} else if (capabilities.contains("WEP")) {
			wifiCipherType = 0;
		} else if (capabilities.contains("ESS")) {
			wifiCipherType = 2;
		}
	}

	@Override
	public String toString() {
		return "WifiData [frequency=" + frequency + ", ssid=" + ssid
				+ ", passwd=" + passwd + ", mac=" + mac + ", capabilities="
				+ capabilities + ", wifiCipherType=" + wifiCipherType
				+ ", isChecked=" + isChecked + ", channelsFrequency="
				+ channelsFrequency + "]";
	}

	public WifiData(String ssid, String mac) {
		super();
		this.ssid = ssid;
		this.mac = mac;
	}

	public WifiData(String ssid) {
		super();
		this.ssid = ssid;
	}

}
