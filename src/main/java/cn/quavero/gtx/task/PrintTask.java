/*
 * Sends a print job to the connected printer and blocks until it finishes: print formats the
 * elements through one of two senders, then every 100 ms polls printResultCode, which the packet
 * listener updates from another thread. The wait ends on success, cancellation, disconnect or
 * timeout, and then a PRINT message makes sendToMain deliver the code once and reset state for the
 * next job.
 */
package cn.quavero.gtx.task;

import android.os.Handler;
import android.text.TextUtils;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScrip;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.PrintPacketManager;
import cn.quavero.gtx.util.BlePrinter;
import cn.quavero.gtx.util.Logger;

/**
 * 处理打印数据
 */
public class PrintTask {
    OnCodeListener printListener;
    int count = 0;
    /** 打印完成 / 出错 代码*/
    int printResultCode = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    public static int timeOutCount;
    boolean whileEnable = true;

    static PrintTask printTask;
    public static PrintTask getPrintTask(){
        if(printTask == null){
            printTask = new PrintTask();
        }
        return printTask;
    }

    public void print(GTXScrip gtxScrip, Handler handler,OnCodeListener onCodeListener,OnBluetoothListener listener) {
        this.printListener = onCodeListener;
        // An empty script returns before any message is posted, so no result is delivered for it.
        if (gtxScrip == null || gtxScrip.getScripElements() == null || gtxScrip.getScripElements().size() <= 0) {
            return;
        }
        // 600 ticks of 100 ms give a 60 s window, which restarts whenever a single package
        // completes.
        timeOutCount = 600;
        // 设置监听
        BluetoothUtil.getInstance().setBluetoothListener(listener);
        if(GTX.getConnectDevice()!=null) {
            String name = GTX.getConnectDevice().getName();
            // Names with this prefix use PrintPacketManager; all other names use BlePrinter.
            if (!TextUtils.isEmpty(name)&&name.startsWith("Cubinote-")){
                PrintPacketManager.getInstance().format(gtxScrip.getScripElements());
            }else{
                BlePrinter.printElements(gtxScrip.getScripElements());
            }
            whileEnable = true;
        }else{
            // With no device the loop is skipped and FAIL is posted.
            whileEnable = false;
            printResultCode=GTXKey.RESULT.COMMON_FAIL;
        }
        Logger.info("打印任务：超时设定，"+ timeOutCount/10+"s");
        while (whileEnable) {
            if (BlePrinter.cancelled || count >= timeOutCount) {
                break;
            }
            if (printResultCode ==GTXKey.RESULT.COMMON_SUCCESS) {
                break;
            }
            try {
                Thread.sleep(100);
                count += 1;
                if(GTXKey.RESULT.COMMON_SINGLE_PKG_SUCCESS==printResultCode){//接收到一包完成
                    count=0;//重置复位
                    Logger.info("接收到一包打印完成,重置复位");
                    printResultCode =GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Any Bluetooth state other than 3 ends the wait with FAIL.
            if (BluetoothUtil.getInstance().getState() != 3) {
                Logger.info("连接已经断开");
                printResultCode = GTXKey.RESULT.COMMON_FAIL;
                //连接已经断开
                break;
            }
        }
        // Only a code still unknown at the limit becomes TIME_OUT; a cancelled print keeps
        // whatever code it had.
        if (printResultCode == GTXKey.RESULT.COMMON_UNKNOWN_ERROR && count>=timeOutCount) {
            printResultCode = GTXKey.RESULT.COMMON_TIME_OUT;
            Logger.error("打印任务：任务超时");
        }
        // Always posted, so sendToMain runs on the handler thread and frees the PRINT slot.
        handler.sendMessage(handler.obtainMessage(TaskControl.PRINT));
    }

    public void interruptPrint(){
        BlePrinter.cancelled = true;
    }



    /**
     * 结果  反馈程序
     */
    public void sendToMain() {
        // Resets the count and clears the queued script before freeing the PRINT slot, then
        // reports once and restores COMMON_UNKNOWN_ERROR so the next print starts waiting afresh.
        count = 0;
        TaskControl.getTaskControl().readyPrintScrip = null;

        TaskControl.getTaskControl().taskQueue[TaskControl.PRINT] = TaskControl.LEISURE;

        if (printListener != null) {
            printListener.returnResult(printResultCode);
            printListener=null;
        }

        printResultCode = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    }

    /**
     * Same cleanup as sendToMain without a callback; the wait loop ends at its next check and
     * still posts PRINT, which then reaches no listener.
     */
    public void  stopPrint() {
        Logger.error("打印任务：任务关闭");
        count = 0;
        TaskControl.getTaskControl().readyPrintScrip = null;
        TaskControl.getTaskControl().taskQueue[TaskControl.PRINT] = TaskControl.LEISURE;
        printListener = null;
        whileEnable = false;
        printResultCode = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    }

}
