/*
 * Decodes bytes received over Bluetooth and reports results through OnBluetoothListener. Devices
 * whose name starts with "Cubinote-" send JSON replies. All other devices send 0xAA frames, which
 * are scanned for, checked with a checksum, and dispatched on the command byte at offset 3. Some
 * commands also advance the static packet counters of UpdateFwTask and UpdateIconTask and trigger
 * the next send. Payloads are tag, 2-byte little-endian length, value (TLV) records;
 * extractPayload and resolveStateData walk them.
 */
package cn.quavero.gtx.util;

import android.text.TextUtils;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.data.BakeCubnote;
import cn.quavero.gtx.data.BaseData;
import cn.quavero.gtx.listener.OnBluetoothListener;
import cn.quavero.gtx.task.HandTask;
import cn.quavero.gtx.task.UpdateFwTask;
import cn.quavero.gtx.task.UpdateIconTask;

import java.util.Arrays;

public class PacketParser {

    /**
     * Does nothing while GTX reports no connected device. A null or empty device name takes the
     * 0xAA frame path.
     */
    public static void dispatchPacket(OnBluetoothListener listener, byte[] bytesReceiver){
        Logger.debug("dealPacketInfo GTX.getConnectDevice()   " + GTX.getConnectDevice());
        if (GTX.getConnectDevice() == null) {
            return;
        }
        String name = GTX.getConnectDevice().getName();
        Logger.debug("dealPacketInfo  " + name);
        if (TextUtils.isEmpty(name) || !name.startsWith("Cubinote-")) {
            analyzeReceivedData(listener, bytesReceiver);
        } else {
            handleCubnoteResponse(listener, bytesReceiver);
        }
    }

    private static boolean verifyChecksum(byte[] dataArray, int dataHeadIndex, int currRead) {
        byte checkSum = 0;
        // Adds currRead bytes starting at the 0xAA head, checksum byte included. A valid frame
        // sums to 0 modulo 256.
        for (int i = 0; i < currRead; i++) {
            checkSum = (byte) (0xff & (checkSum += dataArray[dataHeadIndex + i]));
        }
        return checkSum == 0;
    }

    /**
     * Expects a 0x0B TLV record at offset 4, followed optionally by 0x0C and 0x0E records. The
     * 0x0B and 0x0C values are each byte-reversed, then all three are joined in order. An empty
     * array is returned when 0x0B is absent or any record overruns the packet.
     */
    public static byte[] extractPackets(byte[] bytesPacket) {
        byte[] contetnt = null;
        byte[] tempBytes = null;
        byte[] fillingBytes = null;
        int contentIndex = 4, tempIndex = 0, contentLen = 0, tempLen = 0;
        if (bytesPacket == null) {
            return new byte[0];
        }
        if (contentIndex < bytesPacket.length && bytesPacket[contentIndex] == (byte) 0x0B) {
            contetnt = extractPayload(bytesPacket, contentIndex);
        }
        if (contetnt == null) {
            return new byte[0];
        }
        // Each record takes its value length plus 3 bytes (tag and two length bytes). For example,
        // a 0x0B record at offset 4 with length 2 puts the next tag at offset 9.
        tempIndex = contentIndex + contetnt.length + 3;
        if (tempIndex < bytesPacket.length && bytesPacket[tempIndex] == (byte) 0x0C) {
            tempBytes = extractPayload(bytesPacket, tempIndex);
        } else {
            tempBytes = new byte[0];
        }
        if (tempBytes == null) {
            return new byte[0];
        }
        tempIndex = tempIndex + tempBytes.length + 3;
        if (tempIndex < bytesPacket.length && bytesPacket[tempIndex] == (byte) 0x0E) {
            fillingBytes = extractPayload(bytesPacket, tempIndex);
        } else {
            fillingBytes = new byte[0];
        }
        if (contetnt != null && tempBytes != null && fillingBytes != null) {
            contetnt = reverseBytes(contetnt);
            tempBytes = reverseBytes(tempBytes);
            contentLen = contetnt.length;
            tempLen = tempBytes.length;
            int fillLen = fillingBytes.length;
            int bytesLen = contentLen + tempLen + fillLen;
            byte[] packets = new byte[bytesLen];
            System.arraycopy(contetnt, 0, packets, 0, contentLen);
            System.arraycopy(tempBytes, 0, packets, contentLen, tempLen);
            System.arraycopy(fillingBytes, 0, packets, contentLen + tempLen, fillLen);
            Logger.debug("total pkg " + packets.length);
            return packets;
        }
        return new byte[0];
    }

