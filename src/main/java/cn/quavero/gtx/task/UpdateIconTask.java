/*
 * Sends data to the device over Bluetooth in three ways chosen by updataIcon: a null payload
 * clears an icon with command 0x0D, imgIndex and printNum both 0 send the bytes once as user info
 * with command 0x0E, and anything else streams an image with command 0x0C. An image goes as header
 * packet 0, then 1024-byte slices, in the order set by the static currPacketCoding.
 * checkReturnRead validates replies, and result or sendDataPacket report the outcome to the static
 * listener. stopTask clears the image state, frees the UPDATA_ICON slot in TaskControl and cancels
 * the 60-second timeout, but leaves the packet counters and listener in place.
 */
package cn.quavero.gtx.task;

import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnCodeListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.ByteUtils;
import cn.quavero.gtx.util.CommandBuilder;
import cn.quavero.gtx.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class UpdateIconTask {



    /**
     * One listener shared by all instances and static methods; every outcome, including the
     * timeout from the timer thread, goes here.
     */
    static OnCodeListener resultListner;
    /**
     * Icon slot sent in the image header and the clear packet.
     */
    static int imgIndex;
    /**
     * 单个数据包长度
     */
    static int singlePacketLen = 1024;
    /**
     * 数据包数组
     */
    static byte[] updataData;
    /**
     * 当前包号
     */
    public static int currPacketCoding;

    /**
     * For images, data slices plus one; for clearing and user info it is 1.
     */
    public static int allPacketNum;
    static UpdateIconTask updateIconTask;
    /**
     * Sent as the second header data byte after imgIndex.
     */
    static int printNum;

    /**
     * One-shot 60-second timeout; only stopTask cancels it.
     */
    private static Timer timer;


    /**
     * 解析接收到的包数据
     *
     * @param data
     * @return
     */
    public static boolean checkReturnRead(byte[] data) {
        // Packet number from the first two bytes, low byte first; the third byte is the status,
        // and only 0x01 with a matching number counts as success.
        int index = data[0] + data[1] * 256;
        boolean isTure = data[2] == 0x01 && index == currPacketCoding;
        Logger.debug("解析包号：" + index + " 当前包是否成功：" + data[2] + " 自定义图标指令返回-->" + ByteUtils.bytesToHexString(data));
        return isTure;

    }

    /**
     * 获取升级任务类
     *
     * @return
     */
    public static UpdateIconTask getUpdateIconTask() {
        // Lazily creates one shared instance; all packet state is static anyway.
        if (updateIconTask == null) {
            updateIconTask = new UpdateIconTask();
        }
        return updateIconTask;
    }


    /**
     * 清除图标
     *
     * @param index
     */
    public void clearIcon(int index, OnCodeListener resultListner) {
        Logger.verbose("clearIcon()");
        // Clearing is a single packet numbered 0 with total 1.
        currPacketCoding = 0;
        UpdateIconTask.resultListner = resultListner;
        imgIndex = index;
        allPacketNum = 1;
        sendClerData();
    }

    /**
     * 设置用户信息
     *
     * @param data
     */
    public void saveUserInfo(byte[] data, OnCodeListener resultListner) {
        // User info is also one packet, numbered 0 with total 1.
        currPacketCoding = 0;
        UpdateIconTask.resultListner = resultListner;
        allPacketNum = 1;
        sendUserInfo(data);
        Logger.verbose("saveUserInfo()");
    }

    public static void sendUserInfo(byte[] data) {
        currPacketCoding = 0;
        byte[] CMD = {0x0E};
        byte[] currentIndex = new byte[2];
        // The % and / by 0x00FF split a number into two bytes, low first; for numbers below 255,
        // e.g. 3, this gives 03 00.
        currentIndex[0] = (byte) (currPacketCoding % 0x00FF);
        currentIndex[1] = (byte) (currPacketCoding / 0x00FF);
        byte[] total = new byte[2];
        total[0] = (byte) (allPacketNum % 0x00FF);
        total[1] = (byte) (allPacketNum / 0x00FF);
        // Payload: packet number, total, then the caller's bytes unchanged.
        byte[] sen = CommandBuilder.concatBytes(new byte[][]{currentIndex, total, data});
        byte[] senData = CommandBuilder.buildCommandPacket(CMD, sen);
        Logger.debug("发送userId" + ByteUtils.bytesToHexString(senData));
        BluetoothUtil.getInstance().write((senData));
    }

    /**
     * 发送自动图标数据
     */
    public static void sendDataPacket() {
        byte[] CMD = {0x0C};
        byte[] currentIndex = new byte[2];
        currentIndex[0] = (byte) (currPacketCoding % 0x00FF);
        currentIndex[1] = (byte) (currPacketCoding / 0x00FF);
        // A negative packet number aborts: the task is stopped and COMMON_FAIL reported.
        if (currPacketCoding < 0) {
            stopTask();
            resultListner.returnResult(GTXKey.RESULT.COMMON_FAIL);
            return;
        }
        if (currPacketCoding == 0) {// 第一帧
            // Header data: imgIndex and printNum, each cut to one byte.
            byte[] data = new byte[2];
            data[0] = (byte) imgIndex;
            data[1] = (byte) printNum;
            byte[] total = new byte[2];
            total[0] = (byte) (allPacketNum % 0x00FF);
            total[1] = (byte) (allPacketNum / 0x00FF);
            byte[] sen = CommandBuilder.concatBytes(new byte[][]{currentIndex, total, data});
            byte[] senData = CommandBuilder.buildCommandPacket(CMD, sen);
            BluetoothUtil.getInstance().write((senData));
            Logger.debug(allPacketNum + "第几包：" + currPacketCoding + "  发送数据：" + ByteUtils.bytesToHexString(senData));
            return;
        }
        if (currPacketCoding < allPacketNum) {
            // Packet n carries bytes from (n-1)*1024, the last one shorter; with 3000 bytes,
            // packet 3 starts at 2048 and is 952 bytes.
            int lastLen = updataData.length - (currPacketCoding - 1) * singlePacketLen;
            Logger.debug("数据总长度：" + updataData.length + "lastLen:" + lastLen);
            int len = Math.min(lastLen, singlePacketLen);
            byte[] data = new byte[len];
            System.arraycopy(updataData, (currPacketCoding - 1) * singlePacketLen, data, 0, data.length);
            // The first slice goes out with bytes 22 to 25 replaced by 0xFF minus each byte; that
            // slice must be at least 26 bytes long or these writes throw.
            if (currPacketCoding == 1) {// 第一个数据包  把第22-25字节取反
                data[22] = (byte) (0xFF - data[22]);
                data[23] = (byte) (0xFF - data[23]);
                data[24] = (byte) (0xFF - data[24]);
                data[25] = (byte) (0xFF - data[25]);
            }
            byte[] sen = CommandBuilder.concatBytes(new byte[][]{currentIndex, data});
            byte[] senData = CommandBuilder.buildCommandPacket(CMD, sen);
            BluetoothUtil.getInstance().write((senData));
            Logger.debug(allPacketNum + "第几包：" + currPacketCoding + "  发送数据：" + ByteUtils.bytesToHexString(data));
        }
        // When the number reaches allPacketNum, one past the last slice, nothing is sent; success
        // is reported and the task stopped.
        if (currPacketCoding == allPacketNum) {
            Logger.debug("设置成功");
            resultListner.returnResult(GTXKey.RESULT.SEND_SUCCESS);
            stopTask();
        }
    }

    /**
     * 发送清除图标数据
     */
    public static void sendClerData() {
        byte[] CMD = {0x0D};
        byte[] currentIndex = new byte[2];
        currentIndex[0] = (byte) (currPacketCoding % 0x00FF);
        currentIndex[1] = (byte) (currPacketCoding / 0x00FF);
        if (currPacketCoding < 0) {
            stopTask();
            resultListner.returnResult(GTXKey.RESULT.COMMON_FAIL);
            return;
        }
        // Only packet 0 is ever sent: number, total and imgIndex; any other nonnegative number
        // sends nothing.
        if (currPacketCoding == 0) {// 第一帧
            byte[] data = new byte[1];
            data[0] = (byte) imgIndex;
            byte[] total = new byte[2];
            total[0] = (byte) (allPacketNum % 0x00FF);
            total[1] = (byte) (allPacketNum / 0x00FF);
            byte[] sen = CommandBuilder.concatBytes(new byte[][]{currentIndex, total, data});
            byte[] senData = CommandBuilder.buildCommandPacket(CMD, sen);
            Logger.debug("清除自定义图标：" + ByteUtils.bytesToHexString(senData));
            BluetoothUtil.getInstance().write((senData));
            return;
        }
    }

    /**
     * 统计总包数
     *
     * @param bytes
     * @return
     */
    public int countPacketForBytes(byte[] bytes) {
        // Ceiling division; null or empty input gives 0, and 1025 bytes give 2.
        int count = 0;
        if (bytes != null && bytes.length > 0) {
            count = bytes.length / singlePacketLen;
            if (bytes.length % singlePacketLen != 0) {
                count++;
            }
        }
        return count;
    }


    public void sendToMain(byte[] bytes) {
        // The last reply byte is taken as the result code.
        result(bytes[bytes.length - 1]);

    }

    public void result(int resultCode) {
        Logger.debug(currPacketCoding + "sendToMain()" + allPacketNum);
        // Reports only once every packet has been sent, 1 meaning SEND_SUCCESS and anything else
        // COMMON_FAIL; stopTask runs on every call, even before the last packet.
        if (currPacketCoding == allPacketNum) {
            Logger.debug("自定义图标接口回调结果" + resultCode);
            if (resultCode == 1) {
                resultListner.returnResult(GTXKey.RESULT.SEND_SUCCESS);
            } else {
                resultListner.returnResult(GTXKey.RESULT.COMMON_FAIL);
            }
            TaskControl.getTaskControl().taskQueue[TaskControl.UPDATA_ICON] = TaskControl.LEISURE;
        }

        stopTask();
    }


    public void setResultListner(OnCodeListener resultListner) {
        // Writes the static field, so the listener is shared by all instances.
        this.resultListner = resultListner;
    }

    public void updataIcon(byte[] updataData, int imgIndex, int printNum, OnCodeListener resultListner) {
        // A null payload means clearing the icon at imgIndex.
        if (updataData == null) {
            clearIcon(imgIndex, resultListner);
            return;
        }
        // imgIndex and printNum both 0 send the payload as user info instead of an image.
        if (imgIndex == (byte) 0x00 && printNum == 0x00) {
            saveUserInfo(updataData, resultListner);
            return;
        }
        currPacketCoding = 0;
        this.resultListner = resultListner;
        if (updataData.length > 0) {
            this.updataData = updataData;
            this.imgIndex = imgIndex;
            this.printNum = printNum;
            // e.g. 3000 bytes give 3 slices and allPacketNum 4.
            allPacketNum = countPacketForBytes(updataData) + 1;
            Logger.debug("总包数：" + allPacketNum);
            // More than 0x51 packets, that is over 80 slices or 81920 bytes, is refused with -1006
            // before anything is sent.
            if (allPacketNum > 0x51) {
                UpdateIconTask.resultListner.returnResult(-1006);
                stopTask();
                return;
            }
            // Fires once after 60 seconds unless stopTask cancels it first; nothing here restarts
            // it per packet.
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    UpdateIconTask.resultListner.returnResult(GTXKey.RESULT.COMMON_TIME_OUT);
                    stopTask();
                }
            };
            timer.schedule(task, 60000);
            sendDataPacket();
        } else {
            // An empty array reports -1007 and stops without sending anything.
            UpdateIconTask.resultListner.returnResult(-1007);
            Logger.debug("图片数据为空");
            stopTask();
        }

    }


    public OnCodeListener getResultListner() {
        return resultListner;
    }

    public static void stopTask() {
        // Resets TaskControl's readySetting and frees the UPDATA_ICON slot; currPacketCoding,
        // allPacketNum and the listener keep their values.
        TaskControl.getTaskControl().readySetting = new int[2];
        updataData = null;
        imgIndex = 0;
        printNum = 0;
        TaskControl.getTaskControl().taskQueue[TaskControl.UPDATA_ICON] = TaskControl.LEISURE;
        if (timer != null) {
            timer.cancel();
        }
    }
}
