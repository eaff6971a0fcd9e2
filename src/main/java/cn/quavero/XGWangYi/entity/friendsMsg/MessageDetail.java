/*
 * Holds a single message record: sender and receiver ids, a MessageContent payload, its title and
 * time as text, and a type code. It also keeps several booleans, plus two display-side fields,
 * isShowTime and parseTime, that nothing in this class computes. As a MultiItemEntity it can be
 * handed to a multi-type adapter from BaseRecyclerViewAdapterHelper. getItemType always returns 0,
 * though, so every instance reports the same view type whatever its msgType.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import cn.quavero.XGWangYi.base.JsonUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MessageDetail extends JsonUtils implements MultiItemEntity {
    private String fromUserId;
    /**
     * The payload uses MessageContent, not the MsgContent type that MsgAutoPrint uses for its
     * payload.
     */
    private MessageContent msgContent;
    private boolean msgFlag;
    private int msgId;
    private String msgTime;
    private String msgTitle;
    private int msgType;
    private String toUserId;
    private String userId;
    /**
     * Stored as an int here, while MsgAutoPrint keeps its officalId as a String. Code copying
     * between the two classes has to convert it.
     */
    private int officalId;
    private boolean officalStick;
    private String stickTime;
    private String smartGuid;
    private boolean isLook;
    private boolean isAutoMsg;
    private boolean printFlag;
    /**
     * Starts as false. Callers decide whether a time header shows by calling setShowTime, often
     * after comparing neighbouring messages' times.
     */
    private boolean isShowTime = false;
    private String parseTime;
    /**
     * A String here, while MsgAutoPrint stores types as an int.
     */
    private String types;

    public String getFromUserId() {
        return fromUserId;
    }

    public MessageContent getMsgContent() {
        return msgContent;
    }

    /**
     * Returns the same field as isMsgFlag, so both accessors always agree.
     */
    public boolean getMsgFlag() {
        return msgFlag;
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

    public int getOfficalId() {
        return officalId;
    }

    /**
     * Returns whatever setParseTime last stored. It is not derived from msgTime, so it stays null
     * until a caller sets it.
     */
    public String getParseTime() {
        return parseTime;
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

    public String getTypes() {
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

    public boolean isMsgFlag() {
        return msgFlag;
    }

    public boolean isOfficalStick() {
        return officalStick;
    }

    public boolean isPrintFlag() {
        return printFlag;
    }

    public boolean isShowTime() {
        return isShowTime;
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

    public void setMsgContent(MessageContent msgContent) {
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

    public void setOfficalId(int officalId) {
        this.officalId = officalId;
    }

    public void setOfficalStick(boolean officalStick) {
        this.officalStick = officalStick;
    }

    public void setParseTime(String parseTime) {
        this.parseTime = parseTime;
    }

    public void setPrintFlag(boolean printFlag) {
        this.printFlag = printFlag;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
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

    public void setTypes(String types) {
        this.types = types;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A constant 0 means an adapter keyed on item type puts every message in one layout bucket.
     * Telling message kinds apart would need this to return something based on msgType.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