    /**
     * Out-of-range indexes read as 0 instead of throwing, so short packets still produce a value.
     */
    private static byte byteAt(byte[] data, int index) {
        return index >= 0 && index < data.length ? data[index] : 0;
    }

    /**
     * i is the index of the tag. The length is read from i+1 and i+2, and the value copied from
     * i+3 through i+2+length. A zero length gives an empty array.
     */
    private static byte[] extractPayload(byte[] bytesPacket, int i){
        if (i < 0 || i + 2 >= bytesPacket.length) {
            return null;
        }
        byte[] lenBytes = new byte[]{bytesPacket[i + 1], bytesPacket[i + 2]};
        short lenContent = ByteUtils.bytesToShort(lenBytes);
        // A length whose high bit is set decodes as negative. That, or a value running past the
        // end of the array, returns null.
        if (lenContent < 0 || i + 3 + lenContent > bytesPacket.length) {
            return null;
        }
        int limit = i + lenContent + 2;
        int tempCount = 0;
        byte[] content = new byte[lenContent];
        for (int k = i + 3; k <= limit; k++) {
            content[tempCount] = bytesPacket[k];
            tempCount += 1;
        }
        return content;
    }

    private static void analyzeReceivedData(OnBluetoothListener listener, byte[] blueReceiverData) {
        Logger.debug(" analyzeBluReceiverData ");
        int isRead = blueReceiverData.length;
        int dataHeadIndex = 0;
        // isRead counts the bytes left from dataHeadIndex. Each branch lowers it by the same
        // amount that dataHeadIndex advances.
        while (isRead > 0) {
            // Bytes before a 0xAA head are dropped one at a time, so the scan can resynchronise
            // after noise.
            if (blueReceiverData[dataHeadIndex] != (byte) 0xAA) {
                dataHeadIndex++;
                isRead--;
                Logger.debug("数据头校验错误");
            } else {
                Logger.debug(" 数据头检验正确");
                // Fewer than three bytes cannot hold the length field, so the rest of the buffer
                // is dropped.
                if (isRead < 3) {
                    return;
                }
                byte[] packetLen = new byte[2];
                packetLen[0] = blueReceiverData[dataHeadIndex + 1];
                packetLen[1] = blueReceiverData[dataHeadIndex + 2];
                short dataLength = ByteUtils.bytesToShort(packetLen);
                // A frame is taken as the declared length plus 5 bytes. For example, length 3
                // means 8 bytes from the head. A frame cut short ends processing of this buffer.
                int currRead = dataLength + 4 + 1;
                if (dataLength < 0 || isRead < currRead) {
                    return;
                }
                if (verifyChecksum(blueReceiverData, dataHeadIndex, currRead)) {
                    Logger.debug(" checkDataVerify  right");
                } else {
                    Logger.debug("checkDataVerify error");
                    // A frame that fails the checksum is skipped as a whole, using its declared
                    // length, and scanning resumes after it.
                    dataHeadIndex += currRead;
                    isRead -= currRead;
                    continue;
                }
                byte[] bytesPacket = new byte[currRead];
                System.arraycopy(blueReceiverData, dataHeadIndex, bytesPacket, 0, currRead);
                Logger.debug("buffer[3] " + bytesPacket[3]);
                int command = bytesPacket[3];
                byte[] bytes;
                // Result codes sent to the listener: command 1 or 11 gives 0, 2 gives 1, 3 gives
                // 2, 4 gives 3, 5 gives 4, 6/12/13/14 give 5, and 10 gives 8.
                switch (command) {
                    case 1: // 握手
                        bytes = resolveStateData(bytesPacket);
                        Logger.info("握手指令返回-->" + ByteUtils.bytesToHexString(bytes));
                        Logger.debug(" HAND " + Arrays.toString(bytes));
                        listener.returnResult(0, bytes);
                        break;
                    case 2: // 获取状态
                        bytes = resolveStateData(bytesPacket);
                        Logger.info("获取状态返回-->" + ByteUtils.bytesToHexString(bytes));
                        listener.returnResult(1, bytes);
                        break;
                    case 3: // 设置指令
                        bytes = extractOneByte(bytesPacket);
                        Logger.info("设置指令返回-->" + ByteUtils.bytesToHexString(bytes));
                        listener.returnResult(2, bytes);
                        break;
                    case 4: // 打印指令
                        bytes = extractPackets(bytesPacket);
                        Logger.info("打印指令返回-->" + ByteUtils.bytesToHexString(bytes));
                        listener.returnResult(3, bytes);
                        break;
                    case 5: // 固件更新报文发送
                        bytes = extractThreeBytes(bytesPacket);
                        // When the acknowledgement is accepted and packets remain, the counter
                        // advances and the next packet is sent. When it is not accepted, sendPkg
                        // runs again without advancing the counter.
                        if (UpdateFwTask.checkReturnRead(bytes)) {
                            // Once every packet has been counted, the loop breaks before
                            // returnResult, so the listener hears nothing for this
                            // acknowledgement.
                            if (UpdateFwTask.currPacketCoding >= UpdateFwTask.allPacketNum) {
                                break;
                            }
                            UpdateFwTask.currPacketCoding++;
                            UpdateFwTask.sendPkg();
                            Logger.debug("  UpdateFwTask.currPacketCoding  " + UpdateFwTask.currPacketCoding);
                        } else {
                            UpdateFwTask.sendPkg();
                        }
                        listener.returnResult(4, bytes);
                        break;
                    case 6: // 图标更新报文发送
                        bytes = extractThreeBytes(bytesPacket);
                        // While packets remain, an accepted acknowledgement only sends the next
                        // packet. The listener receives code 5 only on rejection or after the last
                        // packet.
                        if (UpdateIconTask.checkReturnRead(bytes) && UpdateIconTask.currPacketCoding < UpdateIconTask.allPacketNum) {
                            UpdateIconTask.currPacketCoding++;
                            Logger.info("FW发送下一包");
                            UpdateIconTask.sendDataPacket();

                        } else {
                            listener.returnResult(5, bytes);
                            break;
                        }
                        break;
                    case 10: {  // 固件版本返回
                        bytes = resolveStateData(bytesPacket);
                        Logger.debug(" 固件版本号 " + bytes[0]);
                        Logger.debug("PRINTER_STATES " + Arrays.toString(bytes));
                        // resolveStateData always returns seven bytes, so slots 3, 5 and 0 can be
                        // read safely. They are passed on in that order.
                        byte[] meg = new byte[3];
                        meg[0] = bytes[3];
                        meg[1] = bytes[5];
                        meg[2] = bytes[0];
                        listener.returnResult(8, meg);
                        break;
                    }
                    case 11: // 获取标签纸状态
                        bytes = resolveStateData(bytesPacket);
                        Logger.info("获取标签纸状态返回-->" + ByteUtils.bytesToHexString(bytes));
                        listener.returnResult(0, bytes);
                        break;
                    case 12: // 自定义图标
                        bytes = extractThreeBytes(bytesPacket);
                        Logger.info("自定义图标指令返回-->" + ByteUtils.bytesToHexString(bytes));
                        if (UpdateIconTask.checkReturnRead(bytes) && UpdateIconTask.currPacketCoding < UpdateIconTask.allPacketNum) {
                            UpdateIconTask.currPacketCoding++;
                            Logger.info("发送下一包");
                            UpdateIconTask.sendDataPacket();
                        } else {
                            listener.returnResult(5, bytes);
                            break;
                        }
                        break;
                    case 13: // 清除自定义图标
                        Logger.info("清除自定义图标返回");
                        bytes = extractThreeBytes(bytesPacket);
                        Logger.info("自定义图标指令返回-->" + ByteUtils.bytesToHexString(bytes));
                        // Unlike commands 6 and 12, only the counter moves here and no packet is
                        // sent. The listener gets just the byte at packet offset 6, or 0 if the
                        // packet is shorter.
                        if (UpdateIconTask.checkReturnRead(bytes) && UpdateIconTask.currPacketCoding < UpdateIconTask.allPacketNum) {
                            UpdateIconTask.currPacketCoding++;
                        }
                        listener.returnResult(5, new byte[]{byteAt(bytesPacket, 6)});
                        break;
                    case 14: // G5SE设置UserId返回
                        Logger.info("G5SE接收设置UserId返回");
                        bytes = extractThreeBytes(bytesPacket);
                        Logger.info("自定义图标指令返回-->" + ByteUtils.bytesToHexString(bytes));
                        if (UpdateIconTask.checkReturnRead(bytes) && UpdateIconTask.currPacketCoding < UpdateIconTask.allPacketNum) {
                            UpdateIconTask.currPacketCoding++;
                        }
                        listener.returnResult(5, new byte[]{byteAt(bytesPacket, 6)});
                        break;
                    default:
                        Logger.info("未知返回指令");
                        break;
                }
                // Steps past the frame just handled, so one buffer can carry several frames in a
                // row.
                dataHeadIndex += currRead;
                isRead -= currRead;
            }
        }
    }

