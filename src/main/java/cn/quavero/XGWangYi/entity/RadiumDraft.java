/*
 * Holds one saved draft: an id, a save-time string, a thumbnail path, sender and receiver user
 * ids, notebook data as a JSON string, and a config string. It is a plain mutable bean whose
 * fields are package-private, so classes in this package can read them without the getters.
 */
package cn.quavero.XGWangYi.entity;

public class RadiumDraft {
    /**
     * Boxed Long, so it can be null; the six-argument constructor and the no-argument one both
     * leave it null.
     */
    Long id;
    String dateTime; //存入时间
    String thumbPath; // 缩略图Path
    String fromUserId; // 打印的 用户id
    String toUserId;
    String notebookDataJson ; //NotebookData
    String config;//草稿字符串
/**
 * Leaves every field null for callers that fill the draft through setters.
 */
public RadiumDraft(){};
    /**
     * Sets all seven fields, including id.
     */
    public RadiumDraft(Long id, String dateTime, String thumbPath, String fromUserId, String toUserId,
                       String notebookDataJson, String config) {
        this.id = id;
        this.dateTime = dateTime;
        this.thumbPath = thumbPath;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.notebookDataJson = notebookDataJson;
        this.config = config;
    }

    /**
     * Same as the full constructor but without id, which stays null; all six arguments are
     * Strings, so a swapped pair such as fromUserId and toUserId still compiles, and the order
     * must be time, thumbnail, sender, receiver, notebook JSON, config.
     */
    public RadiumDraft(String dateTime, String thumbPath, String fromUserId, String toUserId,
                       String notebookDataJson, String config) {
   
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

    public void setConfig(String config) {
        this.config = config;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNotebookDataJson() {
        return notebookDataJson;
    }

    public void setNotebookDataJson(String notebookDataJson) {
        this.notebookDataJson = notebookDataJson;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
