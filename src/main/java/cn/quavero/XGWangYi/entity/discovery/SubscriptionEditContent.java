/*
 * Holds one editable subscription message: its id, title, cover path and two HTML strings kept
 * side by side. Nothing here keeps the two HTML strings in step or checks the cover path. Each
 * setter simply replaces its field, and msgId stays 0 until set.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

public class SubscriptionEditContent extends JsonUtils {

    private int msgId;
    private String title;
    private String htmlEditContent;
    private String coverPath;
    private String htmlContent;

    public String getCoverPath() {
        return coverPath;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getHtmlEditContent() {
        return htmlEditContent;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setHtmlEditContent(String htmlEditContent) {
        this.htmlEditContent = htmlEditContent;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
