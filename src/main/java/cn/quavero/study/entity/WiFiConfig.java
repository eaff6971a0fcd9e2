/*
 * Talks to a configuration device over plain HTTP at a fixed address, handing it Wi-Fi credentials
 * and polling its join status. Results are int codes from the nested ConfigResult.
 * sendRouterInfoToDevice posts the SSID and key as hand-built JSON. checkSys or
 * checkWifiConfigResult then reads the device's status JSON and maps it to a code. The two
 * checkers return the same codes except when the request or parsing throws. Each call builds its
 * own DefaultHttpClient, so no connection or state is shared between calls.
 */
package cn.quavero.study.entity;

import android.util.Base64;
import android.util.Log;

import cn.quavero.study.util.Logger;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class WiFiConfig {
	private static final String TAG = "WiFiConfig";

	/**
	 * Encodes with NO_WRAP so the result has no line breaks and can sit inside a JSON string. For
	 * example, the bytes of "ab" give "YWI=". A null buffer, or any exception from the encoder,
	 * yields null.
	 */
	public static String base64EncodeBuffer(byte[] inBuffer) {
		String EncodedBuffer = null;
		if (inBuffer != null) {
			try {
				EncodedBuffer = Base64.encodeToString(inBuffer, Base64.NO_WRAP);
			} catch (Exception ex) {
				ex.printStackTrace();
				EncodedBuffer = null;
			}
		}
		return EncodedBuffer;
	}

	/**
	 * Polls the status endpoint with 5 s connect and read timeouts. The body must be JSON with
	 * connection.station.configured and status as integer strings. Any exception waits 1 s and
	 * returns UNKNOWN_ERROR. That includes a reply with status 300 or above (BasicResponseHandler
	 * throws for it), a missing key, or a non-numeric value.
	 */
	public static int checkSys() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(httpParameters);
		ResponseHandler response = new BasicResponseHandler();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 5000);

		String strResult = null;

		try {
			HttpGet hp = new HttpGet("http://192.168.10.1/sys/");
			// BasicResponseHandler hands back the body as a String, which is why the raw result is
			// cast.
			strResult = (String) client.execute(hp, response);

			Logger.e("SetServerString " + strResult.toString());
			if (strResult != null) {
				Logger.e("in if checking");
				JSONObject js = new JSONObject(strResult.toString());
				JSONObject js2 = js.getJSONObject("connection");
				JSONObject js3 = js2.getJSONObject("station");
				int configured = Integer.parseInt(js3.getString("configured"));
				int status = Integer.parseInt(js3.getString("status"));
				// configured 0 gives UNCONFIGURED, and configured 1 with status 2 gives
				// CONFIGUR_SUCCESS. Configured 1 with any other status is classified by substrings
				// of the whole body, tested in order: auth_failed, network_not_found, dhcp_failed,
				// other. The first match wins, so a body holding both auth_failed and dhcp_failed
				// yields PASSWD_ERROR. A body holding none of them falls back to UNCONFIGURED.
				if (configured == 0) {
					return ConfigResult.UNCONFIGURED;
				} else if (configured == 1 && status == 2) {
					//配置成功
					return ConfigResult.CONFIGUR_SUCCESS;
				} else if (configured == 1 && status != 2) {
					//配置失败：连接错误
					if (strResult.contains("auth_failed")) {
						Logger.e("inside provresult authentication failed");
						return ConfigResult.PASSWD_ERROR;
					}else if (strResult.contains("network_not_found")) {
						Logger.e("inside provresult network not found");
						return ConfigResult.Network_not_found;
					}else if (strResult.contains("dhcp_failed")) {
						Logger.e("inside provresult DHCP Failure");
						return ConfigResult.DHCP_Failure;
					}else if (strResult.contains("other")) {
						Logger.e("inside provresult other");
						return ConfigResult.Network_not_found;
					}else {
						Logger.e("inside provresult tap");
						return ConfigResult.UNCONFIGURED;
					}
				}
				// Reached only when configured is neither 0 nor 1, for example 2. The body is then
				// scanned for these three markers. With no match the method falls through to
				// UNKNOWN_ERROR.
				if (strResult.contains("404")) {
					return ConfigResult.SERVER_NOT_FOUND;
				}
				else if (strResult.contains("Timeout ")) {
					return ConfigResult.SERVER_TIMEOUT;
				}
				else if (strResult.contains("no \"marvell\"")) {
					return ConfigResult.UNKNOWN_DEVICE;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			// Pauses one second before reporting UNKNOWN_ERROR, so a caller polling in a loop is
			// slowed after each failed attempt.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			return ConfigResult.UNKNOWN_ERROR;
		}

		return ConfigResult.UNKNOWN_ERROR;
	}

    /**
     * Same request, timeouts, parsing and mapping as checkSys. Here any exception returns TimeOut
     * at once, with no pause. That covers connection failure, timeout, a reply status of 300 or
     * above, or bad JSON. A failed request is therefore told apart from an unrecognised body,
     * which yields UNKNOWN_ERROR.
     */
    public static int checkWifiConfigResult() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient client = new DefaultHttpClient(httpParameters);
        ResponseHandler response = new BasicResponseHandler();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 5000);
        String strResult = null;
        try {
            HttpGet hp = new HttpGet("http://192.168.10.1/sys/");
            strResult = (String) client.execute(hp, response);
            Logger.e("configResult= " + strResult.toString());
            Log.i("hml","服务器在线状态返回结果："+strResult);
            if (strResult != null) {
                Logger.e("in if checking");
                JSONObject js = new JSONObject(strResult.toString());
                JSONObject js2 = js.getJSONObject("connection");
                JSONObject js3 = js2.getJSONObject("station");
                int configured = Integer.parseInt(js3.getString("configured"));
                int status = Integer.parseInt(js3.getString("status"));
                if (configured == 0) {
                    return ConfigResult.UNCONFIGURED;
                } else if (configured == 1 && status == 2) {
                    //配置成功
                    return ConfigResult.CONFIGUR_SUCCESS;
                } else if (configured == 1 && status != 2) {
                    //配置失败：连接错误
                    if (strResult.contains("auth_failed")) {
                        Logger.e("inside provresult authentication failed");
                        return ConfigResult.PASSWD_ERROR;
                    }else if (strResult.contains("network_not_found")) {
                        Logger.e("inside provresult network not found");
                        return ConfigResult.Network_not_found;
                    }else if (strResult.contains("dhcp_failed")) {
                        Logger.e("inside provresult DHCP Failure");
                        return ConfigResult.DHCP_Failure;
                    }else if (strResult.contains("other")) {
                        Logger.e("inside provresult other");
                        return ConfigResult.Network_not_found;
                    }else {
                        Logger.e("inside provresult tap");
                        return ConfigResult.UNCONFIGURED;
                    }
                }
                if (strResult.contains("404")) {
                    return ConfigResult.SERVER_NOT_FOUND;
                }
                else if (strResult.contains("Timeout ")) {
                    return ConfigResult.SERVER_TIMEOUT;
                }
                else if (strResult.contains("no \"marvell\"")) {
                    return ConfigResult.UNKNOWN_DEVICE;
                }else {
                    return ConfigResult.UNKNOWN_ERROR;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

            return ConfigResult.TimeOut;
        }

        return ConfigResult.UNKNOWN_ERROR;
    }
	/**
	 * Result codes for the methods above. CONFIGUR_SUCCESS and SEND_SUCCESS are both 1,
	 * UNCONFIGURED is 0, and every failure code is negative. A 1 is only meaningful together with
	 * the method that returned it.
	 */
	public static class ConfigResult {

		public static final int CONFIGUR_SUCCESS = 1;
		public static final int SEND_SUCCESS = 1;
        public static final int SEND_INFO2_DEVICE_FAILED = -11;
        public static final int Network_not_found = -10;
        public static final int DHCP_Failure = -9;
		public static final int PASSWD_ERROR = -8;
		public static final int CONFIGURED_NOT_CONNECTED = -5;
		public static final int UNKNOWN_ERROR = -4;
		public static final int UNKNOWN_DEVICE = -3;
		public static final int SERVER_NOT_FOUND = -2;
		public static final int TimeOut = -1;

		public static final int UNCONFIGURED = 0;

        public static final int CONNECTING_ERROR = -6;
        public static final int SERVER_TIMEOUT = -7;

        public static String getResultString(int ret) {
			switch (ret) {
			}
			return "";
		}
	}

	/**
	 * Maps a scan capabilities string to a numeric security level. WPA2 is tested before WPA
	 * because "WPA2" also contains "WPA". So "[WPA2-PSK-CCMP]" gives 4, "[WPA-PSK-TKIP]" gives 3,
	 * "[WEP]" gives 1 and anything else gives 0. capabilities must be non-null, unlike in
	 * WifiData's version, which returns 0 for null.
	 */
	public static int getSecurityByCapabilities(String capabilities) {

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

    /**
     * Posts the credentials with 10 s connect and read timeouts. Returns SEND_SUCCESS only if the
     * reply body contains "success". Any exception is swallowed and reported as
     * SEND_INFO2_DEVICE_FAILED, the same code as a reply without "success". That includes an
     * encoding failure, an unreachable device, or a null ssid or passwd.
     */
    public static int sendRouterInfoToDevice(String ssid, String passwd, int security, int ip, int channel) {
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);// timeout
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        HttpClient hc = new DefaultHttpClient(httpParams);

        try {

            HttpPost hp = new HttpPost("http://192.168.10.1/sys/network");

            // The SSID and key are each sent three ways: escaped text, Base64 of their UTF-8 bytes
            // and Base64 of their GBK bytes. Non-ASCII names thus reach the device as exact byte
            // sequences in both encodings. ip is inserted as a bare JSON number.
            String stringBodybak = "{\"ssid\":\"" + jsonEscape(ssid) + "\",\"security\":7,\"channel\":0,\"ssid2\":\""
                    + base64EncodeBuffer(ssid.getBytes("UTF-8")) + "\",\"key2\":\""
                    + base64EncodeBuffer(passwd.getBytes("UTF-8")) + "\",\"ssid3\":\""
                    + base64EncodeBuffer(ssid.getBytes("GBK")) + "\",\"key3\":\""
                    + base64EncodeBuffer(passwd.getBytes("GBK")) + "\",\"key\":\"" + jsonEscape(passwd)
                    + "\",\"ip\":" + ip + "}";

            StringEntity stringEntity = new StringEntity(stringBodybak);

            // the body carries the Wi-Fi key, so only the target network is logged
            Logger.e("Post Data for ssid " + ssid);
            stringEntity.setContentEncoding(new BasicHeader(
                    HTTP.CONTENT_TYPE, "application/json"));

            hp.setEntity(stringEntity);

            HttpResponse hr = hc.execute(hp);

            Log.e(TAG,"response111"+hr);
            if (null != hr) {

                // Reads the reply one byte at a time and casts each byte to a char, so only ASCII
                // text comes through intact. That is enough for the "success" substring test
                // below.
                InputStream in0 = hr.getEntity().getContent();
                StringBuilder sb = new StringBuilder();
                int c = -1;
                while ((c = in0.read()) != -1) {
                    sb.append((char) c);
                }
                Log.e(TAG,"response222"+sb.toString());
                Logger.e("Marvell" + sb.toString());
                if (sb.toString().contains("success")) {
                    return ConfigResult.SEND_SUCCESS;
                } else {
                    return ConfigResult.SEND_INFO2_DEVICE_FAILED;
                }
            }


        } catch (Exception e) {
        }
        return ConfigResult.SEND_INFO2_DEVICE_FAILED;
    }

    private static String jsonEscape(String value) {
        // The initial capacity leaves a little room for escapes. The builder grows if more are
        // needed.
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\' || ch == '"') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
