/*
 * Schedules the SDK's Bluetooth jobs through one shared table of slot states. Each job kind owns a
 * fixed slot in taskQueue. An input method checks that slot, and for most kinds the other slots
 * too, then marks it READY and stores the job's arguments in fields. The matching start method
 * marks the slot WORK and passes those stored fields to the job's own singleton, so the input call
 * must come before its start call. The stop methods ask each job whose slot is not LEISURE to
 * halt.
 */
package cn.quavero.gtx.task;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import cn.quavero.gtx.GTXScrip;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.listener.OnBluetoothFindListener;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is shared through getTaskControl, so every caller reads and writes the same
 * taskQueue and argument fields.
 */
public class TaskControl {

    /**
     * Slot indexes into taskQueue, 0 to 10, one per job kind; they also serve as the id passed to
     * otherTaskLeisure.
     */
    static final int AUTO_PRINT = 5;
    static final int CONNECT = 1;
    static final int FIND = 0;
    static final int HANDLE = 4;
    /**
     * Slot states. READY equals FIND (0) and WORK equals CONNECT (1), so a slot's value must only
     * be compared against state constants, never against index constants.
     */
    static final int LEISURE = -1;
    static final int PRINT = 2;
    static final int READY = 0;
    static final int SETTING = 3;
    static final int STOP_ALL_TASK = 7;

    static final int STOP_FIND = 8;

    static final int STOP_HANDLE = 9;
    static final int UPDATA_ICON = 10;

    static final int UPDATE = 6;
    static final int WORK = 1;
    static TaskControl taskControl;
    OnCodeListener connectDeviceListener;
    String downFwUrl;
    OnBluetoothFindListener findListener;
    int fwNewversion;
    OnDeviceInfoListener handListener;
    Handler handler;
    byte[] iconData;
    int iconIndex;
    boolean isDeviceInfo;
    OnBluetoothListener listenerBluetoothInService;
    Context mContext;
    OnCodeListener printListener;
    BluetoothDevice readyConnectDevice;
    GTXScrip readyPrintScrip;
    OnCodeListener settingListener;
    OnCodeListener updataIconListener;

    OnUpdateFwListener updateListener;
    /**
     * Eleven entries, one per index from FIND (0) to UPDATA_ICON (10); a new job kind needs both a
     * new index and a longer array.
     */
    int[] taskQueue = {LEISURE, LEISURE, LEISURE, LEISURE, LEISURE, LEISURE, LEISURE, LEISURE, LEISURE, LEISURE,
        LEISURE};

    /**
     * Index 0 holds the setting type and index 1 holds its value. The array itself is handed to
     * SettingTask, so a later inputSettingTask overwrites what a job that has not started yet will
     * send.
     */
    int[] readySetting = new int[2];
    /**
     * inputAutoScrip appends to this list, and startAutoPrint starts only entry 0.
     */
    List<GTXScrip> readyPrintScrips = new ArrayList<>();
    public String userId = "";

    int printNum = 1;

    /**
     * Creates the instance on the first call. init must run before any start method, because the
     * start methods forward its Context, Handler and listener.
     */
    public static TaskControl getTaskControl() {
        if (taskControl == null) {
            taskControl = new TaskControl();
        }
        return taskControl;
    }


    /**
     * Example: with SETTING at READY, a call from inputUpdateTask (id UPDATE) reaches i = 3, logs
     * it and returns false, so the update is not queued.
     */
    private boolean otherTaskLeisure(int id) {
        for (int i = 0; i < this.taskQueue.length; i++) {
            // PRINT, FIND, AUTO_PRINT, STOP_ALL_TASK and the caller's own slot
            // never block. Any other slot in READY or WORK does. The first such slot found is
            // logged and makes this return false.
            if (taskQueue[i] != LEISURE && i != id && i != AUTO_PRINT && i != STOP_ALL_TASK && i != PRINT && i != FIND) {
                Logger.warn("任务调度：其它任务在执行，任务编号=" + i + ", 等待任务编号=" + id);
                return false;
            }
        }
        return true;
    }

    /**
     * True only when all eleven slots are LEISURE, including the slots that otherTaskLeisure
     * ignores.
     */
    public boolean allTaskLeisure() {
        for (int i = 0; i < this.taskQueue.length; i++) {
            if (taskQueue[i] != LEISURE) {
                return false;
            }
        }
        return true;
    }

    public void init(Context context, Handler handler, OnBluetoothListener listenerBluetoothInService) {
        this.mContext = context;
        this.handler = handler;
        this.listenerBluetoothInService = listenerBluetoothInService;
    }

