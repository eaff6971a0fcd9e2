/*
 * Holds a message body: the text, an optional image URL with its pixel width and height, a size
 * value, a platform label, and the original sender's id, name, phone and message id. All values
 * pass through unchanged. The int fields read 0 when they were never set, and the String fields
 * read null.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import cn.quavero.XGWangYi.base.JsonUtils;

public class MsgContent extends JsonUtils {
    private String fromMsgId;
    private String fromName;
    private String fromPhone;
    private String fromUserId;
    private String msgContent;
    private String msgImgUrl;
    private String platform;
    /**
     * Width and height both default to 0. Code that computes an aspect ratio from them has to
     * handle a zero height before dividing.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * Holds a plain int with no unit fixed by this class. It reads 0 when never set.
     */
    private int size;

    public String getFromMsgId() {
        return fromMsgId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgImgUrl() {
        return msgImgUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public int getSize() {
        return size;
    }

    public void setFromMsgId(String fromMsgId) {
        this.fromMsgId = fromMsgId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromPhone(String fromPhone) {
        this.fromPhone = fromPhone;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgImgUrl(String msgImgUrl) {
        this.msgImgUrl = msgImgUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
