/*
 * Prints a packet by splitting it into smaller packets and posting each one in order to the
 * printer endpoint, stopping at the first packet that cannot be delivered. printAll numbers the
 * pieces and drives the retries, and sendPacket does one post and turns the JSON reply into 1 or
 * 0.
 */
package cn.quavero.XGWangYi.print;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.entity.PrintResult;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class PacketPrinter {

    /**
     * Returns 1 only when the reply parses to a PrintResult whose result is 1; a null packet or
     * any other reply gives 0.
     */
    private static int sendPacket(ScripPacket packet) {
        String sendData;
        String printResultStr;
        PrintResult printResult;
        int result = 0;

        if (packet == null) {
            return 0;
        }

        sendData = packet.toJson();
        DebugLog.logInfo(" printString   --->>> " + sendData);
        DebugLog.logMessage("本地打印sendData当前包:" + packet.pkgNo + "总包数：" + packet.pkgCount);
        printResultStr = HttpPoster.post(ApiUrls.host("http://192.168.10.1/sys/printer"), sendData);

        DebugLog.logMessage("本地打印返回printResult:" + printResultStr);
        printResult = JsonUtils.jsonStrToObject(printResultStr, PrintResult.class);
        if (printResult != null && printResult.result == 1) {
            result = 1;
        }

        return result;
    }

    public static int printAll(ScripPacket packet) {
        List<ScripPacket> packetList = PacketSplitter.getInstance().split(packet);
        if (packetList == null) {

            return 0;
        }

        int result = 0;
        for (int i = 0; i < packetList.size(); i++) {
            ScripPacket item = packetList.get(i);
            // Numbering is 1-based and overwrites any number the splitter set. The print ID is the
            // current time in milliseconds cast to int.
            item.setPkgNo(i + 1);
            item.setPkgCount(packetList.size());
            item.setPrintID((int) System.currentTimeMillis());
            result = sendPacket(item);
            DebugLog.logMessage("发送打印" + i + " 结果：" + result);
            int count = 1;
            // Up to three attempts in all: the first send plus two retries, each retry followed by
            // a one-second pause.
            while (result == 0 && count < 3) {
                result = sendPacket(item);
                count = count + 1;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Packets already sent stay sent. An empty list skips the loop and returns 1.
            if (result == 0) {
                return 0;
            }
        }
        return 1;
    }
}
