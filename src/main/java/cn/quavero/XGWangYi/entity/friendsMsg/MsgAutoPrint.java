/*
 * Holds a message record with a MsgContent payload, routing ids, a time and title as text, a type
 * code and several flags such as printFlag and isAutoMsg. Its fields mirror MessageDetail, with
 * these differences: the payload type is MsgContent, officalId is a String, types is an int, and
 * there is no isShowTime or parseTime. It does not implement MultiItemEntity. Every accessor
 * passes its field straight through with no checks.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import cn.quavero.XGWangYi.base.JsonUtils;

public class MsgAutoPrint extends JsonUtils {
    private String fromUserId;
    /**
     * Typed as MsgContent, the class that carries text, image URL, image size and sender details.
     * It is null until setMsgContent is called.
     */
    private MsgContent msgContent;
    private boolean msgFlag;
    private int msgId;
    private String msgTime;
    private String msgTitle;
    private int msgType;
    private String toUserId;
    private String userId;
    /**
     * A String here, while MessageDetail stores officalId as an int. Conversions between the two
     * must parse or format it.
     */
    private String officalId;
    private boolean officalStick;
    private String stickTime;
    private String smartGuid;
    private boolean isLook;
    private boolean isAutoMsg;
    /**
     * An int here, while MessageDetail stores types as a String. It defaults to 0 when not set.
     */
    private int types;
    private boolean printFlag;

    public String getFromUserId() {
        return fromUserId;
    }

    public MsgContent getMsgContent() {
        return msgContent;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getOfficalId() {
        return officalId;
    }

    public String getSmartGuid() {
        return smartGuid;
    }

    public String getStickTime() {
        return stickTime;
    }

    public String getToUserId() {
        return toUserId;
    }

    public int getTypes() {
        return types;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAutoMsg() {
        return isAutoMsg;
    }

    public boolean isLook() {
        return isLook;
    }

    /**
     * This is the only accessor for msgFlag in this class. MessageDetail also has getMsgFlag.
     */
    public boolean isMsgFlag() {
        return msgFlag;
    }

    public boolean isOfficalStick() {
        return officalStick;
    }

    /**
     * Returns the printFlag value last stored. The class never changes it by itself.
     */
    public boolean isPrintFlag() {
        return printFlag;
    }

    public void setAutoMsg(boolean autoMsg) {
        isAutoMsg = autoMsg;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setLook(boolean look) {
        isLook = look;
    }

    public void setMsgContent(MsgContent msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgFlag(boolean msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOfficalId(String officalId) {
        this.officalId = officalId;
    }

    public void setOfficalStick(boolean officalStick) {
        this.officalStick = officalStick;
    }

    public void setPrintFlag(boolean printFlag) {
        this.printFlag = printFlag;
    }

    public void setSmartGuid(String smartGuid) {
        this.smartGuid = smartGuid;
    }

    public void setStickTime(String stickTime) {
        this.stickTime = stickTime;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
