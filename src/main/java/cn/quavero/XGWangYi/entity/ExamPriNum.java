/*
 * Holds per-question counters and flags for an exam item: examination and question ids, a relation
 * flag and timestamp, wrong and print counts, a collect flag and a boolean picture flag. It has
 * only field accessors, and all values start at Java defaults.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class ExamPriNum extends JsonUtils {

    private String examinationId;
    private int isRelation;
    /**
     * Its accessors are isNewPic and setNewPic, unlike the int flags, which use getIs and setIs
     * names.
     */
    private boolean isNewPic;
    /**
     * Starts at 0, which cannot be told apart from a value explicitly set to 0.
     */
    private long relationTimeStamp;
    private int wrongCount;
    private int printCount;
    private int isCollect;
    private int questionId;

    public String getExaminationId() {
        return examinationId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsRelation() {
        return isRelation;
    }

    public int getPrintCount() {
        return printCount;
    }


    public int getQuestionId() {
        return questionId;
    }

    public long getRelationTimeStamp() {
        return relationTimeStamp;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public boolean isNewPic() {
        return isNewPic;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsRelation(int isRelation) {
        this.isRelation = isRelation;
    }

    public void setNewPic(boolean newPic) {
        isNewPic = newPic;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setRelationTimeStamp(long relationTimeStamp) {
        this.relationTimeStamp = relationTimeStamp;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
