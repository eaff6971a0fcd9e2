package cn.quavero.gtx.task;

import android.bluetooth.BluetoothDevice;

import cn.quavero.gtx.GTXScrip;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.Logger;

/**
 * Runs one automatic print of a GTXScrip. It reuses a connection to the matching device if one
 * exists; otherwise it searches, connects, and then prints. Progress goes back through TaskControl
 * taskQueue[AUTO_PRINT]: LEISURE ends the round and READY asks for the next scrip.
 */
public class AutoPrintTask {

    static AutoPrintTask autoPrintTask;
    GTXScrip gtxScrip;
    boolean isFindDevice = false;

    public static AutoPrintTask getAutoPrintTask() {
        if (autoPrintTask == null) {
            autoPrintTask = new AutoPrintTask();
        }
        return autoPrintTask;
    }

    OnBluetoothFindListener findListener = new OnBluetoothFindListener() {
        @Override
        public void returnResult(int resultCode, BluetoothDevice bluetoothDevice, short i) {
            // Code 2 with a device is a search hit, and code 3 marks the end of the search.
            if (resultCode == 2 && bluetoothDevice != null) {
                String address = bluetoothDevice.getAddress();
                // The scrip's MAC is compared with the address after its colons are removed, so
                // getBluetoothMac() must be held without separators.
                if (address != null && address.replace(":", "").equals(gtxScrip.getBluetoothMac())) {
                    Logger.info("自动打印：设备匹配成功");
                    isFindDevice = true;
                    TaskControl.getTaskControl().inputConnectTask(bluetoothDevice, connectListener);
                }
            } else if (resultCode == 3) {
                Logger.info("自动打印：设备搜索结束");
                // A search that ends without a match releases the AUTO_PRINT slot, so the queue does
                // not wait forever.
                if (!isFindDevice)
                    TaskControl.getTaskControl().taskQueue[TaskControl.AUTO_PRINT] = TaskControl.LEISURE;
            }
        }
    };

    OnCodeListener connectListener = new OnCodeListener() {
        @Override
        public void returnResult(int resultCode) {
            if (resultCode == 1) {
                Logger.info("自动打印：设备连接成功");
                print();
            } else {
                Logger.error("自动打印：设备连接失败");
                //连接到新设备失败
                TaskControl.getTaskControl().taskQueue[TaskControl.AUTO_PRINT] = TaskControl.LEISURE;
            }
        }
    };

    OnCodeListener printListener = new OnCodeListener() {
        @Override
        public void returnResult(int resultCode) {
            if (resultCode == 1) {
                Logger.info("自动打印：打印成功");
                TaskControl.getTaskControl().readyPrintScrips.remove(gtxScrip);
            } else if (resultCode == -1004) {
                Logger.info("自动打印：打印失败");
            } else if (resultCode == -1003) {
                Logger.info("自动打印：打印超时");
            }
            // Only a successful print removes the scrip, so a failed or timed-out one stays in
            // readyPrintScrips and is picked up again in the next round.
            if (TaskControl.getTaskControl().readyPrintScrips.size() > 0) {
                TaskControl.getTaskControl().taskQueue[TaskControl.AUTO_PRINT] = TaskControl.READY;//处理下一个打印任务
            } else {
                TaskControl.getTaskControl().taskQueue[TaskControl.AUTO_PRINT] = TaskControl.LEISURE;
            }
        }
    };

    private boolean isConnected() {
        int curState = BluetoothUtil.getInstance().getState();
        // State 3 means connected.
        if (curState == 3) {
            String address = BluetoothUtil.getInstance().getConnectDevice().getAddress();
            if (address != null && address.replace(":", "").equals(gtxScrip.getBluetoothMac())) {
                Logger.info("自动打印：设备已经连接");
                return true;
            }
        }
        Logger.info("自动打印：设备未连接");
        return false;
    }

    private void print() {
        TaskControl.getTaskControl().inputPrintTask(gtxScrip.getScripElements(), printListener);
    }

    public void startAutoPrint(GTXScrip gtxScrip) {
        this.gtxScrip = gtxScrip;
        // This is reset on every start so that a match from an earlier run cannot stop the
        // AUTO_PRINT slot from being released.
        isFindDevice = false;
        if (!isConnected()) {
            TaskControl.getTaskControl().inputFindTask(findListener);
        } else {
            print();
        }
    }
}
