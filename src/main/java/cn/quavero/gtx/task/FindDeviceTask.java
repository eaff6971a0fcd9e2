/*
 * Runs a Bluetooth discovery for the host app and reports each matching device once per search.
 * startFindDevice picks a list of allowed device names by the host's package name and stores the
 * handler and listener. openSysFind then starts discovery and registers mReceiver. The receiver
 * filters found devices by name, keeps them by MAC address and posts FIND messages with arg1 0.
 * When discovery finishes, stopFindDevice(false) posts one with arg1 1. GtxService's handler sends
 * these messages back to sendToMain, which calls the listener with FIND_DEVICE_GET_ONE or
 * FIND_DEVICE_FINISH_TASK.
 */
package cn.quavero.gtx.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FindDeviceTask {

    /**
     * 搜索到设备的队列
     */
    private final Map<String, BluetoothDevice> bluetoothDevices = new HashMap<String, BluetoothDevice>();
    public static final String BLUETOOTH_G4_NAME = "G4";
    public static final String BLUETOOTH_G5SE= "QUAVERO_G5SE";
    public static final String BLUETOOTH_G5_NAME = "G5";
    /**
     * isValidDevice accepts any name containing this text, whatever list is in use.
     */
    public static final String CUBNOTE_BLUETOOTH_NAME = "Cubinote-";
    Handler handlerToMain;
    OnBluetoothFindListener listenerInMain;
    /**
     * 定义宿主的Context对象
     */
    Context mContext;

    private static FindDeviceTask findDeviceTask;

    public static final boolean isIntretechDevice = true;
    /**
     * When true, the name lists are skipped and only devices with an empty name are dropped.
     */
    public static boolean isAllDevice = false;

    /**
     * US可用设备
     */
    private static final String[] VALID_DEVICE_QUAVERO_US = {"QUAVERO GO",
            "QUAVERO GT1", "QUAVERO G4", "QUAVERO G4HD", "QUAVERO G5SE",
            "QUAVERO GO PRO", "Cubinote-", "QUAVERO GO PRO C",
            "QUAVERO Teen", "QUAVERO G4HD C"};

    /**
     * 可用的设备
     */
    private static final String[] VALID_DEVICE_NAME_YD = {"QUAVERO GO",
            "QUAVERO GO PRO", "QUAVERO GT1", "QUAVERO G4HD",
            "QUAVERO G4", "QUAVERO G5SE", "QUAVERO G5",
            "GO PRO", "GT1", "G4", "Teen", "YDO032", "YDO041",
            "YDO022", "QUAVERO Teen", "QUAVERO GO PRO C", "QUAVERO G4HD C", "YDO042"};

    /**
     * 可用的设备 (全体设备)
     */

    private static final String[] VALID_DEVICE_NAME_ALL = {"QUAVERO GO",
            "QUAVERO GO PRO", "QUAVERO GT1", "QUAVERO G4HD", "QUAVERO G4",
            "Cubinote-", "QUAVERO G5SE", "QUAVERO G5",
            "GO PRO", "GT1", "G4", "Qring_", "JIANYIBEE G4HD", "QUAVERO T1", "XiaoYuan-T2SE",
            "Youdao Pocket Printe", "Youdao Pocket Printer", "QUAVERO GO PRO C", "QUAVERO Teen",
            "YDO032", "YDO041", "QUAVERO G4HD C", "QUAVERO Teen HD", "YDO022", "Baidu Translate Printer", "YDO042"};
    /**
     * 可用的设备
     */
    private static final String[] VALID_DEVICE_NAME_XUEKEWANG = {"Qring_"};

    /**
     * 可用的设备
     */
    private static final String[] VALID_DEVICE_NAME_JIANYI = {"JIANYIBEE G4HD"};
    /**
     * 可用的设备
     */
    private static final String[] VALID_DEVICE_XIAO_YUAN = {"XiaoYuan-T2SE"};

    /**
     * 可用的设备
     */
    private static final String[] VALID_DEVICE_SMALL_SNAIL_READ = {"GT1"};
    /**
     * Maps a host package name to its allowed device names; a package not listed here leaves
     * deviceArray null, and isValidDevice then uses VALID_DEVICE_NAME_STUDY.
     */
    private final HashMap<String, String[]> deviceMap = new HashMap<>();
    private String[] deviceArray;

    public FindDeviceTask() {
        // The two lists declared further down are static finals, set up when the class loads and
        // before any constructor runs, so they are not null here.
        deviceMap.put("cn.quavero.study", VALID_DEVICE_NAME_STUDY);
        deviceMap.put("cn.quavero.aiteacher", VALID_DEVICE_NAME_STUDY);
        deviceMap.put("cn.quavero.XGWangYi", VALID_DEVICE_NAME_YD);
        deviceMap.put("com.youdao.dict", VALID_DEVICE_NAME_YD);
        deviceMap.put("com.netease.smallsnailread", VALID_DEVICE_SMALL_SNAIL_READ);
        deviceMap.put("com.zxxk.hzhomework.students", VALID_DEVICE_NAME_XUEKEWANG);
        deviceMap.put("com.zxxk.highschool.necessary", VALID_DEVICE_NAME_XUEKEWANG);
        deviceMap.put("cn.quavero.gtxprintdemo", VALID_DEVICE_NAME_ALL);
        deviceMap.put("cn.quavero.gtxprint", VALID_DEVICE_NAME_ALL);
        deviceMap.put("cn.quavero.jianyi", VALID_DEVICE_NAME_JIANYI);
        deviceMap.put("com.fenbi.android.printer", VALID_DEVICE_XIAO_YUAN);
        deviceMap.put("com.fenbi.android.venus", VALID_DEVICE_XIAO_YUAN);
        deviceMap.put("com.chomp.scanpen", VALID_DEVICE_XIAO_YUAN);
        deviceMap.put("com.baidu.baidutranslate", VALID_DEVICE_BAIDU_TRANSLATE);
        deviceMap.put("cn.quavero.usapp", VALID_DEVICE_QUAVERO_US);
    }


    /**
     * 可用的设备
     */
    private static final String[] VALID_DEVICE_BAIDU_TRANSLATE = {"QUAVERO GO",
            "QUAVERO GO PRO", "QUAVERO GT1", "QUAVERO G4HD", "QUAVERO G4",
            "Cubinote-", "QUAVERO G5SE", "QUAVERO G5",
            "GO PRO", "GT1", "G4", "JIANYIBEE G4HD", "QUAVERO T1", "QUAVERO Teen","QUAVERO GO PRO C",

            "QUAVERO G4HD C","Baidu Translate Printer"};


    /**
     * 可用的设备(APP 当前使用的)的名字
     */
    private static final String[] VALID_DEVICE_NAME_STUDY = {"QUAVERO GO", "QUAVERO GO PRO", "QUAVERO GT1", "QUAVERO G4HD", "QUAVERO G4",
            "Cubinote-", "QUAVERO G5SE", "QUAVERO G5",
            "GO PRO", "GT1", "G4", "JIANYIBEE G4HD", "QUAVERO T1", "QUAVERO Teen","QUAVERO GO PRO C",

            "QUAVERO G4HD C","YDO041","Baidu Translate Printer"};


    /**
     * 定义广播接收者接收到通知的操作
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //通过intent对象拿到BluetoothDevice对象
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Bundle bundle = intent.getExtras();
                // Bundle.getShort returns 0 if the broadcast carries no RSSI value.
                short rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                String name = device.getName();
                Logger.debug("  device>>>>>>>>>>>>>>> " + name + "  mac  " + device.getAddress());
                Logger.debug("  main " + (Looper.getMainLooper() == Looper.myLooper()));
                // This drops devices with a null or empty name, and devices whose name fails the
                // list unless isAllDevice is set.
                if (TextUtils.isEmpty(name)
                        || (!isAllDevice && !isValidDevice(name))) {
                    return;
                }
                // A repeated broadcast for an address already in the map is ignored, so each
                // address reaches the listener once until stopFindDevice clears the map.
                if (bluetoothDevices.get(device.getAddress()) == null) {
                    Logger.info("find the device for ：" + device.getName() + "," + device.getAddress() + "," + rssi);
                    bluetoothDevices.put(device.getAddress(), device);
                    Logger.debug(" listenerInMain  " + listenerInMain);
                    Logger.debug(" handlewMain  " + handlerToMain);
                    // Once stopFindDevice(true) has cleared the listener, a device found later is
                    // still stored but not posted.
                    if (listenerInMain != null) {
                        // what FIND is routed by GtxService back to sendToMain here; arg1 0 means a
                        // device was found, while arg1 1, sent by stopFindDevice, means the search
                        // ended.
                        Message msg = handlerToMain.obtainMessage(TaskControl.FIND);
                        msg.obj = device;
                        msg.arg1 = 0;
                        // The short RSSI fits in arg2 and is cast back to short in sendToMain.
                        msg.arg2 = rssi;
                        handlerToMain.sendMessage(msg);
                        Logger.debug(" handlerToMain  " + handlerToMain);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Logger.info("蓝牙搜索任务结束");
                // Here false means discovery ended on its own, so the finish message is posted and
                // the listener is kept.
                stopFindDevice(false);
            }
        }
    };

    /**
     * Creates the shared instance on first call; GtxService's handler reaches it through this
     * method.
     */
    static public FindDeviceTask getFindDeviceTask() {
        if (findDeviceTask == null) {
            findDeviceTask = new FindDeviceTask();
        }
        return findDeviceTask;
    }

    /**
     * 验证设备名称是否有效
     *
     * @param deviceName (设备名称)
     * @return true为有效名称
     */
    private boolean isValidDevice(String deviceName) {
        // This happens when startFindDevice has not run or the host package has no entry in
        // deviceMap.
        if (deviceArray == null) {
            deviceArray = VALID_DEVICE_NAME_STUDY;
        }
        for (String deviceName_old : deviceArray) {
            // Names must match a list entry exactly and with the same case: "G4" passes, "QUAVERO
            // G4X" does not. "Cubinote-A1" passes on the first entry through the contains test.
            if (deviceName.equals(deviceName_old) || deviceName.contains(CUBNOTE_BLUETOOTH_NAME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启系统搜索
     */
    private void openSysFind() {
        Logger.info("openSysFind");
        // Any running discovery is cancelled first, so startDiscovery begins a fresh scan.
        if (BluetoothUtil.getInstance().getBluetoothAdapter().isDiscovering()) {
            Logger.info("当前正在查找设备,取消任务");
            BluetoothUtil.getInstance().getBluetoothAdapter().cancelDiscovery();
        }
        BluetoothUtil.getInstance().getBluetoothAdapter().startDiscovery();
        IntentFilter intentFilter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered once for each action; the single unregisterReceiver call
        // in stopFindDevice removes both filters.
        mContext.registerReceiver(mReceiver, intentFilter);
        IntentFilter filter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(mReceiver, filter);
    }


    /**
     * 转发消息到调用者线程
     *
     * @param msg
     */
    void sendToMain(Message msg) {
        Logger.debug("  sendToMain " + listenerInMain);
        if (listenerInMain == null) {
            return;
        }
        // arg1 0 carries one found device with the RSSI in arg2; any other value reports that the
        // search ended.
        if (msg.arg1 == 0) {
            listenerInMain.returnResult(GTXKey.RESULT.FIND_DEVICE_GET_ONE, (BluetoothDevice) msg.obj, (short) msg.arg2);
        } else {
            Logger.info("搜索任务：通知主线程任务结束");
            listenerInMain.returnResult(GTXKey.RESULT.FIND_DEVICE_FINISH_TASK, null, (short) 0);
        }
    }


    /**
     * 相对于程序的主线程，开始查找设备
     *
     * @param mContext         相关参数
     * @param handlerToMain    主机发送消息句柄
     * @param bluetoothFinListen 回调函数句柄
     */
    void startFindDevice(Context mContext, Handler handlerToMain, OnBluetoothFindListener bluetoothFinListen) {
        this.mContext = mContext;
        // This is null when the package has no entry, which makes isValidDevice fall back to
        // VALID_DEVICE_NAME_STUDY.
        deviceArray = deviceMap.get(this.mContext.getPackageName());
        Logger.debug(" pkg name  " + this.mContext.getPackageName());
        Logger.debug(" device list " + Arrays.toString(deviceArray));
        this.handlerToMain = handlerToMain;
        this.listenerInMain = bluetoothFinListen;
        // mContext, the handler and the listener must be set before this call, because the
        // receiver and openSysFind use them.
        openSysFind();
    }

    /**
     * 关闭搜索蓝牙任务
     * 1.由主线程通知：取消搜索并移除回调
     * 2.搜索结束后，通知主线程并关闭自己
     *
     * @param isMainTask 是否是主线程发出的通知
     */
    void stopFindDevice(boolean isMainTask) {
        // Any exception is printed and swallowed, and the steps after the throwing one are
        // skipped. For example, unregisterReceiver throws when the receiver is not registered.
        try {
            Logger.info("搜索任务：任务关闭");
            // With false, the finish notice goes through the handler while the listener is kept.
            // With true, discovery is cancelled and the listener is cleared, so no finish callback
            // follows.
            if (!isMainTask) {
                Message msg = handlerToMain.obtainMessage(TaskControl.FIND);
                msg.arg1 = 1;
                handlerToMain.sendMessage(msg);
            } else {
                BluetoothUtil.getInstance().getBluetoothAdapter().cancelDiscovery();
                listenerInMain = null;
            }
            // The FIND slot is set to LEISURE so the GtxService timer does not start a search
            // again; READY in this slot starts one.
            TaskControl.getTaskControl().taskQueue[TaskControl.FIND] = TaskControl.LEISURE;
            // Clearing the map lets the next search report the same devices again.
            bluetoothDevices.clear();
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
