package cn.quavero.gtx.task;

import android.os.Handler;

import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.CommandBuilder;
import cn.quavero.gtx.util.Logger;

public class SettingTask {
    OnCodeListener settingListener;
    int result = -1000;
    boolean whileEnable=true;

    static SettingTask settingTask;
    public static SettingTask getSettingTask(){
        if(settingTask == null){
            settingTask = new SettingTask();
        }
        return settingTask;
    }
    /**
     * The array must hold a setting type at index 0 and a value at index 1; a shorter one fails
     * inside the try and then waits for the full timeout.
     */
    public void setting(int [] settingTypeAndSettingNum, Handler handler,OnCodeListener onCodeListener,OnBluetoothListener listener) {
        this.settingListener = onCodeListener;
        // 设置监听
        BluetoothUtil.getInstance().setBluetoothListener(listener);
        Logger.debug("SettingTask  setListener "+listener);
        int timeOut = 0;
        try {
            BluetoothUtil.getInstance().write(CommandBuilder.buildSettingCommand(settingTypeAndSettingNum[0], settingTypeAndSettingNum[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = -1000;
        whileEnable = true;
        while (whileEnable) {
            try {
                Thread.sleep(100);
                timeOut++;
                // 100 ticks of 100 ms give about 10 s.
                if (result!=-1000||timeOut >= 100) {
                    if(result ==-1000){
                        result=-1003;
                    }
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger.warn("设置任务：设置等待结束");
        if (result == -1003) {
            Logger.error("设置任务：设置超时");
            // Message SETTING has no bytes attached, so sendToMain keeps -1003.
            handler.sendMessage(handler.obtainMessage(TaskControl.SETTING));
        }
    }


    public void sendToMain(byte[] bytesData) {
        if (settingListener != null) {
            // Success only when byte 0 equals 1; an empty or null reply gives -1004.
            if(result !=-1003){
                result =-1004;
                if(bytesData!= null&&bytesData.length>0&&bytesData[0]==1){
                    result =1;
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
        settingListener = null;
        whileEnable = false;
        TaskControl.getTaskControl().readySetting = new int[2];
        TaskControl.getTaskControl().taskQueue[TaskControl.SETTING] = TaskControl.LEISURE;
    }
}
