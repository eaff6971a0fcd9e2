/*
 * Cuts a print packet into smaller packets so that each one's text stays within a length limit.
 * split copies the packet, keeps the copy's content in a shared field and picks a mode from the
 * print type. Plain text is decoded and cut into 1024-character chunks, one element per packet,
 * while other types are packed greedily into packets of at most 25600 Base64 characters. All state
 * lives on one shared instance, so splitByElements, though public, needs split to have set content
 * first.
 */
package cn.quavero.XGWangYi.print;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.gtx.GTXScripElement;
import cn.quavero.gtx.common.GTXKey;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PacketSplitter {
    /**
     * Length limit for the current split; split resets it to 1024 or 25600 on every call.
     */
    public int maxLength = 25600;
    static PacketSplitter instance;
    ScripPacket currentPacket = null;
    public ScripContent content = null;

    protected PacketSplitter() {

    }

    public static PacketSplitter getInstance() {
        if (instance == null) {
            instance = new PacketSplitter();
        }
        return instance;
    }

    public List<ScripPacket> split(ScripPacket packet) {
        // The JSON round trip yields a separate object, so the trimming of element text in
        // splitByElements leaves the caller's packet unchanged.
        currentPacket = JsonUtils.jsonStrToObject(packet.toJson(), ScripPacket.class);
        if (currentPacket == null || currentPacket.getContent() == null) {
            return null;
        }
        content = currentPacket.getContent();
        List<GTXScripElement> gtxs = content.getTextList();
        // Only the last element's print type chooses the mode. An empty text list uses element
        // grouping and gives no packet.
        int printType = gtxs.isEmpty() ? 0 : gtxs.get(gtxs.size() - 1).getPrintType();
        if (printType == GTXKey.PRINT.TEXT) {
            maxLength = 1024;
            return splitText();
        } else {
            maxLength = 25600;
            return splitByElements();
        }
    }

    /**
     * Each text element is decoded from GBK Base64, cut into chunks of maxLength characters and
     * re-encoded. Each chunk goes into its own element and packet, copying the icon, bold, font
     * size, print type and underline settings. Packet numbers and print IDs are left to the
     * caller.
     */
    private List<ScripPacket> splitText() {
        List<ScripPacket> packets = new ArrayList<>();
        List<GTXScripElement> gtxs = content.getTextList();
        for (int i = 0; i < gtxs.size(); i++) {
            GTXScripElement gtx = gtxs.get(i);
            String str = CommonUtils.base64DecodeWithCharset(gtx.getBaseText(), "GBK");
            // E.g. 2500 characters at 1024 give fullCount 2, less 452 and count 3, so the chunks
            // are 0–1024, 1024–2048 and 2048–2500. An empty text gives no chunk.
            int fullCount = str.length() / maxLength;
            int less = str.length() % maxLength;
            int count = less > 0 ? fullCount + 1 : fullCount;
            for (int j = 0; j < count; j++) {
                ScripPacket packet = new ScripPacket();
                GTXScripElement el = new GTXScripElement();
                ScripContent scripContent = new ScripContent();

                el.setIconID(gtx.getIconID());
                el.setBold(gtx.getBold());
                el.setFontSize(gtx.getFontSize());
                el.setPrintType(gtx.getPrintType());
                el.setUnderline(gtx.getUnderline());
                String temp;
                // The last chunk takes the remainder, which is a full chunk when the length
                // divides evenly.
                if (j == count - 1) {
                    temp = str.substring(j * maxLength);
                } else {
                    temp = str.substring(j * maxLength, j * maxLength + maxLength);
                }

                String saveTxt = null;
                try {
                    // If GBK encoding throws, the element keeps a null text.
                    saveTxt = CommonUtils.base64Encode(temp.getBytes("GBK"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                el.setBasetext(saveTxt);
                scripContent.addGTXScripElement(el);
                packet.setContent(scripContent);
                packets.add(packet);
            }
        }
        return packets;
    }

    /**
     * Packs elements in order, counting the length of their Base64 text, and closes a packet
     * whenever the next element does not fit. An element without text ends the current packet, and
     * an element longer than the whole limit is cut so that its first part fills the current
     * packet. Stepping i back retries the same element, or what is left of it, against a fresh
     * packet.
     */
    public List<ScripPacket> splitByElements() {
        List<ScripPacket> packets = new ArrayList<>();
        int sumLength = 0;
        int pkgIndex = 0;
        List<GTXScripElement> gtxs = content.getTextList();
        ScripContent scripContent = new ScripContent();
        ScripPacket packet = new ScripPacket();

        DebugLog.logMessage(" 当前共有 " + gtxs.size() + " 个元素需要打印");

        if (gtxs.size() > 0) {
            for (int i = 0; i < gtxs.size(); i++) {
                GTXScripElement el = gtxs.get(i);
                if (el.getBaseText() != null) {
                    if (el.getBaseText().length() > maxLength) {
                        // 按4个字符（24bit）取整
                        int subLength = ((maxLength - sumLength) / 4) * 4;
                        String str = el.getBaseText();

                        GTXScripElement gtxEl = new GTXScripElement();
                        gtxEl.setIconID(el.getIconID());
                        gtxEl.setBold(el.getBold());
                        gtxEl.setFontSize(el.getFontSize());
                        gtxEl.setPrintType(el.getPrintType());
                        gtxEl.setUnderline(el.getUnderline());

                        // E.g. with limit 25600, 10000 already used and a 30000-character text,
                        // subLength = (15600 / 4) * 4 = 15600. The packet closes at exactly 25600,
                        // and 14400 characters are tried again. Rounding to a multiple of 4 keeps
                        // Base64 groups whole.
                        gtxEl.setBasetext(str.substring(0, subLength));
                        el.setBasetext(str.substring(subLength));
                        scripContent.addGTXScripElement(gtxEl);
                        packet.setContent(scripContent);
                        pkgIndex++;
                        packet.setPkgNo(pkgIndex);
                        packet.setPrintID((int) System.currentTimeMillis());
                        packets.add(packet);

                        scripContent = new ScripContent();
                        packet = new ScripPacket();
                        sumLength = 0;

                        // Reprocess the shortened element, which may now fit in the fresh packet
                        // or be cut again.
                        i--;
                    } else {
                        // A text within the limit joins the current packet if the running total
                        // stays within maxLength.
                        if (el.getBaseText().length() + sumLength <= maxLength) {
                            sumLength += el.getBaseText().length();
                            scripContent.addGTXScripElement(el);

                            // 最后一个元素
                            if (i == gtxs.size() - 1) {
                                // Only the final element closes the last packet here. That packet
                                // gets no number, which printAll assigns.
                                packet.setPrintID((int) System.currentTimeMillis());
                                packet.setContent(scripContent);
                                packets.add(packet);

                                scripContent = new ScripContent();
                                sumLength = 0;
                            }
                        } else { // 需要分包
                            // 往回一个元素
                            i--;
                            // The filled packet is closed and the same element is retried. An
                            // element within the limit always fits an empty packet, so the retry
                            // adds it.
                            packet.setContent(scripContent);
                            pkgIndex++;
                            packet.setPkgNo(pkgIndex);
                            packet.setPrintID((int) System.currentTimeMillis());
                            packets.add(packet);

                            scripContent = new ScripContent();
                            packet = new ScripPacket();
                            sumLength = 0;

                        }
                    }

                } else {
                    // An element with no text is added and ends the current packet at once, even
                    // if the packet had room.
                    scripContent.addGTXScripElement(el);
                    packet.setContent(scripContent);
                    pkgIndex++;
                    packet.setPkgNo(pkgIndex);
                    packet.setPrintID((int) System.currentTimeMillis());
                    packets.add(packet);

                    scripContent = new ScripContent();
                    packet = new ScripPacket();
                    sumLength = 0;
                }

            }
        }
        return packets;
    }
}