    /**
     * Has no guard: the script is appended even while an auto-print job is READY or WORK, and the
     * slot is set back to READY.
     */
    public void inputAutoScrip(GTXScrip scrip) {
        Logger.info("\n任务调度：创建自动打印任务成功");
        readyPrintScrips.add(scrip);
        taskQueue[AUTO_PRINT] = READY;
    }

    /**
     * Sets only the index and listener, so startUpdateIconTask sends whatever iconData the last
     * inputUpdataIconTask call left behind.
     */
    public void inputClerIconTask(int iconIndex, OnCodeListener listener) {
        if (!otherTaskLeisure(UPDATA_ICON)) {
            return;
        }
        if (this.taskQueue[UPDATA_ICON] == WORK) {
            Logger.warn("\n任务调度：创建更新任务失败，当前正在CLEAR_ICON任务");
            return;
        }
        Logger.info("\n任务调度：创建更新图标任务成功");
        this.taskQueue[UPDATA_ICON] = READY;
        this.iconIndex = iconIndex;
        this.updataIconListener = listener;
    }

    /**
     * Same rules as inputConnectTask, but this method also records userId.
     */
    public void inputConnectSETask(String userId, BluetoothDevice bluetoothDevice, OnCodeListener onCodeListener) {
        if (this.taskQueue[CONNECT] == WORK) {
            Logger.warn("\n任务调度：创建连接任务失败，当前正在连接");
        } else if (!otherTaskLeisure(FIND)) {
        } else {
            Logger.info("\n任务调度：创建连接任务成功");
            this.taskQueue[CONNECT] = READY;
            this.readyConnectDevice = bluetoothDevice;
            this.userId = userId;
            this.connectDeviceListener = onCodeListener;
        }
    }

    /**
     * Passes FIND as the id to otherTaskLeisure, so the CONNECT slot itself still counts as busy.
     * A request made while an earlier connect is still READY is therefore logged and dropped.
     */
    public void inputConnectTask(BluetoothDevice bluetoothDevice, OnCodeListener onCodeListener) {
        if (this.taskQueue[CONNECT] == WORK) {
            Logger.warn("\n任务调度：创建连接任务失败，当前正在连接");
        } else if (!otherTaskLeisure(FIND)) {
        } else {
            Logger.info("\n任务调度：创建连接任务成功");
            this.taskQueue[CONNECT] = READY;
            this.readyConnectDevice = bluetoothDevice;
            this.connectDeviceListener = onCodeListener;
        }
    }

    /**
     * A new search replaces a running one: the current search is stopped before the slot goes back
     * to READY with the new listener.
     */
    public void inputFindTask(OnBluetoothFindListener onBluetoothFindListener) {
        if (!otherTaskLeisure(FIND)) {
            return;
        }
        if (this.taskQueue[FIND] == WORK) {
            Logger.info("\n任务调度：创建搜索任务，强制关闭当前搜索任务");
            FindDeviceTask.getFindDeviceTask().stopFindDevice(true);
        }
        this.taskQueue[FIND] = READY;
        this.findListener = onBluetoothFindListener;
        Logger.info("\n任务调度：创建搜索任务完成");
    }

    /**
     * Does not consult otherTaskLeisure, so a handshake can be queued while other jobs are busy.
     */
    public void inputHandTask(boolean isDeviceInfo, OnDeviceInfoListener onDeviceInfoListener) {
        this.isDeviceInfo = isDeviceInfo;
        if (this.taskQueue[HANDLE] == WORK) {
            Logger.warn("\n任务调度：创建握手任务失败，当前正在握手");
            return;
        }
        Logger.info("\n任务调度：创建握手任务成功");
        this.taskQueue[HANDLE] = READY;
        this.handListener = onDeviceInfoListener;
    }

    /**
     * Wraps one element in a list and queues it. The boolean result of the list overload is
     * discarded.
     */
    public void inputPrintTask(GTXScripElement element, OnCodeListener onCodeListener) {
        List<GTXScripElement> list = new ArrayList<>();
        list.add(element);
        inputPrintTask(list, onCodeListener);
    }

    /**
     * Returns false only when a print is already WORK. A READY print is replaced, and no other
     * slot is checked.
     */
    public boolean inputPrintTask(List<GTXScripElement> list, OnCodeListener onCodeListener) {
        Logger.info("inputPrintTask");
        if (this.taskQueue[PRINT] == WORK) {
            Logger.warn("\n任务调度：创建打印任务失败，当前正在打印");
            return false;
        }
        Logger.info("\n任务调度：创建打印任务成功");
        this.taskQueue[PRINT] = READY;
        this.readyPrintScrip = new GTXScrip(-1L, "", list);
        this.printListener = onCodeListener;
        return true;
    }

