/*
 * Turns a list of print elements into numbered Bluetooth packets and writes them to the connected
 * printer one element after another. printElements first turns each element into bytes, splits
 * text into 500-character chunks and counts packets of up to 1024 bytes for each block. It then
 * flushes the link and hands each block to the sender for its type. All senders share the static
 * packetSerial and totalPacketCount, so each packet carries its own serial and the job total, and
 * the cancelled flag or a lost device stops the job between packets. The return value tells
 * whether every counted packet went out.
 */
package cn.quavero.gtx.util;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.data.BlePrintData;
import cn.quavero.gtx.task.PrintTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlePrinter {

    /**
     * Serial of the next packet to send; starts at 1 for each job and rises by one per packet
     * written, so after a job where each counted packet went out it equals totalPacketCount + 1.
     */
    static int packetSerial; // 数据包包序号！
    /**
     * Sum of the packet counts of all blocks in the current job, written into every packet as a
     * two-byte little-endian value.
     */
    static int totalPacketCount = 0;// 总共需要打印的包数量
    private static int playerStatus;
    /**
     * Set to true from outside to stop the job; checked before each block and before each text or
     * image packet, and reset to false when a new job starts.
     */
    public static boolean cancelled = false;

    /**
     * Runs one whole print job and returns 1 when packetSerial has passed totalPacketCount, or -1
     * when the job stopped early; the class lock keeps two jobs from mixing their shared counters.
     */
    public static synchronized int printElements(List<GTXScripElement> elementList) {
        // sdCardStatus stays 1 unless the final check finds unsent packets; the shared state below
        // is reset here because the senders only ever add to it.
        int sdCardStatus = 1;
        // 设置初始化状态
        packetSerial = 1;
        totalPacketCount = 0;
        playerStatus = 0;
        cancelled = false;
        List<BlePrintData> bleData = new ArrayList<BlePrintData>();

        for (GTXScripElement tele : elementList) {

            byte[] printData = null;
            BlePrintData dt = null;

            int printType = tele.getPrintType();
            // Print types not handled in this switch leave dt null and are skipped below.
            switch (printType) {
                case GTXKey.PRINT.TEXT:
                    String base64_src = Base64Helper.encodeText(tele.getBaseText(), "GBK");
                    int t_bold = tele.getBold();
                    int t_underline = tele.getUnderline();

                    // 文字打印时间
                    PrintTask.timeOutCount += base64_src.length() / 300 * 60;
                    // The task timeout grows by 60 per full 300 characters by integer division
                    // (650 characters add 2 * 60 = 120, fewer than 300 add nothing); the chunk
                    // count is the ceiling of length / 500, so 1201 characters give 2 + 1 = 3
                    // chunks.
                    int count = base64_src.length() / 500 + (base64_src.length() % 500 > 0 ? 1 : 0);
                    for (int i = 0; i < count; i++) {
                        // The end index reduces to min(start + 500, length): for 1201 characters
                        // the chunks are 0-500, 500-1000 and 1000-1201.
                        try {
                            // 每500个字符一组打印；
                            printData = base64_src.substring(i * 500,
                                    (base64_src.length() - (i * 500)) >= 500 ? (500 + i * 500) : (base64_src.length() - i * 500 + i * 500)).getBytes(
                                    "GBK");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Each text chunk becomes its own block with its own packet count, and is
                        // counted and added here rather than after the switch.
                        dt = new BlePrintData(GTXKey.PRINT.TEXT, printData, countPackets(printData));
                        dt.setHaveBold(t_bold);
                        dt.setHaveUnderline(t_underline);
                        Logger.debug("添加文本" + dt.getPrintType());
                        totalPacketCount += dt.getThisBlockPacket();
                        bleData.add(dt);
                    }
                    break;
                case GTXKey.PRINT.IMAGE:
                    printData = Base64Helper.encodeBase64(tele.getBaseText());
                    // The long-picture flag travels with the image block so sendImage can add its
                    // flag bytes.
                    dt = new BlePrintData(GTXKey.PRINT.IMAGE, printData, countPackets(printData),tele.isLongPicture());

                    break;
                case GTXKey.PRINT.ICON:
                    // An icon is a single byte holding the icon id cast to byte, so only its low 8
                    // bits remain and it always makes exactly one packet.
                    printData = new byte[] { (byte) tele.getIconID() };
                    dt = new BlePrintData(GTXKey.PRINT.ICON, printData, countPackets(printData));
                    break;
                case GTXKey.PRINT.QRCODE:
                    try {
                        printData = Base64Helper.encodeText(tele.getBaseText(),"UTF-8").getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dt = new BlePrintData(GTXKey.PRINT.QRCODE, printData, countPackets(printData));
                    break;
            }
            // Text blocks were already added inside the loop; this adds the single block of the
            // other types, and drops one whose bytes failed to build.
            if (dt != null && printData != null && tele.getPrintType() != GTXKey.PRINT.TEXT) {
                totalPacketCount += dt.getThisBlockPacket();
                Logger.debug("添加元素：" + dt.getPrintType());
                bleData.add(dt);
            }
        }

        // Two blank blocks go out before the first real packet.
        flushBuffer();
        for (BlePrintData pdata : bleData) {
            // A cancel or disconnect ends the job here; packets never sent leave packetSerial low,
            // which the final check reports.
            if (cancelled || GTX.getConnectDevice() == null) {
                // 取消所有打印任务！
                break;
            }
            switch (pdata.getPrintType()) {
                case GTXKey.PRINT.TEXT:
                    sendText(pdata);
                    break;
                case GTXKey.PRINT.IMAGE:
                    sendImage(pdata);
                    break;
                case GTXKey.PRINT.ICON:
                    sendIcon(pdata);
                    break;
                case GTXKey.PRINT.QRCODE:
                    sendQrCode(pdata);
                    break;
                default:
            }
        }

        // packetSerial started at 1 and rose by one per packet sent, so a serial still at or below
        // the total means at least one counted packet never went out.
        if (packetSerial <= totalPacketCount) {
            //未全部打印完成
            sdCardStatus = -1;
        }
        return sdCardStatus;
    }
    /**
     * Largest payload per packet in bytes; used both to count packets and to slice text and image
     * blocks.
     */
    static int PACKET_SIZE = 1024;

    /**
     * 计算本块数据发送包数量；
     */
    public static int countPackets(byte[] data) {
        // Ceiling of length / PACKET_SIZE: 2500 bytes give 2 + 1 = 3 packets and 2048 give exactly
        // 2; null or empty data gives 0, so such a block sends no packet.
        int count = 0;
        if (data != null && data.length > 0) {
            count = (data.length / PACKET_SIZE) + ((data.length % PACKET_SIZE == 0) ? 0 : 1);
        }
        return count;
    }


    private static void flushBuffer() {
        // Writes two 1024-byte zero blocks with a 100 ms pause after each, so about 200 ms pass
        // before the job's data.
        for (int i = 0; i < 2; i++) {
            byte[] by = new byte[1024];
            Arrays.fill(by, (byte) 0);
            BluetoothUtil.getInstance().write(by);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends a text block as one packet per 1024 bytes, each framed with the job-total packet, its
     * own serial packet, the header and footer flags and the styled body; always returns -1.
     */
    public static int sendText(BlePrintData data) {
        Logger.info(" print text  start ");
        byte[] current_data;
        byte[] data_serial, data_count, data_body, send_data;

        // 有个坑爹的指令
        byte[] command_content_count = new byte[1];
        command_content_count[0] = 11;

        byte[] command_content_count_data = new byte[2];
        // Two-byte little-endian total: 300 packets become 44 and 1; totals above 65535 lose their
        // high bits.
        command_content_count_data[0] = (byte) (totalPacketCount % 256);
        command_content_count_data[1] = (byte) (totalPacketCount / 256);
        data_count = CommandBuilder.buildRawPacket(command_content_count, command_content_count_data);


        // 有个坑爹的指令
        byte[] flag_command = CommandBuilder.buildFlagCommand(data.isNoPagerFooter());
        byte[] flag_command2 = CommandBuilder.buildFlagCommand2(data.isNoPagerHeader());
        // The header flag goes before the footer flag, and the same flag bytes are reused for
        // every packet of the block.
        current_data = ByteUtils.concatBytes(flag_command2, flag_command);
        // flagData

        for (int j = 0; j < data.getThisBlockPacket(); j++) {
            // 即刻取消打印
            if (cancelled || GTX.getConnectDevice() == null) {
                Logger.info("break  1 ");
                break;
            }

            byte[] data_command = new byte[1];
            data_command[0] = 12;

            byte[] data_packge_current = new byte[2];
            data_packge_current[0] = (byte) (packetSerial % 256);
            data_packge_current[1] = (byte) (packetSerial / 256);
            data_serial = CommandBuilder.buildRawPacket(data_command, data_packge_current);
            if (data.getBytes() != null) {
                // Body length is min(1024, bytes left): a 2500-byte block gives slices of 1024,
                // 1024 and 452.
                byte[] bodyData = new byte[data.getBytes().length - (j * PACKET_SIZE) >= PACKET_SIZE ? PACKET_SIZE : data.getBytes().length - (j * PACKET_SIZE)];
                System.arraycopy(data.getBytes(), PACKET_SIZE * j, bodyData, 0, bodyData.length);
                Logger.debug("printText " + j + "   currPacketCoding:" + packetSerial + "  " );

                // The bold and underline flags are passed with every slice, so a chunk split
                // across packets keeps its style.
                data_body = CommandBuilder.buildPrintCommand(bodyData, data.getHaveBold(), data.getHaveUnderline());

                send_data = CommandBuilder.buildSpacedPacket(data_count, data_serial, current_data, data_body);
                BluetoothUtil.getInstance().write(send_data);
                try {
                    Thread.sleep(50);// 每打印一个包就暂停50毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The serial rises on every loop pass, keeping it in step with the packet count the
            // block was given.
            packetSerial++;
        }
        Logger.info(" print text  end   " + packetSerial);
        return -1;
    }

    /**
     * Sends an image block the same way as sendText, but puts the long-picture flag before the
     * header and footer flags and wraps each slice without text styling.
     */
    public static int sendImage(BlePrintData data) {
        Logger.debug("BLE打印图片byte长度：" + data.getBytes().length +  "  currPacketCoding " + packetSerial);
        byte[] current_data;
        byte[] command_content_count, command_content_count_data;
        byte[] data_serial, data_count, data_body, send_data;

        // 有个坑爹的指令
        command_content_count = new byte[1];
        command_content_count[0] = 11;

        command_content_count_data = new byte[2];
        command_content_count_data[0] = (byte) (totalPacketCount % 256);
        command_content_count_data[1] = (byte) (totalPacketCount / 256);
        data_count = CommandBuilder.buildRawPacket(command_content_count, command_content_count_data);

        byte[] longPicFlag = CommandBuilder.buildFlagCommand3(data.isLongPicture()); //长图标记指令
        byte[] flagCommand_2 = CommandBuilder.buildFlagCommand2(data.isNoPagerHeader());
        byte[] flagCommand = CommandBuilder.buildFlagCommand(data.isNoPagerFooter());

        current_data = ByteUtils.concatBytes(longPicFlag, flagCommand_2, flagCommand);
        // flagData

        for (int i = 0; i < data.getThisBlockPacket(); i++) {
            if (cancelled || GTX.getConnectDevice() == null) {
                Logger.info(" break2 ");
                break;
            }

            byte[] data_command = new byte[1];
            data_command[0] = 12;

            byte[] data_packge_current = new byte[2];
            data_packge_current[0] = (byte) (packetSerial % 256);
            data_packge_current[1] = (byte) (packetSerial / 256);
            data_serial = CommandBuilder.buildRawPacket(data_command, data_packge_current);

            byte[] bodyData = new byte[data.getBytes().length - (i * PACKET_SIZE) >= PACKET_SIZE ? PACKET_SIZE : data.getBytes().length - (i * PACKET_SIZE)];
            System.arraycopy(data.getBytes(), PACKET_SIZE * i, bodyData, 0, bodyData.length);
            data_body = CommandBuilder.buildCommand8(bodyData);


            send_data = CommandBuilder.buildFrame4(data_count, data_serial, current_data,
                    data_body);


            Logger.debug(packetSerial + "打印图片：" + ByteUtils.bytesToHexString(bodyData));
            BluetoothUtil.getInstance().write(send_data);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            packetSerial++;
        }
        return -1;
    }

    /**
     * Sends the whole QR block in one frame of total, serial and body, with no flag bytes and no
     * cancel check, raising the serial once.
     */
    public static int sendQrCode(BlePrintData data) {
        Logger.debug("BLE打印二维码byte长度：" + data.getBytes().length );
        byte[] command_content_count, command_content_count_data;
        byte[] data_serial, data_count, data_body, send_data;

        // 有个坑爹的指令
        command_content_count = new byte[1];
        command_content_count[0] = 11;

        command_content_count_data = new byte[2];
        command_content_count_data[0] = (byte) (totalPacketCount % 256);
        command_content_count_data[1] = (byte) (totalPacketCount / 256);
        data_count = CommandBuilder.buildRawPacket(command_content_count, command_content_count_data);

        // 有个坑爹的指令
        byte[] data_command = new byte[1];
        data_command[0] = 12;

        byte[] data_packge_current = new byte[2];
        data_packge_current[0] = (byte) (packetSerial % 256);
        data_packge_current[1] = (byte) (packetSerial / 256);
        data_serial = CommandBuilder.buildRawPacket(data_command, data_packge_current);

        // Raised before the body is built; the serial bytes above already hold the old value.
        packetSerial++;

        data_body = CommandBuilder.buildWrappedCommand(data.getBytes());

        send_data = CommandBuilder.buildFramedCommand(data_count, data_serial, data_body);
        BluetoothUtil.getInstance().write(send_data);
        return -1;
    }

    /**
     * Sends an icon block like sendQrCode: one frame with the id byte as body, no flags, and the
     * serial raised once.
     */
    public static int sendIcon(BlePrintData data) {
        // The id byte is read as signed, so ids above 127 log as negative numbers.
        Logger.debug("BLE打印表情ID：" + (int) data.getBytes()[0]  );
        byte[] command_content_count, command_content_count_data;
        byte[] data_serial, data_count, data_body, send_data;

        // 有个坑爹的指令
        command_content_count = new byte[1];
        command_content_count[0] = 11;

        command_content_count_data = new byte[2];
        command_content_count_data[0] = (byte) (totalPacketCount % 256);
        command_content_count_data[1] = (byte) (totalPacketCount / 256);
        data_count = CommandBuilder.buildRawPacket(command_content_count, command_content_count_data);


        // 有个坑爹的指令
        byte[] data_command = new byte[1];
        data_command[0] = 12;

        byte[] data_packge_current = new byte[2];
        data_packge_current[0] = (byte) (packetSerial % 256);
        data_packge_current[1] = (byte) (packetSerial / 256);
        data_serial = CommandBuilder.buildRawPacket(data_command, data_packge_current);

        packetSerial++;

        data_body = CommandBuilder.buildDataCommand(data.getBytes());

        send_data = CommandBuilder.buildFramedCommand(data_count, data_serial, data_body);
        BluetoothUtil.getInstance().write(send_data);

        return -1;
    }
}
