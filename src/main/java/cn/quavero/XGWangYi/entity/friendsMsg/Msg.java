/*
 * Holds one conversation summary: the other party's identity fields, the latest message text and
 * its time, an unread count, and a stick flag. The only constructor takes a message type, a user
 * name and content. The other fields keep their defaults until a setter changes them.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import cn.quavero.XGWangYi.base.JsonUtils;

public class Msg extends JsonUtils {
    String userId = "";
    String remark = "";
    String userName = "";
    String userPhoto = "";
    /**
     * The only field without an initializer, so getUserPhone returns null until setUserPhone is
     * called. Every other string field returns "" by default.
     */
    private String userPhone;
    String userSign = "";
    String ggNumber = "";
    /**
     * Defaults to 2, but the constructor always overwrites it with its msgType argument, so the
     * default only applies to code in this class running before that assignment.
     */
    int msgType = 2;
    String msgContent = "";
    /**
     * Nothing here increments or clears the count. Callers store the absolute number through
     * setUnreadMsgCount.
     */
    int unreadMsgCount = 0;//未读的消息数
    String lastMsgTime = "";
    /**
     * Starts as false and changes only through setStick.
     */
    boolean isStick;

    /**
     * No no-arg constructor exists, so any code that builds Msg has to supply these three values.
     * userId, remark and the rest stay "" and userPhone stays null.
     */
    public Msg(int msgType, String userName, String msgContent) {
        this.userName = userName;
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    public String getGgNumber() {
        return ggNumber;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRemark() {
        return remark;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserSign() {
        return userSign;
    }

    public boolean isStick() {
        return isStick;
    }

    public void setGgNumber(String ggNumber) {
        this.ggNumber = ggNumber;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStick(boolean stick) {
        isStick = stick;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