    public void inputSettingTask(int settingType, int settingValue, OnCodeListener onCodeListener) {
        if (!otherTaskLeisure(SETTING)) {
            return;
        }
        if (this.taskQueue[SETTING] == WORK) {
            Logger.warn("\n任务调度：创建设置任务失败，当前正在设置");
            return;
        }
        Logger.info("\n任务调度：创建设置任务成功");
        this.taskQueue[SETTING] = READY;
        this.settingListener = onCodeListener;
        this.readySetting[0] = settingType;
        this.readySetting[1] = settingValue;
    }

    /**
     * Same as inputSettingTask, but returns whether the setting job was queued.
     */
    public boolean inputSettingTaskWithState(int settingType, int settingValue, OnCodeListener onCodeListener) {
        if (!otherTaskLeisure(SETTING)) {
            return false;
        }
        if (this.taskQueue[SETTING] == WORK) {
            Logger.warn("\n任务调度：创建设置任务失败，当前正在设置");
            return false;
        }
        Logger.info("\n任务调度：创建设置任务成功");
        this.taskQueue[SETTING] = READY;
        this.settingListener = onCodeListener;
        this.readySetting[0] = settingType;
        this.readySetting[1] = settingValue;
        return true;
    }

    /**
     * Stopping runs at once inside this call rather than waiting for a later start call.
     * startStopAllTask sets the slot back to LEISURE before it returns, so the WORK guard trips
     * only if a stop is still in progress.
     */
    public void inputStopAllTask() {
        Logger.debug("  inputStopAllTask  ");
        if (this.taskQueue[STOP_ALL_TASK] == WORK) {
            Logger.warn("\n任务调度：创建停止任务失败，当前正在停止");
            return;
        }
        Logger.info("\n任务调度：创建停止任务成功");
        this.taskQueue[STOP_ALL_TASK] = READY;
        startStopAllTask();
    }

    /**
     * Works like inputStopAllTask, but halts only a search.
     */
    public void inputStopFindTask() {
        if (this.taskQueue[STOP_FIND] == WORK) {
            Logger.warn("\n任务调度：创建停止任务失败，当前正在停止");
            return;
        }
        Logger.info("\n任务调度：创建停止任务成功");
        this.taskQueue[STOP_FIND] = READY;
        stopFindTask();
    }

    public void inputStopHandle() {
        stopHandle();
    }

    /**
     * Stores the icon bytes, the icon index and printNum for startUpdateIconTask.
     */
    public void inputUpdataIconTask(byte[] iconData, int iconIndex, int printNum, OnCodeListener onCodeListener) {
        if (!otherTaskLeisure(UPDATA_ICON)) {
            return;
        }
        if (this.taskQueue[UPDATA_ICON] == WORK) {
            Logger.warn("\n任务调度：创建更新任务失败，当前正在UPDATA_ICON任务");
            return;
        }
        Logger.info("\n任务调度：创建更新图标任务成功");
        this.taskQueue[UPDATA_ICON] = READY;
        this.iconData = iconData;
        this.iconIndex = iconIndex;
        this.printNum = printNum;
        this.updataIconListener = onCodeListener;
    }

    /**
     * Stores the firmware download URL and the new version number that startUpdateTask forwards.
     */
    public void inputUpdateTask(String downFwUrl, int fwNewversion, OnUpdateFwListener onUpdateFwListener) {
        if (!otherTaskLeisure(UPDATE)) {
            return;
        }
        if (this.taskQueue[UPDATE] == WORK) {
            Logger.warn("\n任务调度：创建更新任务失败，当前正在更新FW");
            return;
        }
        Logger.info("\n任务调度：创建更新任务成功");
        this.taskQueue[UPDATE] = READY;
        this.fwNewversion = fwNewversion;
        this.downFwUrl = downFwUrl;
        this.updateListener = onUpdateFwListener;
    }

    /**
     * With an empty queue nothing is started and the slot keeps its current state.
     */
    public void startAutoPrint() {
        Logger.info("\n任务调度：启动自动打印任务");
        if (this.readyPrintScrips.size() > 0) {
            this.taskQueue[AUTO_PRINT] = WORK;
            AutoPrintTask.getAutoPrintTask().startAutoPrint(this.readyPrintScrips.get(0));
        }
    }

    /**
     * The stop pass runs before CONNECT becomes WORK. The input call left CONNECT at READY, so
     * that pass also calls stopConnect before connectDevice is called.
     */
    public void startConnectDevice() {
        if (this.taskQueue[FIND] != LEISURE) {
            startStopAllTask();
        }
        Logger.info("\n任务调度：启动连接任务");
        this.taskQueue[CONNECT] = WORK;
        ConnectDeviceTask.getConnectDeviceTask().connectDevice(this.readyConnectDevice, this.connectDeviceListener, this.listenerBluetoothInService);
    }