    /**
     * Returns a new array in reverse order, e.g. {1,2,3} becomes {3,2,1}; the input is left
     * unchanged.
     */
    private static byte[] reverseBytes(byte[] tempBytes) {
        byte[] newBybes = new byte[tempBytes.length];
        int point = 0;
        for (byte b : tempBytes) {
            newBybes[point] = tempBytes[tempBytes.length - point - 1];
            point++;
        }
        return newBybes;
    }

    private static void handleCubnoteResponse(OnBluetoothListener listener, byte[] bytesReceiver) {
        // These replies start with 0x12 0x50 and a 2-byte little-endian length, with the JSON text
        // following from offset 4.
        if (bytesReceiver.length >= 4 && bytesReceiver[0] == (byte) 0x12 && bytesReceiver[1] == (byte) 0x50) {
            byte[] sLen = new byte[]{bytesReceiver[2], bytesReceiver[3]};
            short len = ByteUtils.bytesToShort(sLen);
            // A negative length, or one longer than the bytes received, drops the reply without a
            // callback.
            if (len < 0 || len + 4 > bytesReceiver.length) {
                return;
            }
            // Decodes the bytes with the platform default charset.
            String result = new String(bytesReceiver, 4, len);
            Logger.info("result " + result + "  " + result.getBytes().length);
            BakeCubnote jsonbean = (BakeCubnote) BaseData.jsonStrToObject(result, BakeCubnote.class);
            if (jsonbean != null) {
                Logger.info(" 接收到的数据：" + jsonbean.toJson() + " ");
                // While pkgNo is below pkgCount, code 7 is reported with value 2 and packet
                // pkgNo+1 is requested from PrintPacketManager. Otherwise code 7 is reported with
                // value 1.
                if (jsonbean.getPkgNo() < jsonbean.getPkgCount()) {
                    listener.returnResult(7, new byte[]{2});
                    PrintPacketManager.getInstance().sendPacket(jsonbean.getPkgNo() + 1);
                } else {
                    Logger.info("打印完成");
                    listener.returnResult(7, new byte[]{1});
                }
            } else {
                Logger.info("返回数据错误");
            }
        } else {
            Logger.info("数据头不正确");
        }
    }

