/*
 * Downloads a firmware image over HTTPS into the app's files directory, loads it into a static
 * byte array and streams it to the device over Bluetooth as command 0x05 packets. startUpdate runs
 * the steps in order: loadingFw downloads and reads the file while isLoadingFw blocks sending,
 * then installFw computes the packet count and version bytes, clears the flag and sends packet 0.
 * Packet 0 is a header, packets 1 to allPacketNum-1 carry 1024-byte slices, and packet
 * allPacketNum carries only its number; the static currPacketCoding selects which one goes out.
 * checkReturnRead validates replies, sendToMain turns the packet number into progress, and a
 * 2-second timer reports a timeout when sendCallBack stays silent for six ticks.
 */
package cn.quavero.gtx.task;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.listener.OnUpdateFwListener;
import cn.quavero.gtx.util.BluetoothUtil;
import cn.quavero.gtx.util.ByteUtils;
import cn.quavero.gtx.util.CommandBuilder;
import cn.quavero.gtx.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

/**
 * Describe: 升级固件包任务 <br>
 */
@SuppressWarnings("ALL")
public class UpdateFwTask {


    /**
     * 下载固件包
     */
    public final static int taskCode_downLoad = 1;
    /**
     * 安装固件包
     */
    public final static int taskCode_install = 2;


    /**
     * Target firmware version; installFw packs it into four little-endian bytes for the header
     * packet.
     */
    int newVersion;

    /**
     * 单个数据包长度
     */
    static int singlePacketLen = 1024;
    /**
     * 数据包数组
     */
    static byte[] bytesUpdateDat;
    /**
     * 版本号
     */
    static byte[] bytesVersion;

    OnUpdateFwListener updateFwListener;

    /**
     * Number of the packet to send next and to expect in the device's reply; 0 selects the header
     * and allPacketNum the final packet.
     */
    public static int currPacketCoding = 0;

    /**
     * Data slice count plus one, so the final packet number sits one past the last data slice.
     */
    public static int allPacketNum;

    public static final int UPDATE_FW_FAIL = 444;


    /**
     * While true, sendPkg returns without sending; startUpdate sets it before the download, and
     * installFw or the timeout clears it.
     */
    public static boolean isLoadingFw;

    public static boolean isUpdating;

    /**
     * Code handed to the listener: taskCode_downLoad while downloading, taskCode_install while
     * sending packets, or a failure or timeout code.
     */
    int result = UpdateFwTask.UPDATE_FW_FAIL;


    static UpdateFwTask updateFwTask;

    String urlPath;

    Context mContext;

    boolean whileEnable = true;

    /**
     * Content length reported by the server; loadingFw accepts the local file only when it is at
     * least this long.
     */
    int urlFileLeng;

    /**
     * Timer ticks since the last sendCallBack; sendCallBack resets it to 0, so each progress
     * report restarts the timeout window.
     */
    int timeCount = 0;
    Timer timer;


    /**
     * 判断接收的蓝牙数据是否正确
     *
     * @param returnRead
     * @return
     */
    public static boolean checkReturnRead(byte[] returnRead) {
        // The first two reply bytes hold the packet number the device confirms and the third byte
        // is its status; only status 1 with a number equal to currPacketCoding counts as success.
        short recePackageCoding = ByteUtils.bytesToShort(returnRead);
        Logger.info(" 接收到的数据  " + Arrays.toString(returnRead) + " 校验包号 " + recePackageCoding);
        if (returnRead[2] == 1 && recePackageCoding == currPacketCoding) {// 接收到的数据校验成功


            Logger.info("包号正确");
            return true;
        }
        return false;
    }

    /**
     * 获取升级任务类
     *
     * @return
     */
    public static UpdateFwTask getUpdateFwTask() {
        // Lazily creates one shared instance; the packet state it works on is static anyway.
        if (updateFwTask == null) {
            updateFwTask = new UpdateFwTask();
        }
        return updateFwTask;
    }

