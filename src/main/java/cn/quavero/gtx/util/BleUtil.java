package cn.quavero.gtx.util;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

/**
 * The Bluetooth LE side of the SDK. Printing goes over the classic link (BluetoothUtil); here the
 * callers only read the adapter and release the handler and the link when the app exits.
 */
public class BleUtil {
    private static BleUtil instance;
    private Handler mHandler;

    public static synchronized BleUtil getInstance() {
        if (instance == null) {
            instance = new BleUtil();
        }
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public void setmHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void disconnect() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BluetoothUtil.getInstance().disconnect();
    }
}
