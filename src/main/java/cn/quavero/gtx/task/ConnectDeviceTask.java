package cn.quavero.gtx.task;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.Logger;

/**
 * Singleton that starts a connection and hands the result to the most recently supplied listener
 * through sendToMain.
 */
public class ConnectDeviceTask {
    OnCodeListener listenerInMain;
    static ConnectDeviceTask connectDeviceTask;

    public static ConnectDeviceTask getConnectDeviceTask() {
        if (connectDeviceTask == null) {
            connectDeviceTask = new ConnectDeviceTask();
        }
        return connectDeviceTask;
    }

    public void connectDevice(BluetoothDevice bluetoothDevice, OnCodeListener listenerFromMain, OnBluetoothListener onBluetoothListener) {
        // Only the newest listener is kept, so an earlier caller still waiting gets no result.
        listenerInMain = listenerFromMain;
        // 3: 已连接
        if (BluetoothUtil.getInstance().getState() == 3) {
            Logger.info("连接任务：当前有设备连接先断开");
            // Any existing connection is dropped before the new device is connected.
            BluetoothUtil.getInstance().disconnect();
        }
        BluetoothUtil.getInstance().setBluetoothListener(onBluetoothListener);
        BluetoothUtil.getInstance().connect(bluetoothDevice);
    }

    public void sendToMain(Message msg) {
        // The CONNECT slot is released before the listener runs, whatever code msg.arg1 holds.
        // AutoPrintTask treats 1 as connected.
        TaskControl.getTaskControl().taskQueue[TaskControl.CONNECT] = TaskControl.LEISURE;
        if (listenerInMain != null) {
            listenerInMain.returnResult(msg.arg1);
        }
    }

    public void stopConnect() {
        Logger.info("连接任务：任务关闭");
        // After this, a late connection result still frees the CONNECT slot but reaches no listener.
        listenerInMain = null;
        TaskControl.getTaskControl().taskQueue[TaskControl.CONNECT] = TaskControl.LEISURE;
    }
}
