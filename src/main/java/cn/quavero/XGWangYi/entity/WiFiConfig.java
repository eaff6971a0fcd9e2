/*
 * Talks over HTTP to a device at a fixed local address passed through ApiUrls.host. It can poll
 * the device's /sys/ status or send it the router's Wi-Fi credentials. The two status methods GET
 * a JSON reply, read connection.station.configured and status, and turn those values into
 * ConfigResult codes. When the values alone don't decide the result, they search the raw body for
 * keywords. sendRouterInfoToDevice POSTs the SSID and password as hand-built JSON and treats any
 * reply containing "success" as accepted. Each call builds its own DefaultHttpClient, so no state
 * is shared, and each blocks its thread for up to its timeouts.
 */
package cn.quavero.XGWangYi.entity;

import android.util.Base64;
import android.util.Log;

import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.ApiUrls;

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

public class WiFiConfig
{
    private final static String TAG = WiFiConfig.class.getSimpleName();

    /**
     * Integer codes returned by the methods below: negative values are failures, 0 means
     * unconfigured and 1 means success; CONFIGUR_SUCCESS and SEND_SUCCESS share the value 1.
     */
    public static class ConfigResult{
        /**
         * Returned by checkWifiConfigResult for any exception, not only a request that timed out.
         */
        public static final int TimeOut = -1;
        public static final int SERVER_NOT_FOUND = -2;
        public static final int UNKNOWN_DEVICE = -3;
        public static final int UNKNOWN_ERROR = -4;
        public static final int CONFIGURED_NOT_CONNECTED = -5;
        public static final int CONNECTING_ERROR = -6;
        public static final int SERVER_TIMEOUT = -7;
        public static final int PASSWD_ERROR = -8;
        public static final int DHCP_Failure = -9;
        public static final int Network_not_found = -10;
        public static final int SEND_INFO2_DEVICE_FAILED = -11;

        public static final int UNCONFIGURED  = 0;
        public static final int CONFIGUR_SUCCESS  = 1;
        public static final int SEND_SUCCESS  = 1;

        public static String getResultString(int retVal)
        {
            String res = "";
            switch (retVal)
            {
                default:
                    break;
            }
            return res;
        }
    }