    /**
     * Combines the Context and Handler from init with the listener stored by inputFindTask.
     */
    public void startFindTask() {
        Logger.info("\n任务调度：启动搜索任务");
        this.taskQueue[FIND] = WORK;
        FindDeviceTask.getFindDeviceTask().startFindDevice(this.mContext, this.handler, this.findListener);
    }

    public void startHand() {
        Logger.info("\n任务调度：启动握手任务");
        this.taskQueue[HANDLE] = WORK;
        HandTask.getHandTask().hand(this.isDeviceInfo, this.handler, this.handListener, this.listenerBluetoothInService);
    }

    /**
     * Sends the script built by inputPrintTask; readyPrintScrip stays null until a print has been
     * queued.
     */
    public void startPrint() {
        Logger.info("\n任务调度：启动打印任务");
        this.taskQueue[PRINT] = WORK;
        PrintTask.getPrintTask().print(this.readyPrintScrip, this.handler, this.printListener, this.listenerBluetoothInService);
    }

    public void startSetting() {
        Logger.info("\n任务调度：启动设置任务");
        this.taskQueue[SETTING] = WORK;
        SettingTask.getSettingTask().setting(this.readySetting, this.handler, this.settingListener, this.listenerBluetoothInService);
    }

    /**
     * Asks each job whose slot is READY or WORK to stop; AUTO_PRINT and STOP_FIND are not checked.
     * The stopped jobs' slots are not reset here; only STOP_ALL_TASK goes back to LEISURE.
     */
    public void startStopAllTask() {
        Logger.info("\n任务调度：启动停止任务");
        this.taskQueue[STOP_ALL_TASK] = WORK;
        if (this.taskQueue[FIND] != LEISURE) {
            FindDeviceTask.getFindDeviceTask().stopFindDevice(true);
        }
        if (this.taskQueue[CONNECT] != LEISURE) {
            ConnectDeviceTask.getConnectDeviceTask().stopConnect();
        }
        if (this.taskQueue[PRINT] != LEISURE) {
            PrintTask.getPrintTask().stopPrint();
        }
        if (this.taskQueue[SETTING] != LEISURE) {
            SettingTask.getSettingTask().stopSetting();
        }
        if (this.taskQueue[HANDLE] != LEISURE) {
            HandTask.getHandTask().stopHand();
        }
        if (this.taskQueue[UPDATE] != LEISURE) {
            UpdateFwTask.getUpdateFwTask().stopUpdate();
        }
        if (this.taskQueue[UPDATA_ICON] != LEISURE) {
            UpdateIconTask.stopTask();
        }


        this.taskQueue[STOP_ALL_TASK] = LEISURE;
        Logger.info("\n所有任务停止完毕");
    }

    /**
     * Sends the icon bytes, index and copy count stored by the last icon input call.
     */
    public void startUpdateIconTask() {
        Logger.info("\n任务调度：启动更新自定义图标任务");
        this.taskQueue[UPDATA_ICON] = WORK;
        UpdateIconTask.getUpdateIconTask().updataIcon(this.iconData, this.iconIndex, this.printNum, this.updataIconListener);
    }

    /**
     * Passes the stored URL and version, together with the Context and Handler from init.
     */
    public void startUpdateTask() {
        Logger.info("\n任务调度：启动更新任务");
        this.taskQueue[UPDATE] = WORK;
        UpdateFwTask.getUpdateFwTask().startUpdate(this.mContext, this.downFwUrl, this.fwNewversion, this.handler, this.updateListener, this.listenerBluetoothInService);
    }

    /**
     * STOP_FIND is WORK only while this runs. With no search active, the method just sets the slot
     * back to LEISURE.
     */
    public void stopFindTask() {
        Logger.info("\n任务调度：启动停止搜索任务");
        this.taskQueue[STOP_FIND] = WORK;
        if (this.taskQueue[FIND] != LEISURE) {
            FindDeviceTask.getFindDeviceTask().stopFindDevice(true);
        }
        this.taskQueue[STOP_FIND] = LEISURE;
        Logger.info("\n任务调度：启动停止搜索任务成功");
    }

    /**
     * Changes no slot, so HANDLE keeps its state after the stop request.
     */
    public void stopHandle() {
        if (this.taskQueue[HANDLE] != LEISURE) {
            HandTask.getHandTask().stopHand();
        }
    }
}
