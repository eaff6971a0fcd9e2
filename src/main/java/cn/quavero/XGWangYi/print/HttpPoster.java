/*
 * Sends a string as the body of an HTTP POST and returns the reply body as a string, or null. The
 * single static method builds a new client on each call, with one-minute connect and read
 * timeouts, and turns failures into a null return instead of throwing.
 */
package cn.quavero.XGWangYi.print;

import cn.quavero.XGWangYi.utils.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpPoster {

    /**
     * Returns the reply lines joined with their line breaks removed, and only for status 200. A
     * null response, any other status, or an exception before reading starts gives null.
     */
    public static String post(String url, String sendData) {

        BufferedReader responseReader = null;
        StringBuffer ret = null;

        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        HttpClient httpClient = new DefaultHttpClient(params);
        DebugLog.logMessage("G2发送打印请求sendData：" + sendData);
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("connection", "Keep-Alive");
            httpPost.setHeader("Content-Type", "text/plain");
            httpPost.setEntity(new StringEntity(sendData, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            DebugLog.logMessage("G2发送打印请求");
            if (null != httpResponse) {
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // The reply is decoded with the platform default charset, while the request
                    // body was encoded as UTF-8.
                    responseReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                    ret = new StringBuffer();
                    String readLine;
                    while ((readLine = responseReader.readLine()) != null) {
                        ret.append(readLine);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseReader != null) {
                try {
                    responseReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                responseReader = null;
            }
        }
        // ret is created only once a 200 reply starts being read, so it is null on the earlier
        // failure paths. If reading fails partway, the lines read so far are returned.
        if (ret == null) {
            return null;
        }
        return ret.toString();
    }

}
