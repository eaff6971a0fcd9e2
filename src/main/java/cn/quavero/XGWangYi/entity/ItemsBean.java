/*
 * Carries one learning record: the question content as a QuestionResponse, the learning plan's id
 * and name, day counters, print state, and ids for the question, record and user, along with a
 * push time. It is a plain mutable bean with one getter and setter per field, and LearnedPageInfo
 * holds a list of these as one page of results.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;

public class ItemsBean {

    private QuestionResponse dataContent;
    /**
     * learnDayCount and learnedDayCount are separate counters; nothing here keeps learnedDayCount
     * at or below learnDayCount.
     */
    private int learnDayCount;
    private int learnId;
    private String learnName;
    private int learnedDayCount;
    /**
     * Plain int with no named constants here; it defaults to 0 until set.
     */
    private int printState;
    /**
     * Typed as Object, so any value, including null, a number or a string, can be stored; callers
     * must check the runtime type before using it.
     */
    private Object printTableId;
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String pushTime;
    private int quesId;
    private int recordId;
    /**
     * Also typed as Object, like printTableId; its runtime type is whatever the setter last
     * received.
     */
    private Object userId;

    public QuestionResponse getDataContent() {
        return dataContent;
    }

    public void setDataContent(QuestionResponse dataContent) {
        this.dataContent = dataContent;
    }

    public int getLearnDayCount() {
        return learnDayCount;
    }

    public void setLearnDayCount(int learnDayCount) {
        this.learnDayCount = learnDayCount;
    }

    public int getLearnId() {
        return learnId;
    }

    public void setLearnId(int learnId) {
        this.learnId = learnId;
    }

    public String getLearnName() {
        return learnName;
    }

    public void setLearnName(String learnName) {
        this.learnName = learnName;
    }

    public int getLearnedDayCount() {
        return learnedDayCount;
    }

    public void setLearnedDayCount(int learnedDayCount) {
        this.learnedDayCount = learnedDayCount;
    }

    public int getPrintState() {
        return printState;
    }

    public void setPrintState(int printState) {
        this.printState = printState;
    }

    public Object getPrintTableId() {
        return printTableId;
    }

    public void setPrintTableId(Object printTableId) {
        this.printTableId = printTableId;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public int getQuesId() {
        return quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

}
