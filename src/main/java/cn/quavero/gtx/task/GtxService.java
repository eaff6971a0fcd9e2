/*
 * Android service that drives the SDK's task slots and passes Bluetooth events on to the task
 * singletons. On create it starts a Timer whose GtxTask checks TaskControl.taskQueue every 500 ms
 * after a 2000 ms delay, and starts the first READY slot. Connection state and raw packets come in
 * through onBluetoothListener; packets go through PacketParser to onRecDealListener.
 * onRecDealListener either posts a message on handlerToMain or writes PrintTask.printResultCode
 * directly. handlerToMain hands each message to the matching task's sendToMain, unless the
 * STOP_ALL_TASK slot is set.
 */
package cn.quavero.gtx.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.PacketParser;
import cn.quavero.gtx.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * GTX SDK的后台服务：
 * 1，定时轮询任务队列，启动各种任务 <br>
 * 2，接收蓝牙状态及协议应答信息，并转发到主线程<br>
 */
public class GtxService extends Service {
    private static final String CHANNEL_ID = "GUGU_STUDY";
    Context mContext;
    /**
     * 任务队列的后台任务(触发TASK控制)
     */
    TaskControl taskControl;
    /**
     * 蓝牙状态的回调函数
     */
    OnBluetoothListener onBluetoothListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 任务队列【后台空闲】标识
     */
    boolean isLeisure = true;
    /**
     * 定时器
     */
    Timer timer;


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("Service onCreate");
        mContext = this.getApplicationContext();
        //获取定时器
        timer = new Timer();
        //启动定时器
        timer.schedule(new GtxTask(), 2000, 500);
        // init must come before setListener, which calls taskControl.init. The timer scheduled
        // above first fires after 2000 ms and reads taskControl.
        init();
        setListener();
        createNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(" GTXService onDestroy()  ");
        if (timer != null) {
            //关闭定时器
            timer.cancel();
        }
        // Clearing the listener stops Bluetooth events from reaching this destroyed service.
        BluetoothUtil.getInstance().setBluetoothListener(null);
    }

    private void createNotification() {
        // The channel and foreground start are done only on API 26 and above; on older versions
        // the service stays a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification manager
            NotificationChannel channel = new NotificationChannel
                    (CHANNEL_ID, " ", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            // The notification has no content and is posted with the process id as its
            // notification id.
            final Notification notification = new Notification.Builder(this, CHANNEL_ID).build();
            // Start foreground service.
            startForeground(android.os.Process.myPid(), notification);
        }
    }

    /**
     * 初始化sdk相关参数
     */
    private void init() {
        taskControl = TaskControl.getTaskControl();
    }

    /**
     * 设置蓝牙状态及协议数据的回调监听
     */
    private void setListener() {
        //设备状态回调监听
        onBluetoothListener = new OnBluetoothListener() {
            @Override
            public void returnResult(int state, byte[] readBuf) {
                int mState;
                switch (state) {
                    // States 8 and 7 both pass the packet to the parser. States 3 and 4 also post
                    // a CONNECT result; state 5 only reports the state. Other states are ignored.
                    case 8:
                        Logger.info(" MESSAGE_WRITE");
                        PacketParser.dispatchPacket(onRecDealListener, readBuf);
                        return;
                    case 7:  //协议应答信息
                        Logger.info("MESSAGE_READ");
                        PacketParser.dispatchPacket(onRecDealListener, readBuf);
                        return;
                    case 3: //设备连接成功
                        //  通知TaskControl 设备连接成功
                        Message msgDisConnect = handlerToMain.obtainMessage(TaskControl.CONNECT);
                        // TaskControl.CONNECT messages are handled by
                        // ConnectDeviceTask.sendToMain, which receives this success code in arg1.
                        msgDisConnect.arg1 = GTXKey.RESULT.COMMON_SUCCESS;
                        handlerToMain.sendMessage(msgDisConnect);
                        mState = 3;
                        Logger.info("GTXService:设备连接成功"+readBuf);
                        break;
                    case 4: //设备连接失败
                        Logger.info("设备连接失败");
                        //  通知TaskControl 设备连接失败
                        Message msgConnectFail = handlerToMain.obtainMessage(TaskControl.CONNECT);
                        msgConnectFail.arg1 = GTXKey.RESULT.COMMON_FAIL;
                        handlerToMain.sendMessage(msgConnectFail);
                        mState = 4;
                        break;
                    case 5: //设备连接断开
                        Logger.info("设备连接断开");
                        mState = 5;
                        break;
                    default:
                        return;
                }
                // This is reached only for states 3, 4 and 5, because every other case returns
                // earlier.
                DeviceStateTask.getInstance().sendBlueToothState(mState);
            }
        };
        //任务相关回调监听
        onRecDealListener = new OnBluetoothListener() {
            @Override
            public void returnResult(int state, byte[] readBuf) {
                Message msg;
                switch (state) {
                    case 0:  //握手应答
                        msg = handlerToMain.obtainMessage(TaskControl.HANDLE);
                        break;
                    case 2:  //设置应答
                        msg = handlerToMain.obtainMessage(TaskControl.SETTING);
                        break;
                    case 3:  //打印应答
                        // A print reply succeeds when bytes 0 and 1 equal bytes 2 and 3 and byte 4
                        // is 1. For example, {5,9,5,9,1} succeeds and {5,9,5,8,1} fails; fewer
                        // than 5 bytes is ignored.
                        if (readBuf == null || readBuf.length < 5) {
                            return;
                        }
                        if (readBuf[0] == readBuf[2] && readBuf[1] == readBuf[3] && readBuf[4] == 1) {
                            PrintTask.getPrintTask().printResultCode = GTXKey.RESULT.COMMON_SUCCESS;
                        } else {
                            PrintTask.getPrintTask().printResultCode = GTXKey.RESULT.COMMON_FAIL;
                        }
                        // Print replies post no message; the result only goes into
                        // PrintTask.printResultCode.
                        return;
                    case 4:   //固件更新
                        Logger.info(" MESSAGE_UPDATE_FW");
                        msg = handlerToMain.obtainMessage(TaskControl.UPDATE);
                        break;
                    case 5:
                        Logger.info(" MESSAGE_ICON");
                        msg = handlerToMain.obtainMessage(TaskControl.UPDATA_ICON);
                        break;
                    case 7:  //协议应答信息
                        // The first byte is stored as a signed value, so 0xFF becomes -1.
                        PrintTask.getPrintTask().printResultCode = readBuf[0];
                        return;
                    default:
                        return;
                }
                // The handler casts obj back to byte[] for SETTING, HANDLE, UPDATE and UPDATA_ICON.
                msg.obj = readBuf;
                handlerToMain.sendMessage(msg);
            }
        };
        // onRecDealListener is assigned above this call, so it is set before taskControl can
        // forward any packet.
        taskControl.init(mContext, handlerToMain, onBluetoothListener);
    }


    /**
     * 协议数据解析后的回调
     */
    OnBluetoothListener onRecDealListener;

    /**
     * Runs on the Timer's own thread, not the main thread. It only reads slots and starts tasks;
     * results come back through handlerToMain.
     */
    class GtxTask extends TimerTask {

        @Override
        public void run() {
            // Slots are checked in this fixed order and at most one task starts per tick; UPDATE
            // is checked before AUTO_PRINT, and STOP_ALL_TASK is never polled.
            if (taskControl.taskQueue[TaskControl.FIND] == TaskControl.READY) {
                Logger.info("TaskControl.FIND REDY");
                taskControl.startFindTask();
            } else if (taskControl.taskQueue[TaskControl.CONNECT] == TaskControl.READY) {
                Logger.info("TaskControl.CONNECT REDY");
                taskControl.startConnectDevice();
            } else if (taskControl.taskQueue[TaskControl.PRINT] == TaskControl.READY) {
                Logger.info("TaskControl.PRINT REDY");
                taskControl.startPrint();
            } else if (taskControl.taskQueue[TaskControl.SETTING] == TaskControl.READY) {
                taskControl.startSetting();
            } else if (taskControl.taskQueue[TaskControl.HANDLE] == TaskControl.READY) {
                taskControl.startHand();
            } else if (taskControl.taskQueue[TaskControl.UPDATE] == TaskControl.READY) {
                Logger.info(" 》》》》》》》》》TaskControl.CONNECT UPDATE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                taskControl.startUpdateTask();
            } else if (taskControl.taskQueue[TaskControl.AUTO_PRINT] == TaskControl.READY) {
                taskControl.startAutoPrint();
            } else if (taskControl.taskQueue[TaskControl.STOP_HANDLE] == TaskControl.READY) {
                Logger.info(" TaskControl.STOP_HANDLE ");
                taskControl.stopHandle();
            } else if (taskControl.taskQueue[TaskControl.UPDATA_ICON] == TaskControl.READY) {
                Logger.info(" TaskControl.UPDATA_ICON GtxService GtxTask  ");
                taskControl.startUpdateIconTask();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, so
     * handleMessage runs there and not on the Timer thread.
     */
    private Handler handlerToMain = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any value other than LEISURE in the STOP_ALL_TASK slot drops every message, so nothing
            // reaches the UI.
            if (taskControl.taskQueue[TaskControl.STOP_ALL_TASK] != TaskControl.LEISURE) {
                Logger.info("\n停止任务：停止向UI线程发送数据");
                return;
            }
            switch (msg.what) {
                case TaskControl.CONNECT: // 连接设备
                    Logger.info("GTX SERVICE  TaskControl.CONNECT");
                    ConnectDeviceTask.getConnectDeviceTask().sendToMain(msg);
                    break;
                case TaskControl.FIND: // 寻找设备
                    Logger.info("GTX SERVICE TaskControl.FIND");
                    FindDeviceTask.getFindDeviceTask().sendToMain(msg);
                    break;
                case TaskControl.PRINT:  //进入打印环节
                    // The PRINT message carries no payload; PrintTask reads its own
                    // printResultCode.
                    PrintTask.getPrintTask().sendToMain();
                    break;
                case TaskControl.HANDLE: //进入握手环节
                    HandTask.getHandTask().sendToMain((byte[]) msg.obj);
                    break;
                case TaskControl.SETTING:// 设置环节
                    SettingTask.getSettingTask().sendToMain((byte[]) msg.obj);
                    break;
                case TaskControl.UPDATE:    // 固件更新
                    UpdateFwTask.getUpdateFwTask().sendToMain((byte[]) msg.obj);
                    break;
                case TaskControl.UPDATA_ICON:    // 图标更新
                    UpdateIconTask.getUpdateIconTask().sendToMain((byte[]) msg.obj);
                    break;
                default:
                    return;
            }
            // isLeisure becomes true only after a message has been handed on; unknown message
            // codes return early and leave it unchanged.
            isLeisure = true;
        }
    };
}