    /**
     * 安装固件包
     */
    private void installFw() {
        // Numbering restarts at the header packet.
        currPacketCoding = 0;
        if (bytesUpdateDat != null && bytesUpdateDat.length > 0) {// 如果固件存在，并且大于0
            // Ceiling of length/1024 data packets plus one final packet; e.g. 2500 bytes gives 3
            // data packets and allPacketNum 4.
            allPacketNum = countPacketForBytes(bytesUpdateDat) + 1;
            Logger.info(" 总包数  " + allPacketNum);
            byte[] temp = new byte[4];
            // The % 0xFF00 only removes multiples of 256, so each cast still yields the low byte
            // of the shifted value; version 0x0102 becomes 02 01 00 00.
            temp[0] = (byte) (newVersion % 0xFF00);
            temp[1] = (byte) ((newVersion >> 8) % 0xFF00);
            temp[2] = (byte) ((newVersion >> 16) % 0xFF00);
            temp[3] = (byte) ((newVersion >> 24) % 0xFF00);
            bytesVersion = temp;
            // The flag must be cleared before sendPkg, otherwise sendPkg returns without sending
            // packet 0.
            isLoadingFw = false;// 设置固件更新开始
            sendPkg();
        }
    }

    /**
     * 加载固件
     */
    private void loadingFw() {
        FileInputStream is;
        bytesUpdateDat = null;
        try {
            // getFileFromServer blocks on the calling thread until the whole body is written, and
            // returns null when external storage is not mounted.
            File localFile = getFileFromServer();// 获取固件包，存入本地
            // A shorter file means the download ended early; bytesUpdateDat then stays null and
            // installFw sends nothing.
            if (localFile != null && localFile.length() >= urlFileLeng) {// 如果本地有存储成功了，本地大小必须超过总大小才行
                is = new FileInputStream(localFile);
                bytesUpdateDat = readInputStream(is);
                Logger.info("  总数据字节数  " + bytesUpdateDat.length);
                result = taskCode_downLoad;
                return;
            }
            result = (UPDATE_FW_FAIL);
        } catch (Exception e) {
            // Any exception during download or read leaves bytesUpdateDat null and result set to
            // UPDATE_FW_FAIL.
            result = (UPDATE_FW_FAIL);
            e.printStackTrace();
        }
    }

