/*
 * Holds one exam question record as plain values: ids, question type, subject, difficulty, content
 * and option text, an image reference, knowledge point, collect time, and counters for wrong
 * answers and prints. There is no constructor and no getter changes its value. Every int and
 * originalId start at 0, and every String at null, until a setter runs.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class ExamModel extends JsonUtils {

    private int questionId;
    /**
     * Spelled isCollct here, while ExamPriNum uses isCollect; code moving values between the two
     * must pair getIsCollct with setIsCollect by hand.
     */
    private int isCollct;
    /**
     * An int code held apart from its text, quesTypeName; setting one leaves the other as it was.
     */
    private int quesTypeId;
    private String quesTypeName;
    private String dataContent;
    private String collectTime;
    /**
     * A String, whereas questionId and subjectId are int; this matches ExamPriNum, where
     * examinationId is also a String.
     */
    private String examinationId;
    private String subject;
    private String titleImage;
    private String knowledgePoint;
    private String option;
    /**
     * Stored apart from the subject text, which setSubject changes on its own.
     */
    private int subjectId;
    private String diffName;
    /**
     * Held twice, as the int diff and as the text diffName, each set separately with nothing
     * keeping them in step.
     */
    private int diff;
    private String unStructureId;
    private int examinationType;
    /**
     * wrongCount and printCount share their names and int type with the counters in ExamPriNum.
     */
    private int wrongCount;
    private int printCount;
    private int delFlag;

    /**
     * The only long field; it starts at 0, so a record never given one cannot be told apart from
     * an id of 0.
     */
    private long originalId;

    public String getCollectTime() {
        return collectTime;
    }

    public String getDataContent() {
        return dataContent;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getDiff() {
        return diff;
    }

    public String getDiffName() {
        return diffName;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public int getExaminationType() {
        return examinationType;
    }

    public int getIsCollct() {
        return isCollct;
    }

    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    public String getOption() {
        return option;
    }

    public long getOriginalId() {
        return originalId;
    }

    public int getPrintCount() {
        return printCount;
    }

    public int getQuesTypeId() {
        return quesTypeId;
    }

    public String getQuesTypeName() {
        return quesTypeName;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getSubject() {
        return subject;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getUnStructureId() {
        return unStructureId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public void setDiffName(String diffName) {
        this.diffName = diffName;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setExaminationType(int examinationType) {
        this.examinationType = examinationType;
    }

    public void setIsCollct(int isCollct) {
        this.isCollct = isCollct;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOriginalId(long originalId) {
        this.originalId = originalId;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setQuesTypeId(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setUnStructureId(String unStructureId) {
        this.unStructureId = unStructureId;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
