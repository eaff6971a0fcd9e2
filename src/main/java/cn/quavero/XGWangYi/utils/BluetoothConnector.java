/*
 * Finds and connects a Bluetooth device through the GTX library. Scanning and connecting run on a
 * private worker thread, and UI-facing results go to a handler from MainActivity. A search result
 * whose address is in the cached device list is connected at once. Any other result stops the
 * search and is offered to the main handler, which can call connectFoundDevice. After connecting,
 * device info is fetched, its MAC normalized and stored in UserSession.connectedDevice. A failed
 * connection restarts the search.
 */
package cn.quavero.XGWangYi.utils;

import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.DeviceSignalSort;
import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.print.WarningActivity;
import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnDeviceStateListener;

public class BluetoothConnector {

    Context context;
    /**
     * Holds the latest search result; the connect handler and notifyNewDevice both read it, so a
     * search callback must have set it before either runs.
     */
    DeviceSignalSort signalSort;
    public boolean stateChanged;
    int searchCount=0;
    /**
     * Background looper thread; search and connect requests are posted to it through workHandler
     * so they run off the caller's thread.
     */
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * Handler from MainActivity that receives code 100 after a connection, code 102 when a device
     * is already connected at construction, and msg_notify_new_device with the device text.
     */
    private Handler mainHandler;

    public BluetoothConnector(Context context){
        //设备改变状态监听
        new OnDeviceStateListener() {

            @Override
            public void onBlueToothStateChanged(int code) {
                Log.i("GTX", "onBlueToothStateChanged:" + code);
                switch (code) {
                    case 3:
                        DebugLog.logInfo("设备连接成功");
                        stateChanged = true;
                        break;
                    case 4:
                        stateChanged = true;
                        break;
                    case 5:
                        DebugLog.logInfo(" MESSAGE_DISCONNECTED ");
                        stateChanged = true;
                        break;
                    case 9:
                        stateChanged = true;
                        break;

                }

            }

            @Override
            public void onPrinterStateChanged(int code, int powerState, String powerVoltage) {
                Log.i("GTX", "onPrinterStateChanged:" + code);
                int state;
                if (stateChanged && code <= 71) {
                    stateChanged=false;
                    state=GTXKey.DEVICE_STATE.LOW_BATTERY;
                }else {
                    state=GTXKey.DEVICE_STATE.NORMAL_BATTERY;
                }

                try {
                    Intent intent = new Intent(BluetoothConnector.this.context, WarningActivity.class);
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    int[] ints = {state, powerState};
                    intent.putExtra("device_state", ints);
                    if (BluetoothConnector.this.context != null)
                        BluetoothConnector.this.context.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    DebugLog.logInfo("activityNotFound");
                }

            }
        };
        this.context=context;
        // The thread must be started before getLooper() below, which returns null for a thread
        // that has not started.
        workThread = new HandlerThread("work");
        workThread.start();
        searchCount=0;
        workHandler = new BluetoothHandler(workThread.getLooper());
        mainHandler=new MainActivity.DeviceFoundHandler(this,context);


        // A fresh search starts only when GTX reports no connected device; otherwise the main
        // handler is told at once with code 102.
        if (GTX.getConnectDevice()==null){
            workHandler.sendEmptyMessage(msg_start_search);
        }else {
            mainHandler.sendEmptyMessage(102);
        }

    }

    public void  connectFoundDevice(){
      workHandler.sendEmptyMessage(msg_connect_device);

    }

    /**
     * Stops the scan, then sends the main handler a message whose obj holds the device name,
     * signal text and address on three newline-separated lines. signalSort and its device must be
     * non-null here.
     */
    public void notifyNewDevice() {
        Message message=new Message();
        message.what=msg_notify_new_device;

        GTX.stopSearchDevice();
        DebugLog.logMessage("查找到新设备");
        message.obj=signalSort.getDevice().getName()+"\n"+ signalSort.getStrSignal()+"\n"+signalSort.getDevice().getAddress();
        mainHandler.sendMessage(message);
    }

    /**
     * These are constant variables (final with constant initializers), which is what lets them
     * serve as case labels in BluetoothHandler; dropping final or computing them would break that
     * switch.
     */
    private final int msg_start_search=98;
    private final int msg_connect_device=99;
    private final int msg_notify_new_device=97;



    /**
     * Runs on workThread's looper and either starts a search or connects signalSort's device,
     * depending on msg.what; other codes are ignored.
     */
    class BluetoothHandler extends Handler {

