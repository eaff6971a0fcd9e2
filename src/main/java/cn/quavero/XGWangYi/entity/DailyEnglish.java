/*
 * Holds one daily English entry: its id, text content, a note, a dateline string and a print
 * count, each a plain property with a getter and setter.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class DailyEnglish extends JsonUtils {

    private String content;
    private int dailyEnglishId;
    /**
     * Kept as a String, so its format is whatever was stored and no date parsing happens here.
     */
    private String dateline;
    private String note;
    private int printCount;

    public String getContent() {
        return content;
    }

    public int getDailyEnglishId() {
        return dailyEnglishId;
    }

    public String getDateline() {
        return dateline;
    }

    public String getNote() {
        return note;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDailyEnglishId(int dailyEnglishId) {
        this.dailyEnglishId = dailyEnglishId;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

}
