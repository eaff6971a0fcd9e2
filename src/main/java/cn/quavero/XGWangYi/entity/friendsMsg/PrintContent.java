/*
 * Holds one print-job record: sender and receiver ids and names, a message type, a priority, a
 * target machine id, a table id, date and receive-time strings, a JSON-string payload, and a print
 * flag. Nothing is parsed or validated. Dates stay as text, and SendJsonString is returned exactly
 * as stored.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import cn.quavero.XGWangYi.base.JsonUtils;

public class PrintContent extends JsonUtils {
    /**
     * User ids are ints here, while the message classes in this package keep user ids as Strings,
     * so moving ids between them needs a conversion.
     */
    private int fromUserId;
    private String fromUserName;
    private int msgType;
    private String printDate;
    private String printMachineId;
    private int printTableID;
    private int priority;
    /**
     * The field name starts with a capital letter, unlike most fields here, and its accessors are
     * getReceTime and setReceTime.
     */
    private String ReceTime;
    private String sendFlagToPrint;
    /**
     * Holds raw text. This class never parses it or checks that it is JSON.
     */
    private String SendJsonString;
    private int toUserId;
    private String toUserName;
    /**
     * Capitalised like ReceTime. It starts as false, and its accessors are isPrintFlag and
     * setPrintFlag.
     */
    private boolean PrintFlag;

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPrintDate() {
        return printDate;
    }

    public String getPrintMachineId() {
        return printMachineId;
    }

    public int getPrintTableID() {
        return printTableID;
    }

    public int getPriority() {
        return priority;
    }

    public String getReceTime() {
        return ReceTime;
    }

    public String getSendFlagToPrint() {
        return sendFlagToPrint;
    }

    public String getSendJsonString() {
        return SendJsonString;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public boolean isPrintFlag() {
        return PrintFlag;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public void setPrintFlag(boolean printFlag) {
        PrintFlag = printFlag;
    }

    public void setPrintMachineId(String printMachineId) {
        this.printMachineId = printMachineId;
    }

    public void setPrintTableID(int printTableID) {
        this.printTableID = printTableID;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReceTime(String receTime) {
        ReceTime = receTime;
    }

    public void setSendFlagToPrint(String sendFlagToPrint) {
        this.sendFlagToPrint = sendFlagToPrint;
    }

    public void setSendJsonString(String sendJsonString) {
        SendJsonString = sendJsonString;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
