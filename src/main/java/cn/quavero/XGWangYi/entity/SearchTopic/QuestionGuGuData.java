/*
 * Holds six String values for a collected question, with getter/setter pairs and no validation.
 * The fields are package-private, so code in the same package can bypass the setters. collectTime
 * is kept as a String, so no date format is enforced.
 */
package cn.quavero.XGWangYi.entity.SearchTopic;

import cn.quavero.XGWangYi.base.JsonUtils;

public class QuestionGuGuData extends JsonUtils {

    String userId;
    String wrongbookId;
    String dataContent;
    String collectTime;
    String titleImage;
    String subject;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWrongbookId() {
        return wrongbookId;
    }

    public void setWrongbookId(String wrongbookId) {
        this.wrongbookId = wrongbookId;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
