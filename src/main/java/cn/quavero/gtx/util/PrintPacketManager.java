/*
 * Packs print elements into JSON packets and writes them over Bluetooth, one framed packet per
 * sendPacket call. format wraps the elements in a packet, reads them back from its JSON as
 * scripContent, and picks a size limit from the last element's type. It then either cuts each text
 * element into fixed-size pieces or fills packets with whole and split elements up to the limit.
 * The resulting packetList is kept so sendPacket can send packet n later; format itself flushes
 * the link and sends packet 1. The singleton instance holds this state between calls.
 */
package cn.quavero.gtx.util;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.data.BaseData;
import cn.quavero.gtx.data.ScripContent;
import cn.quavero.gtx.data.ScripPacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintPacketManager {

    protected PrintPacketManager() {
    }

    static PrintPacketManager instance;

    /**
     * Lazily creates the one shared instance on first call.
     */
    public static PrintPacketManager getInstance() {
        if (instance == null) {
            instance = new PrintPacketManager();
        }
        return instance;
    }

    /**
     * Limit per packet in characters of base text; format sets it to 256 for text jobs and 5120
     * otherwise before splitting.
     */
    private int maxDataSize = 5120;

    ScripPacket currentPacket = null;
    public ScripContent scripContent = null;

    private void send(ScripPacket packet) {
        String tmpContent = packet.toJson();

        // A frame is the prefix bytes, then encodeLength of the JSON string's byte count,
        // then the JSON bytes in the default charset.
        byte[] prefix = CommandBuilder.hexToBytes("1250");
        // An empty JSON string sends nothing.
        if (tmpContent.length() > 0) {
            byte[] contentBuf = tmpContent.getBytes();
            byte[] buff = CommandBuilder.concatBytes(new byte[][]{prefix, encodeLength(contentBuf.length), contentBuf});
            BluetoothUtil.getInstance().write(buff);
        }
    }

    /**
     * send passes the byte count of the JSON, not its character count; the byte layout is whatever
     * CommandBuilder.intToBytes produces.
     */
    public static byte[] encodeLength(int length) {
        return CommandBuilder.intToBytes(length);
    }

    /*
     * 按 maxDataSize 把每个文字元素分块，每块放入一个数据包
     */
    private List<ScripPacket> splitText() {
        List<GTXScripElement> textList = scripContent.getTextList();
        List<ScripPacket> packetList = new ArrayList<ScripPacket>();

        // Each text element is cut on its own, so no packet mixes two elements.
        for (int i = 0; i < textList.size(); i++) {
            int packgeCount;
            GTXScripElement temElement = textList.get(i);

            String text = Base64Helper.encodeText(temElement.getBaseText(), "GBK");
            // A null encoding stops the split and returns only the packets made so far, dropping
            // this element and all later ones.
            if (text == null) {
                return packetList;
            }

            // Ceiling of length / maxDataSize, with yu as the last piece: 600 characters at 256
            // give 2 + 1 = 3 pieces of 256, 256 and 88.
            packgeCount = text.length() / maxDataSize;
            int yu = text.length() % maxDataSize;
            if (yu > 0) {
                packgeCount += 1;
            }

            for (int j = 0; j < packgeCount; j++) {
                ScripPacket packet = new ScripPacket();
                GTXScripElement element = new GTXScripElement();
                ScripContent content = new ScripContent();

                // Each piece gets a fresh element with the source's icon, bold, font size, type
                // and underline; other fields keep their defaults.
                element.setIconID(temElement.getIconID());
                element.setBold(temElement.getBold());
                element.setFontSize(temElement.getFontSize());
                element.setPrintType(temElement.getPrintType());
                element.setUnderline(temElement.getUnderline());
                String childText = null;
                if (j == packgeCount - 1 && yu > 0) {
                    childText = text.substring(maxDataSize * j, maxDataSize * j + yu);
                } else {
                    childText = text.substring(maxDataSize * j, maxDataSize * j + maxDataSize);
                }

                String str = null;
                try {
                    // Each piece is encoded once more from its GBK bytes before it becomes the
                    // base text; on an encoding error the base text is null.
                    str = Base64Helper.encodeToString(childText.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                element.setBasetext(str);

                content.addGTXScripElement(element);
                packet.setContent(content);
                packetList.add(packet);
            }

        }

        return packetList;
    }

    private static void flushBuffer() {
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

    private List<ScripPacket> packetList;

    /**
     * Prepares packetList for a job and sends its first packet.
     */
    public void format(List<GTXScripElement> glist) {

        Logger.debug("  MAX_DATA_SIZE "+maxDataSize);
        currentPacket = new ScripPacket();
        currentPacket.getContent().setTextList(glist);
        String jsonstr = currentPacket.toJson();
        // The content parsed back from the JSON becomes scripContent, which both split methods
        // read and splitElements also shortens.
        currentPacket = (ScripPacket) BaseData.jsonStrToObject(jsonstr, ScripPacket.class);
        if (currentPacket.getContent() != null) {
            scripContent = currentPacket.getContent();
        }

        List<GTXScripElement> elements = glist;
        // Only the last element decides the mode, and an empty list throws here.
        boolean isText = elements.get(elements.size() - 1).getPrintType() == GTXKey.PRINT.TEXT;

        if (isText) {
            maxDataSize = 256;
            packetList = splitText();
        } else {
            maxDataSize = 5120;
            packetList = splitElements();
        }

        Logger.debug("  format data after  package count " + packetList.size());

        // Two zero blocks with pauses go out before packet 1.
        flushBuffer();
        sendPacket(1);

    }

    /**
     * Packs elements greedily and in order by base-text length into packets whose total stays
     * within maxDataSize.
     */
    public List<ScripPacket> splitElements() {

        List<ScripPacket> packets = new ArrayList<>();

        List<GTXScripElement> elementList = this.scripContent.getTextList();

        ScripContent tScripContent = new ScripContent();
        ScripPacket tScripPacket = new ScripPacket();

        int elementCount = elementList.size();
        Logger.debug("原始数据共有 " + elementCount + " 个元素需要打印");

        int printedLengths = 0;
        if (elementList.size() > 0) {
            for (int i = 0; i < elementList.size(); i++) {

                GTXScripElement tElement = elementList.get(i);

                if (tElement.getBaseText() != null) {
                    Logger.debug("every elementSize " + tElement.getBaseText().length() + "   printType " + tElement.getPrintType());
                    // An element longer than the limit fills the rest of the current packet: the
                    // cut is (maxDataSize - printedLengths) rounded down to a multiple of 4, so
                    // with 5120 and 1001 already used it is 4119 / 4 * 4 = 4116; the head closes
                    // the packet and i-- runs the shortened remainder again.
                    if (tElement.getBaseText().length() > maxDataSize) {
                        int inputInsertIndex = maxDataSize - printedLengths;
                        int writeIndex = inputInsertIndex / 4 * 4;

                        GTXScripElement t2ele = new GTXScripElement();
                        t2ele.setIconID(tElement.getIconID());
                        t2ele.setBold(tElement.getBold());
                        t2ele.setFontSize(tElement.getFontSize());
                        t2ele.setPrintType(tElement.getPrintType());
                        t2ele.setUnderline(tElement.getUnderline());
                        String basetext = tElement.getBaseText();
                        t2ele.setBasetext(basetext.substring(0, writeIndex));
                        tElement.setBasetext(basetext.substring(writeIndex));
                        tScripContent.addGTXScripElement(t2ele);
                        tScripPacket.setContent(tScripContent);
                        packets.add(tScripPacket);
                        tScripContent = new ScripContent();
                        tScripPacket = new ScripPacket();
                        printedLengths = 0;
                        i--;
                    } else {
                        // A fitting element joins the packet; the last element also closes it and
                        // stamps it with a print id from the clock.
                        if ((tElement.getBaseText().length() + printedLengths) <= maxDataSize) {
                            printedLengths += tElement.getBaseText().length();
                            tScripContent.addGTXScripElement(tElement);

                            if (i == elementList.size() - 1) {
                                int time = (int)System.currentTimeMillis();
                                tScripPacket.setPrintID(time);
                                tScripPacket.setContent(tScripContent);
                                packets.add(tScripPacket);
                                tScripContent = new ScripContent();
                                printedLengths = 0;
                            }
                        } else {
                            // A non-fitting element closes the current packet and is retried in an
                            // empty one, where it always fits because it is no longer than the
                            // limit.
                            tScripPacket.setContent(tScripContent);
                            packets.add(tScripPacket);
                            tScripContent = new ScripContent();
                            tScripPacket = new ScripPacket();
                            printedLengths = 0;
                            i--;
                        }
                    }
                } else {
                    // An element with null base text is added and closes the packet at once,
                    // whatever the packet already holds.
                    tScripContent.addGTXScripElement(tElement);
                    tScripPacket.setContent(tScripContent);
                    packets.add(tScripPacket);
                    tScripContent = new ScripContent();
                    tScripPacket = new ScripPacket();
                    printedLengths = 0;
                }
            }
        }
        return packets;
    }

    /**
     * Sends packet number i, counted from 1; an i outside 1 to size throws, and a missing
     * packetList returns quietly.
     */
    public void sendPacket(int i) {
        if (null == packetList) {
            return;
        }
        ScripPacket packet = packetList.get(i - 1);
        packet.setPkgNo(i);
        packet.setPkgCount(packetList.size());

        // The print id is the clock's milliseconds cast to int, so only the low 32 bits remain and
        // it can be negative.
        int time = (int)System.currentTimeMillis();
        packet.setPrintID(time);
        send(packet);
    }
}
