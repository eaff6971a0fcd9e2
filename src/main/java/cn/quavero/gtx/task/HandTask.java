/*
 * Runs the handshake with the connected printer: hand sends a device-info or a label query command
 * and blocks its thread polling result, while sendToMain, run on the handler thread when a reply
 * or timeout message arrives, parses the bytes, sets result and notifies the listener. result and
 * whileEnable are the shared state that ends the wait, and a timeout posts a HANDLE message so
 * sendToMain still reports. Battery bytes become percentages through a curve chosen by the device
 * name.
 */
package cn.quavero.gtx.task;

import android.os.Handler;
import android.text.TextUtils;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXDeviceInfo;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnDeviceInfoListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.CommandBuilder;
import cn.quavero.gtx.util.ByteUtils;
import cn.quavero.gtx.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理 打印机相关 信息
 *
 */
public class HandTask {
    OnDeviceInfoListener listenerHand;
    /**
     * COMMON_UNKNOWN_ERROR means still waiting; hand reads the previous call's value before it
     * resets this field.
     */
    int result = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    /**
     * turnsNum and timestamp are copied into each device-info result and are set only through
     * their setters.
     */
    long turnsNum = 0;
    String timestamp = "";

    /**
     * Tells sendToMain whether the reply is a status block or the answer to a label query.
     */
    boolean isDeviceInfo;
    boolean whileEnable = true;

    /**
     * Battery table for devices that match no name check; bytes outside 71 to 81 miss it and use
     * the fallback in sendToMain.
     */
    private Map<Integer, Integer> mMap;

    public HandTask() {
        mMap = initElectricValue();
        Logger.debug(" map  " + mMap);
    }

    public static HandTask getHandTask(){
        if (handTask == null) {
            handTask = new HandTask();
        }
        return handTask;
    }
    static HandTask handTask;

    /** 进行电量值转换 */
    public static int countElectricity (int oldValue){
        // Linear from 68 (10) to 78 (80) at 7 points per step, e.g. 70 gives 10 + 7*2 = 24; 79
        // gives 90, 80 gives 95, 81 and above give 100, and anything below 68 gets the floor of
        // 10.
        int newValue;
        if (oldValue >= 68 && oldValue <= 78){
            newValue = 10 + (7 * (oldValue - 68));
        }else if (oldValue == 79){
            newValue = 90;
        }else if (oldValue == 80){
            newValue = 95;
        }else if(oldValue >= 81){
            newValue = 100;
        }else{
            newValue = 10;
        }
        return newValue;
    }

    // G4HD c 型号 转换百分值
    private int getG4HDCElectricValue(int oldValue) {
        // 74 to 77 give 15, 22, 28 and 33; 78 to 85 rise 9 points per step to 100, so 80 gives 100
        // - 5*9 = 55; 73 or lower gives 10 and above 85 gives 100.
        int newValue;
        if (oldValue == 74) {
            newValue = 15;
        }else if (oldValue == 75) {
            newValue = 22;
        }else if (oldValue == 76) {
            newValue = 28;
        }else if (oldValue == 77) {
            newValue = 33;
        }else if (oldValue >85 || oldValue <78){
            if (oldValue <= 73) {
                newValue = 10;
            }else {
                newValue = 100;
            }
        }else{
            newValue = (100) - ((85 - oldValue) * 9);
        }

        return newValue;
    }


    // 旧型号 转换百分值
    private Map<Integer, Integer> initElectricValue() {

        Logger.debug(" initElectricValue ");
        Map<Integer, Integer> map = new HashMap<>();
        map.put(81, 100);
        map.put(80, 90);
        map.put(79, 80);
        map.put(78, 70);
        map.put(77, 60);
        map.put(76, 50);
        map.put(75, 40);
        map.put(74, 30);
        map.put(73, 20);
        map.put(72, 15);
        map.put(71, 10);

        return map;
    }