    /**
     * Returns frame bytes 4 to 6. A null packet or one shorter than 8 bytes gives three zero
     * bytes.
     */
    private static byte[] extractThreeBytes(byte[] bytesPacket) {
        byte[] meg = new byte[3];
        if (bytesPacket == null || bytesPacket.length < 8) {
            return meg;
        }
        meg[0] = bytesPacket[4];
        meg[1] = bytesPacket[5];
        meg[2] = bytesPacket[6];
        return meg;
    }

    /**
     * Returns frame byte 7 only when the frame is longer than 8 bytes; otherwise the single byte
     * stays 0.
     */
    private static byte[] extractOneByte(byte[] bytesPacket) {
        byte[] meg = new byte[1];
        if (bytesPacket.length > 8) {
            meg[0] = bytesPacket[7];
        }
        return meg;
    }

    /**
     * Walks the TLV records after the command byte and fills a fixed 7-slot state array. Slots
     * whose tag never appears stay 0. Tag 0x14 (8-byte long) and tag 0x0f (digit string) go to
     * HandTask instead of the array.
     */
    private static byte[] resolveStateData(byte[] bytesPacket) {
        byte[] stateBytes = new byte[]{bytesPacket[1], bytesPacket[2]};
        Logger.info("resolveStateDat:" + ByteUtils.bytesToHexString(stateBytes));
        short len = ByteUtils.bytesToShort(stateBytes);
        byte[] state = new byte[7];
        // Subtracting 1 leaves the command byte out of the count. Scanning starts at offset 4 and
        // stops before offset dataLen+3. For example, a length of 9 gives dataLen 8, so tags are
        // read only at offsets below 11.
        int dataLen = len - 1;
        Logger.info("dataLen:" + dataLen + " bytesPacket[1]:" + bytesPacket[1]);
        if (dataLen <= 0) {
            return state;
        } else {
            int index = 3 + 1;
            while (index < dataLen + 3 && index < bytesPacket.length) {
                // The span is the distance from the tag to the last byte the record uses; the loop
                // then moves span+1 past it. For most tags the span is 3, which assumes a 1-byte
                // value whatever the length field says. For example, tag 0x01 at offset 4 reads
                // offset 7 and the next tag is at offset 8.
                int dataLenSpanCount = 0;
                byte temp = bytesPacket[index];
                switch (temp) {
                    case 0x01:
                        dataLenSpanCount += 3;
                        state[0] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x02:
                        dataLenSpanCount += 3;
                        state[1] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x03:
                        dataLenSpanCount += 3;
                        state[2] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x04:
                        dataLenSpanCount += 3;
                        state[3] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x05:
                        dataLenSpanCount += 3;
                        state[4] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x06:
                        dataLenSpanCount += 3;
                        state[5] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x13:
                        dataLenSpanCount += 3;
                        state[6] = byteAt(bytesPacket, index + dataLenSpanCount);
                        break;
                    case 0x14:
                        // 圈数，该标识后的数据按 long 解析
                        dataLenSpanCount = 10;
                        // A fixed span of 10 covers the tag, two length bytes and an 8-byte
                        // little-endian value. Values shorter than 8 bytes are skipped.
                        byte[] turnsBytes = extractPayload(bytesPacket, index);
                        if (turnsBytes != null && turnsBytes.length >= 8) {
                            long mTurnsNum = ByteUtils.bytesToLong(turnsBytes);
                            HandTask.getHandTask().setTurnsNum(mTurnsNum);
                        }
                        break;
                    case 0x0f:
                        byte[] timeBytes = extractPayload(bytesPacket, index);
                        // The span follows the record's own length field, so the next tag lands
                        // right after the value. A record that cannot be read is treated as a
                        // 1-byte value. In that case setTimestamp receives null, because
                        // hexDigitsToString returns null for null input.
                        dataLenSpanCount += timeBytes == null ? 3 : timeBytes.length + 2;
                        Logger.debug("timeStamp ");
                        HandTask.getHandTask().setTimestamp(ByteUtils.hexDigitsToString(timeBytes));
                        break;
                    case 0x15:
                        // Fills state slots 0 to 2 from three consecutive value bytes, overwriting
                        // anything tags 0x01 to 0x03 put there earlier in the walk.
                        dataLenSpanCount += 3;
                        int cursor = index + dataLenSpanCount;
                        Logger.info("cursor + spanLen=" + cursor);
                        state[0] = byteAt(bytesPacket, cursor);
                        state[1] = byteAt(bytesPacket, cursor + 1);
                        state[2] = byteAt(bytesPacket, cursor + 2);
                        // Adds 2 so the record spans a 3-byte value: 6 bytes in total with the tag
                        // and length.
                        dataLenSpanCount += 2;
                        break;
                    default:
                        dataLenSpanCount += 3;
                        break;
                }
                // index + tag(1) + 表示的值占字节数 + 表示的值
                index = index + dataLenSpanCount + 1;
            }
            return state;
        }
    }
}
