/*
 * Holds one saved draft: time text, a thumbnail path, notebook content serialized as JSON text,
 * sender and receiver ids, a config string and a nullable Long id. It has no logic beyond storing
 * and returning these values.
 */
package cn.quavero.XGWangYi.entity;

public class Draft {
    Long id;
    String dateTime;
    String thumbPath;
    String notebookDataJson;
    String fromUserId;
    String toUserId;
    String config;

    /**
     * Leaves id null. Argument order differs from field order: the two user ids come before
     * notebookDataJson, and since all are String, swapping them at a call site still compiles.
     */
    public Draft(String dateTime, String thumbPath, String fromUserId, String toUserId, String notebookDataJson, String config) {
        this.dateTime = dateTime;
        this.thumbPath = thumbPath;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.notebookDataJson = notebookDataJson;
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public Long getId() {
        return id;
    }

    public String getNotebookDataJson() {
        return notebookDataJson;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNotebookDataJson(String notebookDataJson) {
        this.notebookDataJson = notebookDataJson;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Leaves every field null.
     */
    public Draft(){

    }

    /**
     * Same argument order as the shorter constructor, with id added first.
     */
    public Draft(Long id, String dateTime, String thumbPath, String fromUserId, String toUserId, String notebookDataJson, String config) {
        this.id = id;
        this.dateTime = dateTime;
        this.thumbPath = thumbPath;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.notebookDataJson = notebookDataJson;
        this.config = config;
    }
}