        public BluetoothHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           switch (msg.what){
               case msg_start_search:
                   GTX.searchBluetoothDevices(bluetoothFindListener,null);
                   DebugLog.logInfo(" msg_start_search >>>>>>  ");
                   break;
               case msg_connect_device:
                   BluetoothDevice device = signalSort.getDevice();
                   GTX.connectBluetoothDevice(connectListener,device,null);
                   DebugLog.logMessage("搜索到设备列表以外的设备，改询问是否连接");
                   break;

           }
        }
    }

    /**
     * GTX calls this once per scan result; it decides whether to connect directly, offer the
     * device to the user, or skip it.
     */
    OnBluetoothFindListener bluetoothFindListener = new OnBluetoothFindListener() {

        @Override
        public void returnResult(int requestCode, BluetoothDevice device, short rssi) {
            searchCount++;

            // Replaced on every callback, so signalSort always reflects the latest result, even
            // when device is null.
            signalSort = new DeviceSignalSort(rssi, device);

            if (device != null) {


                // A device whose name begins with this prefix never triggers a connection or a
                // notification.
                if (!TextUtils.isEmpty(signalSort.getDevice().getName()) && signalSort.getDevice().getName().startsWith("Cubinote")) {
                    // 忽略 Cubinote 设备
                } else {

                    // When a device list is cached, the address is looked up with its colons
                    // removed, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF. A match stops the scan
                    // and connects without asking; anything else goes to notifyNewDevice.
                    if (UserSession.deviceList != null && UserSession.deviceList.size() > 0) {
                        // 查找默认缓存的设备

                        if (DeviceUtils.containsBlueTooth(device.getAddress().replace(":", ""))) {

                            GTX.stopSearchDevice();
                            DebugLog.logMessage("连接非第一台设备");
                            GTX.connectBluetoothDevice(connectListener, device, null);
                        } else {
                            notifyNewDevice();
                        }

                    } else {
                        // 没有缓存设备
                        DebugLog.logMessage("没有缓存设备，查找到新设备");
                        notifyNewDevice();
                    }

                }
            }

        }
    };

    OnCodeListener connectListener = new OnCodeListener() {

        @Override
        public void returnResult(int resultCode) {
            DebugLog.logMessage("主页面onConnectListener returnResult");
            if (resultCode == GTXKey.RESULT.COMMON_SUCCESS) {
                //连接蓝牙成功


                DebugLog.logMessage("主页面connected Success");

                if (GTX.getConnectDevice() != null) {
                    // Code 100 is sent before the device info arrives, so the main handler learns
                    // of the connection even if the info request never returns.
                    mainHandler.sendEmptyMessage(100);

                    GTX.getDeviceInfo(new OnDeviceInfoListener() {

                        @Override
                        public void returnResult(int code, GTXDeviceInfo deviceInfo) {
                            DebugLog.logInfo(" getDeviceInfo  "+deviceInfo);


                            // The MAC in the info is set from the connected device's normalized
                            // address.
                            if (deviceInfo != null) {
                                // 手动设置设备的mac地址
                                deviceInfo.setMac(DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()));
                            }

                            // Only for a device with this exact name is the current user's id
                            // written to it. bluetoothInfoListener then fetches the info again
                            // once the write succeeds.
                            if (GTX.getConnectDevice() != null && "QUAVERO G5SE".equals(GTX.getConnectDevice().getName())) {
                                DebugLog.logMessage("获取设备信息后 保存到设备用户Id");
                                GTX.saveUserId(UserSession.getInstance().getCurrentUser(context).getUserId(), bluetoothInfoListener);

                            }

                            // Stored even when deviceInfo is null, so UserSession.connectedDevice
                            // can become null after a failed info request.
                            UserSession.connectedDevice = deviceInfo;

                        }

                    });

                }


            } else if (resultCode == GTXKey.RESULT.COMMON_FAIL) {
                // A failed connection restarts scanning on the worker thread. Codes other than
                // success or fail do the same and also show the raw code in a toast.
                workHandler.sendEmptyMessage(msg_start_search);
                DebugLog.logMessage("AutoConnecDeviceTask onConnectListener 连接失败:" + resultCode);
            } else {
                workHandler.sendEmptyMessage(msg_start_search);
                CommonUtils.showToast(context,"onConnectListener:" + resultCode);
            }

        }

    };

    OnCodeListener bluetoothInfoListener = new OnCodeListener() {

        @Override
        public void returnResult(int resultCode) {
            // Only a successful user-id write triggers the second info fetch; other codes leave
            // the earlier stored info in place.
            if (resultCode == GTXKey.RESULT.SEND_SUCCESS) {
                if (GTX.getConnectDevice() != null) {
                    DebugLog.logMessage("蓝牙获取设备信息");
                    GTX.getDeviceInfo(deviceInfoListener);

                }
            }
        }
    };


    /**
     * Final step of the user-id path: it stores the refreshed info, logs when it is null, and then
     * always calls GTX.onDestroy.
     */
    OnDeviceInfoListener deviceInfoListener = new OnDeviceInfoListener() {

        @Override
        public void returnResult(int code, GTXDeviceInfo deviceInfo) {

            if (GTX.getConnectDevice() != null && deviceInfo != null) {
                // 手动设置设备的mac地址
                deviceInfo.setMac(DeviceUtils.normalizeMac(GTX.getConnectDevice().getAddress()));
            }
            UserSession.connectedDevice = deviceInfo;
            if (deviceInfo == null) {


                //获取设备信息失败
                DebugLog.logMessage(context.getString(R.string.get_device_fail));

            }
            GTX.onDestroy();



        }

    };

}
