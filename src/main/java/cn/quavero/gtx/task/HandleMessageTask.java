/*
 * Schedules and routes the printer tasks: a Timer fires GtxTask every 500 ms after a 2 s delay,
 * and each tick starts the first task whose TaskControl slot is READY. Bluetooth events arrive at
 * onBluetoothListener, raw bytes go to PacketParser, and PacketParser hands decoded packets to
 * onRecDealListener. That listener either updates PrintTask or DeviceStateTask directly or posts a
 * message to handlerToMain. handlerToMain then calls the matching task's sendToMain on its own
 * thread, where the task frees its slot. init sets up the timer, the TaskControl reference and
 * both listeners.
 */
package cn.quavero.gtx.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.PacketParser;
import cn.quavero.gtx.util.Logger;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理所有 任务控制
 */
public class HandleMessageTask {
        private boolean isLeisure = true;
    private Timer timer;
    private TaskControl taskControl;
    private Context mContext;
    OnBluetoothListener onBluetoothListener;
    /**
     * Receives decoded packets from PacketParser; its task codes mean different things from those
     * seen by onBluetoothListener.
     */
    private OnBluetoothListener onRecDealListener;


    private void init() {
        taskControl = TaskControl.getTaskControl();
    }

    private void setListener() {
        // Bluetooth callback: 7 and 8 carry raw bytes for the packet parser; 3 and 4 report the
        // connect result as message CONNECT with arg1 1 or -1004; only 3, 4 and 5 reach DeviceStateTask.
        onBluetoothListener = new OnBluetoothListener() {
            @Override
            public void returnResult(int taskCode, byte[] bytesData) {
                Logger.debug(" taskCode "+ taskCode+"  bytesData " + Arrays.toString(bytesData));
                switch (taskCode) {
                    case 7:
                        Logger.info("MESSAGE_READ");
                        // Reads the onRecDealListener field at call time; that field is assigned
                        // later in this method, before taskControl.init receives this listener.
                        PacketParser.dispatchPacket(onRecDealListener,bytesData);
                        return;

                    case 8:
                        Logger.info(" MESSAGE_WRITE");
                        PacketParser.dispatchPacket(onRecDealListener,bytesData);
                        return;

                    case 3:
                        Logger.info("STATE_CONNECTED"+TaskControl.getTaskControl().userId);
                        Message message = handlerToMain.obtainMessage(TaskControl.CONNECT);
                        message.arg1=GTXKey.RESULT.COMMON_SUCCESS;
                        handlerToMain.sendMessage(message);
                        break;
                    case 5:
                        Logger.info("MESSAGE_DISCONNECTED");
                        break;
                    case 4:
                        Logger.info("STATAE_CONNECT_FAILURE");
                        message = handlerToMain.obtainMessage(TaskControl.CONNECT);
                        message.arg1=GTXKey.RESULT.COMMON_FAIL;
                        handlerToMain.sendMessage(message);
                        break;
                    default:
                        return;
                }
                DeviceStateTask.getInstance().sendBlueToothState(taskCode);

            }
        };


        // Codes 0, 2, 4 and 5 post HANDLE, SETTING, UPDATE or UPDATA_ICON with the packet bytes as
        // obj; codes 3, 7 and 8 act directly without a message; any other code is ignored.
        onRecDealListener = new OnBluetoothListener() {
            @Override
            public void returnResult(int taskCode, byte[] bytesData) {

                Message message = null;
                switch (taskCode) {
                    case 3:
                        try {
                            // Print acknowledgement of at least 5 bytes: when byte 4 is 1, success
                            // needs bytes 0 and 1 to equal bytes 2 and 3, e.g. {1,2,1,2,1} gives
                            // SUCCESS and {1,2,1,3,1} gives FAIL; any other byte 4 cancels the
                            // print through interruptPrint and logs byte 3 as the failing packet
                            // number.
                            if(bytesData!= null&&bytesData.length>=5){
                                if(bytesData[4]==1){
                                    PrintTask printTask = PrintTask.getPrintTask();
                                    if(bytesData[0] == bytesData[2] && bytesData[1] == bytesData[3]){
                                        printTask.printResultCode = GTXKey.RESULT.COMMON_SUCCESS;
                                    }else{
                                        printTask.printResultCode =GTXKey.RESULT.COMMON_FAIL;
                                    }

                                }else{
                                    PrintTask.getPrintTask().interruptPrint();

                                    byte packetIndex = bytesData[3];
                                    Logger.debug("错误包号  "+ packetIndex);
                                }
                            }
                        }catch (Exception e){
                            Logger.debug(" e "+ e.toString());

                        }


                        break;
                    case 2:
                        message = handlerToMain.obtainMessage(TaskControl.SETTING);
                        break;

                    case 0:
                        message = handlerToMain.obtainMessage(TaskControl.HANDLE);
                        break;
                    case 4:
                        Logger.info(" MESSAGE_UPDATE_FW");

                        message = handlerToMain.obtainMessage(TaskControl.UPDATE);
                        break;
                    case 5:
                        Logger.info(" MESSAGE_ICON");

                        message = handlerToMain.obtainMessage(TaskControl.UPDATA_ICON);
                        break;
                    case 7:
                        // Byte 0 becomes the print loop's result code directly; a single-package
                        // success code here restarts the print timeout count.
                        PrintTask.getPrintTask().printResultCode = bytesData[0];
                        break;
                    case 8:
                        Logger.info(" 打印机状态返回>>>>>  MESSAGE_PRINTER_STATES ");
                        // The first three bytes are forwarded as printer state; no handler message
                        // is posted.
                        DeviceStateTask.getInstance().sendPrinterState(bytesData[0],bytesData[1],bytesData[2]);
                        break;
                }
                if(message != null){
                    message.obj = bytesData;
                    handlerToMain.sendMessage(message);
                }
            }
        };
        Logger.debug(" handlerToMain----- "+ handlerToMain);
        taskControl.init(mContext, handlerToMain, onBluetoothListener);

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so every sendToMain below runs on that thread rather than on the Timer thread that
     * started the task.
     */
    private final Handler handlerToMain = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug(" handlerToMain callBack  "+ handlerToMain);
            Logger.debug("msg "+msg.what);
            // A value other than LEISURE in the STOP_ALL_TASK slot drops all results, and isLeisure
            // is left unchanged.
            if (taskControl.taskQueue[TaskControl.STOP_ALL_TASK] != TaskControl.LEISURE) {
                Logger.info("\n停止任务：停止向UI线程发送数据");
                return;
            }
            // FIND and CONNECT receive the whole message, PRINT receives nothing, and the rest get
            // only the bytes in obj, which is null for the timeout messages posted by HandTask and
            // SettingTask.
            switch (msg.what) {
                case TaskControl.FIND:
                    Logger.info("HandleMessageTaskGTX SERVICE TaskControl.FIND");
                    FindDeviceTask.getFindDeviceTask().sendToMain(msg);
                    break;
                case TaskControl.CONNECT:
                    Logger.info("HandleMessageTask GTX SERVICE  TaskControl.CONNECT"+(byte[]) msg.obj);
                    ConnectDeviceTask.getConnectDeviceTask().sendToMain(msg);
                    break;
                case TaskControl.PRINT:
                    PrintTask.getPrintTask().sendToMain();
                    break;
                case TaskControl.SETTING:
                    SettingTask.getSettingTask().sendToMain((byte[]) msg.obj);
                    break;
                case TaskControl.HANDLE:
                    // 握手结果不改变空闲状态
                    HandTask.getHandTask().sendToMain((byte[]) msg.obj);
                    return;
                case TaskControl.UPDATE:
                    UpdateFwTask.getUpdateFwTask().sendToMain((byte[]) msg.obj);

                    break;
                case TaskControl.UPDATA_ICON:
                   UpdateIconTask.getUpdateIconTask().sendToMain((byte[]) msg.obj);
                    break;
                default:
                    return;
            }

            isLeisure = true;
        }
    };



    public void init(Context context) {
        Logger.info("HandleMessageTask init");
        // Keeps the application context rather than the caller's.
        mContext = context.getApplicationContext();
        timer = new Timer();
        // java.util.Timer runs ticks one after another on a single background thread, so a start
        // call that blocks holds back every later tick.
        timer.schedule(new GtxTask(), 2000, 500);
        // Fetches taskControl, which setListener needs for its final taskControl.init call, so
        // this order matters.
        init();
        // 设置监听
        setListener();
    }

    /**
     * Starts at most one task per tick: the first slot holding READY, checked in the order FIND,
     * CONNECT, PRINT, SETTING, HANDLE, UPDATE, UPDATA_ICON, AUTO_PRINT, STOP_HANDLE.
     */
    class GtxTask extends TimerTask {
        @Override
        public void run() {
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
            }else if (taskControl.taskQueue[TaskControl.UPDATE] == TaskControl.READY) {
                Logger.info("TaskControl.CONNECT UPDATE ");
                taskControl.startUpdateTask();
            } else if (taskControl.taskQueue[TaskControl.UPDATA_ICON] == TaskControl.READY) {
                Logger.info("TaskControl.CONNECT UPDATA_ICON ");
                taskControl.startUpdateIconTask();
                Logger.info("HandleMessageTask GtxTask 开始更新自定义图标");
            } else if (taskControl.taskQueue[TaskControl.AUTO_PRINT] == TaskControl.READY) {
                taskControl.startAutoPrint();
            }else if (taskControl.taskQueue[TaskControl.STOP_HANDLE] == TaskControl.READY) {
                Logger.info(" TaskControl.STOP_HANDLE ");
                taskControl.stopHandle();
            }
        }
    }


    public void onDestroy()
    {
        Logger.info(" GTXService onDestroy()  " );

        if (timer != null) {
            // Cancelling stops further ticks; a tick that is already running is not interrupted.
            timer.cancel();
        }
        BluetoothUtil.getInstance().setBluetoothListener(null);
    }

}