    private static String escapeJsonString(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            if (ch == '"') {
                sb.append("\\\"");
            } else if (ch == '\\') {
                sb.append("\\\\");
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Encodes with Base64.NO_WRAP, so no line breaks end up inside a JSON string; null input, or
     * any exception while encoding, gives null.
     */
    public static String base64EncodeBuffer(byte[] stringToConvert)
    {
        String ret = null;
        try
        {
            if(stringToConvert != null)
            {
                ret = Base64.encodeToString(stringToConvert, Base64.NO_WRAP);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    /*
     * function to check device is connected with phone
     * or not
     */
    public static int checkSys()
    {
        // Uses 5-second connect and read timeouts. BasicResponseHandler throws for any HTTP status
        // of 300 or more, so error pages go to the catch block rather than to the parsing below.
        String url=ApiUrls.host("http://192.168.10.1/sys/");
        String serverString = "";

        int result = ConfigResult.UNKNOWN_ERROR;

        HttpParams httpParameters = new BasicHttpParams();

        //the time limit for opening a connection
        int timeoutConnection = 5000;

        //the time limit for waiting for data
        int timeoutsocket = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutsocket);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet httpget = new HttpGet(url);

        try
        {
            ResponseHandler<String> handler = new BasicResponseHandler();
            serverString = client.execute(httpget, handler);

            DebugLog.logFatal("SetServerString " + serverString.toString());



            if (serverString != null)
            {
                DebugLog.logFatal("in if checking");
                // The reply must be JSON holding connection.station with configured and status; a
                // missing key or a non-numeric value throws and ends in the catch block.
                JSONObject allObject = new JSONObject(serverString.toString());
                JSONObject subObject=allObject.getJSONObject("connection");
                JSONObject stationObject=subObject.getJSONObject("station");

                int configured = Integer.parseInt(stationObject.getString("configured") );
                int provresultcode = Integer.parseInt( stationObject.getString("status") );
                // configured 0 gives 0 (UNCONFIGURED) whatever status holds; configured 1 with
                // status 2 gives 1 (CONFIGUR_SUCCESS).
                if (configured == 0) {
                    result = 0;
                } else if (configured == 1 && provresultcode == 2) {
                    result  = 1;
                } else if (configured == 1 && provresultcode != 2) {
                        // For configured 1 with any other status, the reason comes from a
                        // substring search over the whole raw body, not a specific field, and the
                        // first match wins. A body holding both "auth_failed" and "dhcp_failed"
                        // gives PASSWD_ERROR (-8). "other" maps to Network_not_found just as
                        // "network_not_found" does, and no match gives UNCONFIGURED (0).
                        if (serverString.contains("auth_failed")) {
                            DebugLog.logFatal("inside provresult authentication failed");
                            result = ConfigResult.PASSWD_ERROR;
                        } else if (serverString.contains("network_not_found")) {
                            DebugLog.logFatal("inside provresult network not found");
                            result = ConfigResult.Network_not_found;
                        } else if (serverString.contains("dhcp_failed")) {
                            DebugLog.logFatal("inside provresult DHCP Failure");
                            result = ConfigResult.DHCP_Failure;
                        } else if (serverString.contains("other")) {
                            DebugLog.logFatal("inside provresult other");
                            result = ConfigResult.Network_not_found;
                        } else {
                            DebugLog.logFatal("inside provresult tap");
                            result = ConfigResult.UNCONFIGURED;
                        }
                }
                else if( serverString.contains("404") )
                {
                    // Reached only when configured is neither 0 nor 1, for example 2. The body is
                    // then searched for "404", then for "Timeout " with its trailing space, then
                    // for the quoted marker string; with no match the result stays UNKNOWN_ERROR.
                    result = ConfigResult.SERVER_NOT_FOUND;// -2
                }
                else if(serverString.contains("Timeout "))
                {
                    result = ConfigResult.SERVER_TIMEOUT;// -7
                }
                else if( serverString.contains("no \"marvell\"")  )
                {
                    result = ConfigResult.UNKNOWN_DEVICE;// -3
                }
            }
        }
        catch ( Exception e )
        {
            // Any failure, whether network, HTTP status, JSON or number parsing, pauses this
            // thread for one second before returning UNKNOWN_ERROR. A caller polling in a loop
            // therefore waits at least that long between failed tries.
            e.printStackTrace();
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
            Log.d("Exception","Exception");
            result = ConfigResult.UNKNOWN_ERROR;
        }
        return result;
    }

    /*
     * function to check device is connected with router
     * or not
     */
    public static int checkWifiConfigResult() {


        // Same request, timeouts and parsing as checkSys, so a readable reply yields the same
        // codes. The failure path differs: any exception, including HTTP error statuses and JSON
        // or number parse errors, returns TimeOut (-1) at once with no pause.
        String url=ApiUrls.host("http://192.168.10.1/sys/");
        String serverString = "";

        int result = ConfigResult.UNKNOWN_ERROR;

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 5000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpGet httpget = new HttpGet(url);


        try
        {
            ResponseHandler<String> handler = new BasicResponseHandler();
            serverString = client.execute(httpget, handler);

            DebugLog.logFatal("configResult= " + serverString.toString());

            Log.i("hml","服务器在线状态返回结果："+serverString);

            if (serverString != null)
            {
                DebugLog.logFatal("in if checking");
                JSONObject allObject = new JSONObject(serverString.toString());
                JSONObject subObject=allObject.getJSONObject("connection");
                JSONObject stationObject=subObject.getJSONObject("station");

                int configured = Integer.parseInt(stationObject.getString("configured") );
                int provresultcode = Integer.parseInt( stationObject.getString("status") );

                if (configured == 0) {
                    result = 0;

                } else if (configured == 1 && provresultcode == 2) {
                    result  = 1;
                } else if (configured == 1 && provresultcode != 2) {

                    if (serverString.contains("auth_failed")) {
                        DebugLog.logFatal("inside provresult authentication failed");
                        result = ConfigResult.PASSWD_ERROR;
                    } else if (serverString.contains("network_not_found")) {
                        DebugLog.logFatal("inside provresult network not found");
                        result = ConfigResult.Network_not_found;
                    } else if (serverString.contains("dhcp_failed")) {
                        DebugLog.logFatal("inside provresult DHCP Failure");
                        result = ConfigResult.DHCP_Failure;
                    } else if (serverString.contains("other")) {
                        DebugLog.logFatal("inside provresult other");
                        result = ConfigResult.Network_not_found;
                    } else {
                        DebugLog.logFatal("inside provresult tap");
                        result = ConfigResult.UNCONFIGURED;
                    }
                }
                else if( serverString.contains("404") )
                {
                    result = ConfigResult.SERVER_NOT_FOUND;// -2
                }
                else if(serverString.contains("Timeout "))
                {
                    result = ConfigResult.SERVER_TIMEOUT;// -7
                }
                else if( serverString.contains("no \"marvell\"")  )
                {
                    result = ConfigResult.UNKNOWN_DEVICE;// -3
                }


            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
            result = ConfigResult.TimeOut;
        }

        return (result);
    }

    /**
     * Maps a capabilities string to a number: 4 for WPA2, 3 for WPA, 1 for WEP, 0 otherwise.
     * "WPA2" is tested first because it also contains "WPA", so "[WPA-PSK][WPA2-PSK]" gives 4. cm
     * must be non-null, unlike the WifiData version, which returns 0 for null.
     */
    public static int getSecurityByCapabilities(String cm)
    {
        int security = 0;

        if (cm.contains("WPA2"))
        {
            security = 4;
        }
        else if (cm.contains("WPA"))
        {
            security = 3;
        }
        else if (cm.contains("WEP"))
        {
            security = 1;
        }
        return security;
    }




    /**
     * Uses 20-second timeouts and returns SEND_SUCCESS (1) or SEND_INFO2_DEVICE_FAILED (-11); ip
     * is written into the JSON as a bare number.
     */
    public static int sendRouterInfoToDevice(String ssid,String passwd, int securityType, int ip,int channel)
    {
        int result = ConfigResult.SEND_SUCCESS;
        //Connection Params
        HttpParams httpparams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpparams, 20000);
        HttpConnectionParams.setSoTimeout(httpparams, 20000);
        try
        {
            HttpClient client = new DefaultHttpClient(httpparams);

            HttpPost httpPost = new HttpPost(ApiUrls.host("http://192.168.10.1/sys/network"));



            // The SSID and key are sent three ways: as JSON-escaped text in ssid and key, as
            // Base64 of their UTF-8 bytes in ssid2 and key2, and as Base64 of their GBK bytes in
            // ssid3 and key3. For the SSID "Home" both encodings give the same bytes, so ssid2 and
            // ssid3 are both "SG9tZQ==". security is sent as the literal 7 and channel as 0. A
            // null ssid or passwd throws here and ends as failure.
            String postData = "{\"ssid\":\""+escapeJsonString(ssid)+"\",\"security\":7,\"channel\":0,\"ssid2\":\""+base64EncodeBuffer(ssid.getBytes("UTF-8"))+"\",\"key2\":\""+base64EncodeBuffer(passwd.getBytes("UTF-8"))+"\",\"ssid3\":\""+base64EncodeBuffer(ssid.getBytes("GBK"))+"\",\"key3\":\""+base64EncodeBuffer(passwd.getBytes("GBK"))+"\",\"key\":\""+escapeJsonString(passwd)+"\",\"ip\":"+ip+"}";
            StringEntity postEntity = new StringEntity(postData);
            // the post data carries the Wi-Fi password, so it is not logged
            DebugLog.logMessage("Post Data");

            postEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(postEntity);
            HttpResponse httpResp = client.execute(httpPost);

            DebugLog.logMessage("配Wifi返回"+httpResp);
            if(httpResp != null)
            {
                // The reply is read one byte at a time, each byte widened to one char, so
                // multi-byte text is not decoded; this is enough for the ASCII test on "success".
                // The HTTP status is not looked at: any body containing that word counts as sent.
                InputStream ins = httpResp.getEntity().getContent();

                StringBuilder sb = new StringBuilder();
                int c = 0;
                while ( (c=ins.read()) != -1)
                {
                    sb.append((char)c);
                }
                DebugLog.logMessage("Marvell:"+sb.toString());
                if(sb.toString().contains("success")){
                    return  ConfigResult.SEND_SUCCESS;
                }else
                    return ConfigResult.SEND_INFO2_DEVICE_FAILED;
            }
            else
            {
                result = ConfigResult.SEND_INFO2_DEVICE_FAILED;
            }
        }
        catch(Exception e)
        {
            // Any exception, whether from encoding, connecting, timing out or reading, is logged
            // and reported as SEND_INFO2_DEVICE_FAILED.
            DebugLog.logInfo(" e "+e.toString());
            result = ConfigResult.SEND_INFO2_DEVICE_FAILED;
        }

        return result;
    }

}
