package cn.quavero.XGWangYi.utils;

import android.content.Context;

import cn.quavero.XGWangYi.entity.NotebookEditText.ScripContent;
import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;
import cn.quavero.gtx.GTXScripElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the print packets: an empty packet from one user to another, the element list of one
 * piece of content, and the text a packet travels as to the server.
 */
public class PacketFactory {

    public static ScripPacket createPacket(String userId, String toUserId) {
        ScripPacket packet = new ScripPacket(new ScripContent());
        packet.setUserId(userId);
        packet.setToUserId(toUserId);
        packet.setToMyself(userId != null && userId.equals(toUserId));
        return packet;
    }

    public static ScripPacket createScripPacket(String userId, String toUserId) {
        return createPacket(userId, toUserId);
    }

    /**
     * The packet as JSON with its user ids and device guid DES-encrypted under strDate; the packet
     * itself keeps the plain ids.
     */
    public static String createPacket(ScripPacket packet, String strDate) {
        String[] plain = packet.getEncryptBefore();
        packet.desEncrypt(strDate);
        String json = packet.toJson();
        packet.setEncryptBefore(plain);
        return json;
    }

    /**
     * One element of the given print type: text for 1, the Base64 BMP for 5.
     */
    public static List<GTXScripElement> createElements(Context context, int printType, String content) {
        List<GTXScripElement> elements = new ArrayList<>();
        elements.add(new GTXScripElement(printType, content));
        return elements;
    }

    public static List<GTXScripElement> createScripElements(Context context, int printType, String content) {
        return createElements(context, printType, content);
    }
}
