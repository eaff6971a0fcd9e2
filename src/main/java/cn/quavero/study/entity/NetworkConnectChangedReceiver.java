/*
 * Turns Wi-Fi and connectivity broadcasts into Handler messages. It sends what 1 when Wi-Fi
 * becomes disabled and what 3 when it becomes enabled. It sends what 4 when a connectivity change
 * finds the Wi-Fi network connected while wifiIsOpen is true. Because wifiIsOpen is per-instance
 * state, what 4 is sent only after this same receiver has seen an enabled event. With no handler
 * the receiver still tracks wifiIsOpen but sends nothing.
 */
package cn.quavero.study.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private Handler mHandler;
    /**
     * Starts false, so a connectivity broadcast that arrives before any Wi-Fi state broadcast
     * never produces what 4.
     */
    private boolean wifiIsOpen = false;

    public NetworkConnectChangedReceiver(Handler handler) {
        mHandler = handler;
    }

    /**
     * Leaves mHandler null; every send below checks for that first.
     */
    public NetworkConnectChangedReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {//wifi状态

            // The default 0 equals WifiManager.WIFI_STATE_DISABLING, so an intent without the
            // extra falls into a branch that does nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("wifi", "wifiState" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    wifiIsOpen = false;
                    if (mHandler != null) {
                        // obtainMessage sets the message's what field to 1, which the handler uses
                        // to tell events apart.
                        Message msg = mHandler.obtainMessage(1);
                        mHandler.sendMessage(msg);
                    }
                    break;
                // Transitional states leave wifiIsOpen at its previous value and send nothing.
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    wifiIsOpen = true;
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(3);
                        mHandler.sendMessage(msg);
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
            }

        }

        // A separate check rather than an else; an intent carries only one action, so at most one
        // of the two blocks runs.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            //获取联网状态的NetworkInfo对象
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns null on a device without a Wi-Fi network type, in which case nothing is
            // sent.
            android.net.NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                //如果当前的网络连接成功并且wifi已打开
                Log.i("wifi", "网络状态改变:" + info.isConnected());
                // Both conditions are needed. For example, an enabled event sets wifiIsOpen and
                // sends 3, and a later connectivity broadcast with Wi-Fi connected sends 4. A
                // connected report after a disabled event sends nothing.
                if (info.isConnected() && wifiIsOpen) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(4);
                        mHandler.sendMessage(msg);
                    }

                }
            }
        }
    }
}