    /**
     * 获取字节数组
     *
     * @param inStream
     * @return 字节数组
     */
    public static byte[] readInputStream(InputStream inStream) {
        // Copies the stream in 1 KB chunks until read returns -1 and closes it; a null stream
        // yields an empty array, and an IOException returns whatever was copied before it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            if (inStream != null) {
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            }
            bos.close();
            if (inStream != null) {
                inStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * 发送当前包
     */
    public static void sendPkg() {

        // Static and driven only by static fields, so any caller can trigger the packet that
        // currPacketCoding selects.
        Logger.debug(" isLoadingFw  " + isLoadingFw);
        if (isLoadingFw) {
            return;
        }

        Logger.debug(allPacketNum + "  sendUpgradePacket发送当前升级包数:" + currPacketCoding + "  总包数 " + allPacketNum);
        if (bytesUpdateDat == null) {
            return;
        }
        byte[] pkg = null;
        byte[] order = {0x05};
        // Every packet begins with the current packet number as encoded by ByteUtils.intToBytes.
        byte[] bytesPackageCoding = ByteUtils.intToBytes(currPacketCoding);


        // 如果是开始包，需要发送格式 0x05 0x00 0x00(数据包编号) 总包数 版本 升级
        if (currPacketCoding == 0) {
            byte[] bytesAllPack = new byte[2];
            // Header payload: packet number, allPacketNum as two little-endian bytes, image length
            // as four bytes using the same low-byte extraction as the version, then the version
            // bytes from installFw.
            bytesAllPack[0] = (byte) (allPacketNum & 0xFF);
            bytesAllPack[1] = (byte) ((allPacketNum >> 8) & 0xFF);
            int length = bytesUpdateDat.length;
            byte[] bytesDatLen = new byte[4];
            bytesDatLen[0] = (byte) (length % 0xFF00);
            bytesDatLen[1] = (byte) ((length >> 8) % 0xFF00);
            bytesDatLen[2] = (byte) ((length >> 16) % 0xFF00);
            bytesDatLen[3] = (byte) ((length >> 24) % 0xFF00);
            pkg = CommandBuilder.concatBytes(new byte[][]{bytesPackageCoding, bytesAllPack, bytesDatLen, bytesVersion});
            order = CommandBuilder.buildCommandPacket(order, pkg);
            BluetoothUtil.getInstance().write((order));
            Logger.info(" 发送FW第一包------- ");
            return;
        }
        // The final packet carries no image data, only its number, marking the end of the
        // transfer.
        if (currPacketCoding == allPacketNum) {// 最后一包
            order = CommandBuilder.buildCommandPacket(order, bytesPackageCoding);
            BluetoothUtil.getInstance().write((order));// 最后一包


            Logger.info(" 发送FW最后一包------- ");
            return;
        }
        // 普通包计算包长度
        if (currPacketCoding < allPacketNum) {// 不是最后一包

            Logger.info(" 发送FW 第 " + currPacketCoding + " 包 ");
            // Packet n carries bytes from (n-1)*1024; with 2500 bytes, packets 1 and 2 are full
            // 1024, and packet 3 starts at 2048 with lastLen 452, so it is 452 bytes long.
            int lastLen = bytesUpdateDat.length - (currPacketCoding - 1) * singlePacketLen;
            Logger.info("  lase Len  " + lastLen);
            byte[] bytesSinglePackage = new byte[Math.min(lastLen, singlePacketLen)];
            Logger.info("this pkg data len  " + bytesSinglePackage.length);
            System.arraycopy(bytesUpdateDat, (currPacketCoding - 1) * singlePacketLen, bytesSinglePackage, 0, bytesSinglePackage.length);
            bytesSinglePackage = CommandBuilder.concatBytes(new byte[][]{bytesPackageCoding, bytesSinglePackage});
            order = CommandBuilder.buildCommandPacket(order, bytesSinglePackage);
            Logger.info("  当前包号  " + ByteUtils.bytesToShort(bytesPackageCoding));
            Logger.debug("发送升级包：" + ByteUtils.bytesToHexString(order));
            BluetoothUtil.getInstance().write(order);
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
        // Ceiling division by singlePacketLen; null or empty input gives 0, 2048 bytes give 2 and
        // 2049 give 3.
        int count = 0;
        if (bytes != null && bytes.length > 0) {
            count = bytes.length / singlePacketLen;
            if (bytes.length % singlePacketLen != 0) {
                count++;
            }
        }
        return count;
    }


    /**
     * 从服务器获取固件包，存入本地
     */
    public File getFileFromServer() throws IOException {
        // Progress callbacks during the download report taskCode_downLoad.
        result = taskCode_downLoad;
        // Downloads only when external storage is mounted; otherwise returns null, which loadingFw
        // treats as failure.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //        步骤1：创建一个url对象
            URL url = new URL(urlPath);
            //        步骤2:获取HttpsURLConnection对象
            HttpsURLConnection conn = (HttpsURLConnection) url
                    .openConnection();
            //        步骤3：设置请求参数
            conn.setConnectTimeout(5 * 1000);

            // Requesting identity encoding keeps the body uncompressed, so the reported content
            // length matches the bytes read from the stream.
            conn.setRequestProperty("Accept-Encoding", "identity");
            urlFileLeng = conn.getContentLength();

            // The local name is the last URL path segment with ".bin" removed, stored under
            // BleDeviceFiles in the files directory.
            String[] split = urlPath.split("/");
            String pathname = split[split.length - 1];

            pathname = pathname.replace(".bin", "");

            File file = new File(mContext.getFilesDir(), "BleDeviceFiles");
            if (!file.exists()) {
                file.mkdirs();
            }
            File firmwareFile = new File(file, pathname);

            // Deleting any earlier copy means the RandomAccessFile opens a fresh, empty file, so
            // each call downloads from the start.
            if (firmwareFile.exists()) {
                firmwareFile.delete();
            }
            RandomAccessFile raf = new RandomAccessFile(firmwareFile, "rw");

            if (firmwareFile.length() >= conn.getContentLength()) {
                return firmwareFile;
            }
            int totalLen = 0;
            if (firmwareFile.length() > 0) {// 判断已被下载资源大小
                Logger.debug("===================断点续传===================");
                totalLen = (int) firmwareFile.length();
                conn.setRequestProperty("Range", "bytes=" + firmwareFile.length() + "-");
                raf.seek(firmwareFile.length());
            }
            Logger.debug("New File Size:" + firmwareFile.length() + "  totalLen:0");
            //        步骤4：获得服务器响应的流
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            //        步骤5：对获得的流进行处理
            byte[] buffer = new byte[1024];
            int len = 0;
            // 获取总的字节数
            long total = conn.getContentLength() / 1024;
            // total is the content length in whole kilobytes; each chunk read advances totalLen
            // and is appended to the file.
            while ((len = bis.read(buffer)) != -1) {// 开始下载
                totalLen += len;
                raf.write(buffer, 0, len);
                // totalLen/total is truncated before *100/1024; a 2048-byte file has total 2, so
                // after 1024 bytes this gives 512*100/1024 = 50.
                downProgess = (int) (((float) totalLen / total)) * 100 / 1024;
                result = taskCode_downLoad;
                // Each chunk pushes the current download percentage to the listener.
                sendCallBack(downProgess);
            }
            raf.close();
            bis.close();
            is.close();
            return firmwareFile;
        }
        return null;
    }

    /**
     * 重启开启传送
     */
    public void reStartInstall() {
        // Resends whatever packet currPacketCoding currently selects; nothing is advanced or
        // reset.
        sendPkg();
    }




    /**
     * 发送最终结果给界面
     */
    public void sendCallBack(int progess) {
        // Resetting the counter means the timer only fires after six consecutive 2-second ticks
        // with no callback.
        timeCount = 0;
        updateFwListener.returnResult(result, progess);
        // Reaching 100 during sending ends the task: stopUpdate clears the listener and frees the
        // UPDATE slot in TaskControl.
        if (result == taskCode_install && progess == 100) {
            stopUpdate();
            timer.cancel();
        }
        // A timeout also tears the task down through stopUpdate.
        if (result == GTXKey.RESULT.COMMON_TIME_OUT) {
            stopUpdate();
        }
    }


    public void sendToMain(byte[] returnRead) {


        // After stopUpdate the listener is null, so late replies produce no progress.
        if (updateFwListener != null) {
            result = taskCode_install;
            // Share of packets done; with allPacketNum 4, packet 2 gives 50 and packet 4 gives
            // 100.
            installProgess = currPacketCoding * 100 / allPacketNum;
            // At 100, TaskControl's readySetting is cleared and the UPDATE queue slot marked
            // LEISURE before the final callback.
            if (installProgess >= 100) {
                installProgess = 100;
                //移除该指令
                TaskControl.getTaskControl().readySetting = new int[2];
                Logger.debug("sendToMain >>>>>>>>>  ");
                TaskControl.getTaskControl().taskQueue[TaskControl.UPDATE] = TaskControl.LEISURE;
            }
            sendCallBack(installProgess);
        }
    }


    /**
     * 开始更新
     *
     * @param mContext
     * @param urlPath
     */
    public void startUpdate(Context mContext, final String urlPath, final int newVersion, Handler mHander, final OnUpdateFwListener onUpdateFwListener, OnBluetoothListener bluetoothListener) {
        this.updateFwListener = onUpdateFwListener;
        this.mContext = mContext;
        this.urlPath = urlPath;
        this.newVersion = newVersion;
        // Replies from the device go to the given Bluetooth listener.
        BluetoothUtil.getInstance().setBluetoothListener(bluetoothListener);


        // Raised before the download so sendPkg cannot send from a half-loaded buffer; installFw
        // clears it.
        isLoadingFw = true;
        // The download and packet 0 both run synchronously on the calling thread, before the timer
        // exists.
        loadingFw();
        installFw();

        // The timer starts only after packet 0 is sent, ticking every 2 seconds after a 2-second
        // delay.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timeCount++;
                // More than 5 ticks without sendCallBack, about 12 seconds, reports
                // COMMON_TIME_OUT with progress 0, which makes sendCallBack call stopUpdate.
                if (timeCount > 5) {
                    result = GTXKey.RESULT.COMMON_TIME_OUT;
                    UpdateFwTask.isLoadingFw = false;
                    sendCallBack(0);
                    timer.cancel();
                }
            }
        };
        timer.schedule(timerTask, 2000, 2000);

    }


    /**
     * Last sending percentage, 0 to 100, computed in sendToMain.
     */
    static int installProgess;
    /**
     * Last download percentage, computed in getFileFromServer.
     */
    int downProgess;

    /**
     * 停止更新
     */
    public void stopUpdate() {
        Logger.debug("强制停止升级服务 stopUpdate（）");
        if (timer != null) {
            Logger.debug("强制停止升级服务 关闭超时计时器timer");
            timeCount = 0;
            timer.cancel();
        }
        // With the listener cleared, sendToMain ignores any later replies.
        updateFwListener = null;
        whileEnable = false;
        // Releases the UPDATE slot in TaskControl the same way sendToMain does at 100 percent.
        TaskControl.getTaskControl().readySetting = new int[2];
        TaskControl.getTaskControl().taskQueue[TaskControl.UPDATE] = TaskControl.LEISURE;
    }
}
