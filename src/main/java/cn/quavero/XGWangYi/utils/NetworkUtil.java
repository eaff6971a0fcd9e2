/*
 * Wraps the system WifiManager behind one lazily created shared instance to read the current
 * connection, switch Wi-Fi on, build and add network configurations, connect, and remove saved
 * networks. The wifiInfo field is shared state: the constructor, getCurrentSsid and getWifiInfo
 * refresh it from the manager, while is5GWifi, getCurrentNetworkId and disconnectWifi read
 * whatever was stored last. scanResults stays null until startScan has run, so getScanResults
 * depends on that call order. connect chains enableWifi, a wait loop, createConfiguration (which
 * itself calls disconnectWifi), removal of a matching saved entry, then addNetwork and
 * enableNetwork.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class NetworkUtil {

	/**
	 * Obtained through the application context, so the shared instance holds a manager tied to the
	 * application rather than to whichever context first created it.
	 */
	private WifiManager wifiManager;

	// 扫描出的网络连接列表
	private List<ScanResult> scanResults;
	// 当前连接的Wifi信息
	public WifiInfo wifiInfo;

	/**
	 * createConfiguration builds entries only for NOPASS, WEP and WPA; INVALID, or any other
	 * value, makes it return null and connect return false.
	 */
	public  enum WifiCipher {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}
	/**
	 * 构造方法,实现对象的初始化
	 * @param context
	 */
	protected NetworkUtil(Context context) {
		// The initial wifiInfo snapshot stays null when no manager is available, which
		// getCurrentNetworkId then reports as 0.
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// 获取当前Wifi连接信息
		if (wifiManager != null) {
			wifiInfo = wifiManager.getConnectionInfo();
		}
	}

	private static NetworkUtil instance;

	/**
	 * Built on the first call with that call's context; later calls ignore their context and
	 * return the same object.
	 */
	public static NetworkUtil getInstance(Context context) {
		if(instance==null){
			instance =new NetworkUtil(context);
		}
		return instance;
	}

	/**
	 * 断开当前连接的Wifi
	 */
	public void disconnectWifi() {
		// The id comes from the cached wifiInfo; disabling that configuration keeps the system
		// from rejoining it on its own after disconnect drops the link.
		int netID = getCurrentNetworkId();
		if (netID != -1) {
			wifiManager.disableNetwork(netID);
		}
		wifiManager.disconnect();
	}

	public String getCurrentSsid(){
		// Starts from WifiInfo's SSID and then prefers the SSID of the saved configuration with
		// the same network id; any exception, such as one from a null configuration list, is
		// logged and the name found so far is returned.
		String SSID = null;

		try{
			if (null != wifiManager) {
				wifiInfo = wifiManager.getConnectionInfo();// 获取当前连接网络的相关信息
			}
			// Copied to a local so the lookup works on one snapshot even if the field is
			// reassigned.
			final WifiInfo info = wifiInfo;
			if(null != info){
				SSID = info.getSSID(); // 获取连接 Wifi 的名称
				int networkId = info.getNetworkId(); // 获取连接 Wifi 的网络 ID

				List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks(); // 获取当前wifiManager管理的网络配置列表

				for (WifiConfiguration configuration : configuredNetworks) {
					if (configuration.networkId == networkId) {
						SSID = configuration.SSID; // 当wifiManager管理的网络配置列表中有某项 Wifi 配置的 ID 与当前连接的 Wifi 的 ID 相等时，使用此项配置的名称
						break;
					}
				}
			}

		} catch (Exception e){
			e.printStackTrace();
			DebugLog.logMessage("getCurrentConnectSSID" + e.toString());
		}


		if (!TextUtils.isEmpty(SSID)) {
			// Removes every double quote, so a name reported as "Home" with quotes is returned as
			// Home.
			SSID = SSID.replaceAll("\"", "");
		}

		return SSID;
	}


	/**
	 * 作用：获取当前Wifi连接信息
	 * 返回值: SSID 不为空时返回连接信息，否则返回 null
	 */
	public WifiInfo getWifiInfo() {
		try{
			if (null != wifiManager){
				wifiInfo = wifiManager.getConnectionInfo();// 获取当前连接网络的相关信息
			}
			// Returns null when the manager gave no info or the info has no SSID; an exception
			// also ends in null.
			return (wifiInfo != null && wifiInfo.getSSID() != null) ? wifiInfo : null;
		}catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 得到网络列表
	 * @return
	 */
	public List<ScanResult> getScanResults() {
		// Holds the list captured by the last startScan, not a live one.
		return scanResults;
	}

	/**
	 * 获得wifi管理器
	 *
	 * @return
	 */
	public WifiManager getWifiManager() {
		return wifiManager;
	}

	/**
	 * 判断当前连接的wifi是否是5Gwifi
	 * 频率以5开头且SSID以"5g"结尾时视为5G WiFi
	 * @return
	 */
	public boolean is5GWifi() {

		// Reads the cached wifiInfo without refreshing it, so getCurrentSsid or getWifiInfo should
		// run first for a current answer.
		if (wifiInfo != null) {

			DebugLog.logMessage("当前Wifi:" + wifiInfo.toString());

			String frequency = "";

			// Before API 21 WifiInfo has no getFrequency, so the frequency comes from the scan
			// result whose BSSID and unquoted SSID match the connection; with no match the
			// frequency stays empty and the method returns false.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // android5.0以下,版本兼容,获取频率的方法不一样

				List<ScanResult> scanResults = wifiManager.getScanResults();
				// 遍历连接列表
				for (ScanResult scanResult : scanResults) {
					if (scanResult.BSSID.equalsIgnoreCase(wifiInfo.getBSSID())
							&& scanResult.SSID.equalsIgnoreCase(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1))) {
						frequency = scanResult.frequency + "";
						break;
					}
				}

			} else {
				frequency = wifiInfo.getFrequency() + ""; // 5GHz 频段的频率以 5 开头
			}

			// Frequencies are in MHz, so a 5 GHz channel such as 5180 starts with 5 while a 2.4
			// GHz one such as 2412 does not.
			if (frequency.startsWith("5")) {
				// 符合5G第一步

				WifiInfo info = wifiInfo;
				if (info != null) {
					String ssid = info.getSSID();
					if (ssid != null && ssid.length() >= 3) {
						// Strips the surrounding quotes, then needs at least three characters
						// ending case-insensitively in 5g: a quoted Home-5G becomes home-5g and
						// passes, while a quoted 5G leaves only two characters and fails.
						String nn = ssid.substring(1, ssid.length() - 1);

						if (nn.length() >= 3) {
							nn = nn.toLowerCase();
							String str = nn.substring(nn.length() - 2);
							if (str != null && str.equals("5g")) {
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
	 * 打开wifi功能
	 *
	 * @return
	 */
	public boolean enableWifi() {

		boolean result = false;

		// When the manager is null or Wi-Fi is already on, nothing is called and true is returned;
		// otherwise the result of setWifiEnabled is returned.
		if (null != wifiManager? !wifiManager.isWifiEnabled() : false) {
			result = wifiManager.setWifiEnabled(true);
			DebugLog.logFatal( "mWifiManager.setWifiEnabled(true);");
		}else{
			result = true;
			DebugLog.logFatal( "mWifiManager=null or mWifiManager.isWifiEnabled()");
		}

		return result;
	}

	public void startScan() {
		// startScan only requests a scan, so the list read right after is whatever results the
		// system already holds; the configured-network list fetched below is discarded.
		wifiManager.startScan();
		// 得到扫描结果
		scanResults = wifiManager.getScanResults();
		// 得到配置好的网络连接
		wifiManager.getConfiguredNetworks();
	}

	/**
	 * Disconnects first, then reuses the entry findConfiguration returns or starts a new one; for
	 * NOPASS an existing entry is also removed from the system before being rewritten.
	 */
	private WifiConfiguration createConfiguration(String SSID, String Password, WifiCipher Type) {

		// 断开当前连接的Wifi
		disconnectWifi();


		// 配置网络信息类
		WifiConfiguration wifiConfig = findConfiguration(SSID);

		if (wifiConfig == null) {

			wifiConfig = new WifiConfiguration();

		} else {

			if (Type == WifiCipher.WIFICIPHER_NOPASS) {
				wifiManager.removeNetwork(wifiConfig.networkId);
			}
		}

		//设置密码

		wifiConfig.allowedAuthAlgorithms.clear();
		// All five flag sets are cleared so flags left on a reused entry do not mix with the new
		// cipher's flags.
		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedProtocols.clear();

		// SSIDs and text keys are stored wrapped in double quotes, so MyWifi is saved as "MyWifi".
		wifiConfig.SSID = "\"" + SSID + "\"";

		if (Type == WifiCipher.WIFICIPHER_NOPASS) {
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (Type == WifiCipher.WIFICIPHER_WEP) {
			wifiConfig.hiddenSSID = true;
			wifiConfig.status = WifiConfiguration.Status.DISABLED;
			wifiConfig.priority = 40;
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig
					.allowedProtocols
					.set(WifiConfiguration.Protocol.RSN);
			wifiConfig
					.allowedProtocols
					.set(WifiConfiguration.Protocol.WPA);
			wifiConfig
					.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig
					.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfig
					.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig
					.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig
					.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig
					.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			// The password goes into key slot 0, and slot 0 is chosen as the transmit key.
			wifiConfig.wepKeys[0] = "\"" + Password + "\"";
			wifiConfig.wepTxKeyIndex = 0;
		} else if (Type == WifiCipher.WIFICIPHER_WPA ) {
			wifiConfig.preSharedKey = "\"" + Password + "\"";
			wifiConfig.hiddenSSID = true;
			wifiConfig
					.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wifiConfig
					.allowedProtocols
					.set(WifiConfiguration.Protocol.RSN);
			wifiConfig
					.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig
					.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			wifiConfig
					.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig
					.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig
					.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig
					.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
		} else {
			// A null or INVALID type reaches here after disconnectWifi has already run.
			return null;
		}

		return wifiConfig;
	}


	/*******************************************************************
	 * 连接Wifi(已知ssid)
	 * @param targetWifiSSID 目标wifi的ssid(热点名称)
	 * @param password 待连接wifi密码
	 * @param type wifi类型
	 * @return
	 */

	public boolean connect(String targetWifiSSID,String password, WifiCipher type) {

		if (!enableWifi()) {
			return false;
		}

		// 循环等待，直到wifi状态不是正在打开状态
		while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			try {
				Thread.currentThread();
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}
		}

		WifiConfiguration wifiConfig = createConfiguration(targetWifiSSID, password, type);
		if (wifiConfig == null) {
			return false;
		}

		// Removes a saved entry whose SSID matches case-insensitively before adding the new one,
		// so two entries for the same name are not kept.
		WifiConfiguration tempConfig =findConfigurationBySsid(targetWifiSSID);
		if (tempConfig != null) {
			wifiManager.removeNetwork(tempConfig.networkId);
		}

		// 添加到网络配置，返回网络配置id
		int netID = wifiManager.addNetwork(wifiConfig);
		// 激活该网络配置，第二个参数为true，表示跟其他网络配置互斥
		boolean enabled = wifiManager.enableNetwork(netID, true);
		// addNetwork gives -1 on failure; enableNetwork with true disables all other networks so
		// the system tries only this one.
		DebugLog.logMessage("netID:" + netID + " 是否可用：" + enabled);
		return enabled;
	}

	private WifiConfiguration findConfiguration(String ssid) {

		List<WifiConfiguration> existingConfigs = wifiManager
				.getConfiguredNetworks();
		for (WifiConfiguration  existingconfig : existingConfigs) {
			// Exact, case-sensitive comparison with the stored SSID as given; the first match
			// wins.
			if (ssid.equals(existingconfig.SSID)) {
				return existingconfig;
			}
		}
		return null;
	}

	private WifiConfiguration findConfigurationBySsid(String wifiSsid) {


		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

		if (null == configuredNetworks) {
			return  null;
		}

		for (WifiConfiguration wifiConfiguration : configuredNetworks) {


			// Entries with an empty SSID are skipped, and an empty target skips every entry, so
			// the result is null.
			if (TextUtils.isEmpty(wifiConfiguration.SSID)  || TextUtils.isEmpty(wifiSsid)){
				continue;
			}

			String configuredSsid = wifiConfiguration.SSID.toLowerCase();
			// Quotes the target and lowercases both sides, so MyWifi matches a stored "mywifi".
			String targetSsid = "\"" + wifiSsid.toLowerCase() + "\"";

			if (configuredSsid.equals(targetSsid)) {
				return wifiConfiguration;
			}
		}
		return null;
	}


	/**
	 * 得到当前连接的wifi的netID
	 * @return
	 */
	public int getCurrentNetworkId(){
		// Reads the cached wifiInfo; 0 when nothing was captured, otherwise the id WifiInfo holds,
		// which is -1 when not associated.
		return wifiInfo ==null? 0: wifiInfo.getNetworkId();
	}


	/**
	 * 尝试连接一个已知的SSID网络。
	 * @param targetSsid
	 * @return true 如果已知的SSID已启用网络，否则返回false
	 */
	public boolean enableSavedNetwork(String targetSsid) {

		WifiConfiguration wifiConfiguration = findConfigurationBySsid(targetSsid);
		if (wifiConfiguration != null) {
			// Uses the same case-insensitive quoted lookup as connect and enables the entry
			// exclusively.
			return wifiManager.enableNetwork(wifiConfiguration.networkId, true);
		} else {
			return false;
		}
	}


	/** 移除所有包含ssid的网络 */
	public void removeNetworksContaining(String ssid) {
		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

		if(null != configuredNetworks){

			for(int i = 0; i < configuredNetworks.size(); i++){
				String _SSID = configuredNetworks.get(i).SSID;
				// Only the stored SSID is lowercased, so the argument must be lowercase to match;
				// a substring match means abc also removes a network named xabcx.
				if(!TextUtils.isEmpty(_SSID) && _SSID.toLowerCase().contains(ssid)){
					wifiManager.removeNetwork(configuredNetworks.get(i).networkId);
					DebugLog.logFatal("wifiManager" + (configuredNetworks.get(i)).SSID + "已移除！");
				}
			}
		}
	}


	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Static and independent of the instance; true only when an active network exists and its
		// type is Wi-Fi.
		return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
