package cn.quavero.XGWangYi.entity.friendsMsg;

/**
 * Message body of a MessageDetail: the fields of MsgContent plus a link, a read state and the id of
 * a printed table.
 */
public class MessageContent extends MsgContent {
    private String msgLinkUrl;
    private int state;
    private int printTableID;

    public String getMsgLinkUrl() {
        return msgLinkUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPrintTableID() {
        return printTableID;
    }
}
