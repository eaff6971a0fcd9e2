/*
 * Applies one printer setting: setting writes a command built from a type and a value, then blocks
 * and polls result for up to 10 s. Meanwhile sendToMain, run on the handler thread when the reply
 * or timeout message arrives, decides the outcome, notifies the listener and frees the SETTING
 * slot. stopSetting abandons the wait without a callback.
 */
package cn.quavero.gtx.task;

import android.os.Handler;

import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.CommandBuilder;
import cn.quavero.gtx.util.Logger;

public class SettingTask {
    OnCodeListener settingListener;
    int result = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    boolean whileEnable=true;

    static SettingTask settingTask;
    public static SettingTask getSettingTask(){
        if(settingTask == null){
            settingTask = new SettingTask();
        }
        return settingTask;
    }
    public void setting(int [] settingTypeAndSettingNum, Handler handler,OnCodeListener onCodeListener,OnBluetoothListener listener) {
        this.settingListener = onCodeListener;
        // 设置监听
        BluetoothUtil.getInstance().setBluetoothListener(listener);
        Logger.debug("SettingTask  setListener "+listener);
        // Index 0 is the setting type and index 1 its value; a failure while building or writing
        // the command is only printed, and the wait below still runs.
        int timeOut = 0;
        try {
            BluetoothUtil.getInstance().write(CommandBuilder.buildSettingCommand(settingTypeAndSettingNum[0], settingTypeAndSettingNum[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset after the write; the loop polls every 100 ms for 100 ticks, about 10 s, and leaves
        // early once sendToMain changes result or whileEnable is cleared.
        result = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
        whileEnable = true;
        while (whileEnable) {
            try {
                Thread.sleep(100);
                timeOut++;
                if (result!=GTXKey.RESULT.COMMON_UNKNOWN_ERROR||timeOut >= 100) {
                    if(result ==GTXKey.RESULT.COMMON_UNKNOWN_ERROR){
                        result=GTXKey.RESULT.COMMON_TIME_OUT;
                    }
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.warn("设置任务：设置等待结束");
        if (result == GTXKey.RESULT.COMMON_TIME_OUT) {
            Logger.error("设置任务：设置超时");
            // Message SETTING has no bytes attached, so sendToMain keeps -1003.
            handler.sendMessage(handler.obtainMessage(TaskControl.SETTING));
        }
    }


    public void sendToMain(byte[] bytesData) {
        if (settingListener != null) {
            if(result !=GTXKey.RESULT.COMMON_TIME_OUT){
                result =GTXKey.RESULT.COMMON_FAIL;
                // Only a reply whose first byte is 1 is SUCCESS; null, empty or any other first
                // byte gives FAIL.
                if(bytesData!= null&&bytesData.length>0&&bytesData[0]==1){
                    result =GTXKey.RESULT.COMMON_SUCCESS;
                }else{
                    Logger.debug("  sendToMain enter  ");
                }
            }

            settingListener.returnResult(result);
        }
        // Runs even without a listener, so the SETTING slot is always freed.
        TaskControl.getTaskControl().readySetting = new int[2];
        TaskControl.getTaskControl().taskQueue[TaskControl.SETTING] = TaskControl.LEISURE;
    }


    public void stopSetting() {
        // Drops the listener and ends the wait loop at its next check; nothing is posted, since
        // result stays COMMON_UNKNOWN_ERROR.
        settingListener = null;
        whileEnable = false;
        TaskControl.getTaskControl().readySetting = new int[2];
        TaskControl.getTaskControl().taskQueue[TaskControl.SETTING] = TaskControl.LEISURE;
    }
}
