/*
 * Turns system Wi-Fi state and connectivity broadcasts into Handler messages. Wi-Fi enabled sends
 * what 3 and disabled sends what 1, and each also updates the wifiIsOpen flag. A connectivity
 * change sends what 4 when the active network is connected and that flag is true, then reports the
 * network type, or -1 with no active network, under the message id from VideoPlayActivity. The
 * Handler can be swapped with setHandler, and every send is skipped while it is null.
 */
package cn.quavero.XGWangYi.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.quavero.XGWangYi.ui.video.VideoPlayActivity;
import cn.quavero.XGWangYi.utils.DebugLog;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private Handler mHandler;
    public NetworkConnectChangedReceiver(Handler handler ) {
      mHandler =handler;
    }

    /**
     * Kept per receiver instance and false at start, so message 4 needs a WIFI_STATE_ENABLED
     * broadcast to reach this same instance first; a disabled broadcast clears it again.
     */
    private boolean wifiIsOpen = false;
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        DebugLog.logInfo("action "+action);
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION: {

                // A missing state extra reads as 0; only ENABLED and DISABLED send messages, and
                // every other value falls through to a no-op.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    case WifiManager.WIFI_STATE_ENABLED://已处于打开状态
                        wifiIsOpen = true;
                        if (mHandler != null) {
                            Message message = mHandler.obtainMessage(3);
                            mHandler.sendMessage(message);
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING://wifi处于正在打开状态
                        break;
                    case WifiManager.WIFI_STATE_DISABLING://wifi处于正在关闭状态
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiIsOpen = false;
                        if (mHandler != null) {
                            Message message = mHandler.obtainMessage(1);
                            mHandler.sendMessage(message);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case ConnectivityManager.CONNECTIVITY_ACTION: {
                // getActiveNetworkInfo can return null when no network is active, and both null
                // checks below handle that.
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null) {
                    Log.i("wifi", "网络状态改变:" + info.isConnected());

                    if (info.isConnected() && wifiIsOpen) {
                        if (mHandler != null) {
                            Message message = mHandler.obtainMessage(4);
                            mHandler.sendMessage(message);
                        }
                    }
                }

                if (info != null) {
                    DebugLog.logInfo(" info  " + info.getType());
                    // The network type goes in as the message obj, boxed to an Integer rather than
                    // placed in arg1, so the receiving Handler must read msg.obj.
                    if (mHandler != null)
                        mHandler.obtainMessage(VideoPlayActivity.Companion.getNetworkMessageIdValue(), info.getType()).sendToTarget();
                } else {
                    // With no active network, -1 is sent in the same obj slot under the same
                    // message id.
                    if (mHandler != null)
                        mHandler.obtainMessage(VideoPlayActivity.Companion.getNetworkMessageIdValue(), -1).sendToTarget();
                }
                break;

            }
        }

    }

    /**
     * Lets the owner replace or clear the target after construction; passing null turns every
     * later broadcast into logging only.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
