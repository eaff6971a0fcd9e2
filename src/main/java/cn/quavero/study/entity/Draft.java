/*
 * Holds a saved draft: an optional Long id, a thumbnail path, a creation time string, sender and
 * receiver user ids, the notebook content as a JSON string and a config string. Every value except
 * the id is a String, and the accessors pass values through unchanged.
 */
package cn.quavero.study.entity;

public class Draft {

    /**
     * A boxed Long so it can be null; the six-argument and no-argument constructors leave it null.
     */
    Long id;
    String thumbPath; //图片位置
    String dateTime; //生成时间
    String fromUserId;
    String toUserId;
    String notebookDataJson;
    String config;

    /**
     * Takes dateTime before thumbPath, the reverse of the field order, and all six arguments are
     * Strings, so swapping two compiles but stores them in the wrong fields.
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

    public Draft() {
        super();
    }

    /**
     * Same argument order as the six-argument constructor, with the id placed first.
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