    // 新型号 转换百分值
    private int getNewElectricValue(int oldValue) {
        // Same shape as getG4HDCElectricValue shifted down by two: 76 gives 100 - 7*9 = 37 and 83
        // gives 100.
        int newValue;
        Logger.debug("value " + oldValue);

        if (oldValue == 72) {
            newValue = 15;
        }else if (oldValue == 73) {
            newValue = 22;
        }else if (oldValue == 74) {
            newValue = 28;
        }else if (oldValue == 75) {
            newValue = 33;
        }else if (oldValue >83 || oldValue <76){
            if (oldValue <= 71) {
                newValue = 10;
            }else {
                newValue = 100;
            }
        }else{
            newValue = (100) - ((83 - oldValue) * 9);
        }

        return newValue;

    }
    /**
     * 处理与打印机数据交互
     *
     * @param isDeviceInfo   是否 获取设备信息
     * @param handler        处理Task回调
     * @param onDeviceInfoListener output 数据
     * @param onBluetoothListener 蓝牙监听
     */
    public void hand(final boolean isDeviceInfo, Handler handler, OnDeviceInfoListener onDeviceInfoListener, OnBluetoothListener onBluetoothListener) {
        this.listenerHand = onDeviceInfoListener;

        BluetoothUtil.getInstance().setBluetoothListener(onBluetoothListener);
        if(GTX.getConnectDevice()!=null) {
            String name = GTX.getConnectDevice().getName();
            // Only a connected device with a non-empty name lacking this prefix is sent a command;
            // otherwise isDeviceInfo keeps its old value and the wait below still runs.
            if (!TextUtils.isEmpty(name)&&!name.startsWith("Cubinote-")) {
                this.isDeviceInfo = isDeviceInfo;
                if (isDeviceInfo) {
                    Logger.debug("获取设备信息");
                    BluetoothUtil.getInstance().write(CommandBuilder.buildInitCommand());
                } else {
                    BluetoothUtil.getInstance().write(CommandBuilder.buildQueryLabelCommand());
                }
                Logger.info("发送数据 获取设备信息 isDeviceInfo："+isDeviceInfo);
            }
        }else{
            // result still holds the previous call's value here, so with no device after a timeout
            // the timeout is reported at once.
            if(result ==GTXKey.RESULT.COMMON_TIME_OUT){
                Logger.error("握手任务：设置超时");
                handler.sendMessage(handler.obtainMessage(TaskControl.HANDLE));
                return;
            }
        }


        // Up to 150 polls of 100 ms, about 15 s; the loop ends when sendToMain changes result or
        // whileEnable is cleared.
        int timeOut = 0;
        result = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
        whileEnable = true;
        while (whileEnable) {
            try {
                Thread.sleep(100);
                timeOut++;
                if (result != GTXKey.RESULT.COMMON_UNKNOWN_ERROR || timeOut >= 150) {
                    if (result == GTXKey.RESULT.COMMON_UNKNOWN_ERROR) {
                        result = GTXKey.RESULT.COMMON_TIME_OUT;
                    }
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        // The posted message has no bytes, so sendToMain keeps TIME_OUT and reports a null
        // response; after stopHand, result stays COMMON_UNKNOWN_ERROR and nothing is posted.
        if (result == GTXKey.RESULT.COMMON_TIME_OUT) {
            Logger.error("握手任务：设置超时");
            handler.sendMessage(handler.obtainMessage(TaskControl.HANDLE));
        }
    }

    public void setTurnsNum(long num){
        turnsNum = num;
    }

    /**
     * 返回结果 到listenerHand
     */
    public void sendToMain(byte[] bytesData) {
        GTXDeviceInfo response = null;
        Logger.info("返回数据 isDeviceInfo："+isDeviceInfo+Arrays.toString(bytesData));
        // A timed-out request stays TIME_OUT; otherwise the result is FAIL unless the reply has at
        // least 7 bytes.
        if (result != GTXKey.RESULT.COMMON_TIME_OUT) {
            result = GTXKey.RESULT.COMMON_FAIL;
            if (bytesData != null && bytesData.length >= 7) {
                if (isDeviceInfo) {
                    int percent = -1;
                    if(GTX.getConnectDevice()!=null){
                        String name = GTX.getConnectDevice().getName();
                        if(isTypeTeenOrGoProC(name)){
                            Logger.debug("teen类型设备");
                            // For the first name in the list, a byte 0 of 15 or more means byte 3
                            // is used as the percent directly.
                            if("XiaoYuan-T2SE".equals(name)&&bytesData[0]>=15){
                                percent = bytesData[3];
                            }else {
                                percent = getNewElectricValue(bytesData[3]);
                            }
                        }else if("QUAVERO G4HD C".equals(name)) {
                            percent = getG4HDCElectricValue(bytesData[3]);
                        }else {
                            if( mMap!= null){
                                // Java bytes are signed, so a raw value above 127 arrives
                                // negative, misses the table and ends at 10 below.
                                Integer integer = mMap.get((int) bytesData[3]);
                                if (integer != null) {
                                    percent = integer.intValue();
                                }
                            }
                        }
                    }

                    Logger.debug("  电量 "+ percent);
                    // -1 means no curve applied, including when no device is connected; e.g. an
                    // unlisted 82 goes through countElectricity and gives 100.
                    if (percent == -1){
                        if(bytesData[3] <= 71){
                            percent = 10;
                        }else{
                            percent = countElectricity(bytesData[3]);
                        }
                    }


                    // Byte 0 is read in tenths, e.g. 25 becomes 2.5; byte 2 is true only when it
                    // equals 1, and byte 6 is passed before byte 5.
                    float deviceTemperature = (bytesData[0]/10f);
                    response = new GTXDeviceInfo(bytesData[0], deviceTemperature+"", bytesData[1], bytesData[2] == 1, percent,turnsNum,timestamp,bytesData[6],bytesData[5]);

                } else {
                    response = new GTXDeviceInfo(ByteUtils.bytesToShort(bytesData));
                }
                result = GTXKey.RESULT.COMMON_SUCCESS;
            }
        }
        // Ends the wait loop in hand and frees the HANDLE slot so the timer can start another one.
        whileEnable = false;
        TaskControl.getTaskControl().taskQueue[TaskControl.HANDLE] = TaskControl.LEISURE;

        if (listenerHand != null) {
            listenerHand.returnResult(result, response);
        }
    }

    public void setTimestamp(String timestamp){
        Logger.debug("timeStamp "+ timestamp);
        this.timestamp = timestamp;
    }

    /**
     * Abandons the handshake without a callback and frees the HANDLE slot; the wait loop exits at
     * its next check.
     */
    public void stopHand() {
        Logger.error("握手任务：任务强制关闭");
        listenerHand = null;
        whileEnable = false;

        TaskControl.getTaskControl().taskQueue[TaskControl.HANDLE] = TaskControl.LEISURE;
    }

    /**
     * Exact, case-sensitive match against seven names; a null name gives false.
     */
    private boolean isTypeTeenOrGoProC(String name) {
        return  "XiaoYuan-T2SE".equals(name) ||"QUAVERO Teen".equals(name) ||"QUAVERO GO PRO C".equals(name)||
                "YDO032".equals(name)||"YDO041".equals(name)||"Baidu Translate Printer".equals(name)||"YDO042".equals(name);
    }

}
