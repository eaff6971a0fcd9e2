/*
 * Models one question record: stem, answer and parse text, raw knowledge and option maps,
 * difficulty code and name, type id and name, subject id, parent, original and own question ids,
 * and paper id, name and year. It also holds integer counters and flags for collection, relation,
 * wrong answers and prints, a relation timestamp, an examination id, Child sub-questions, and
 * booleans isCheck and isShowCheckBox. Every member is a private field with a plain getter and
 * setter, with fields and accessors interleaved; nothing is computed or checked. Unset numbers
 * read 0, unset objects stay null, and both booleans start false.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.List;
import java.util.Map;

public class QuestionResponse extends JsonUtils {


    /**
     * knowledge is a raw Map, so callers must cast what they read.
     */
    public Map getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(Map knowledge) {
        this.knowledge = knowledge;
    }

    private Map knowledge;

    /**
     * option is also a raw Map.
     */
    public Map getOption() {
        return option;
    }

    public void setOption(Map option) {
        this.option = option;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public List<Child> getQuestionChilds() {
        return questionChilds;
    }

    public void setQuestionChilds(List<Child> questionChilds) {
        this.questionChilds = questionChilds;
    }

    private Map option;
    private int diff;
    private List<Child> questionChilds;
    /**
     * Question and original ids are long, while parentQuesId below is an int.
     */
    private long originalQuesId;
    private long quesId;

    public String getQuesAnswer() {
        return quesAnswer;
    }

    public void setQuesAnswer(String quesAnswer) {
        this.quesAnswer = quesAnswer;
    }



    public String getQuesBody() {
        return quesBody;
    }

    public void setQuesBody(String quesBody) {
        this.quesBody = quesBody;
    }

    public long getOriginalQuesId() {
        return originalQuesId;
    }

    public void setOriginalQuesId(long originalQuesId) {
        this.originalQuesId = originalQuesId;
    }


    public long getQuesId() {
        return quesId;
    }

    public void setQuesId(long quesId) {
        this.quesId = quesId;
    }

    private String quesAnswer;
    private String quesBody;



    /**
     * Held as an int rather than a boolean, so callers compare it with a number.
     */
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getQuesParse() {
        return quesParse;
    }

    public void setQuesParse(String quesParse) {
        this.quesParse = quesParse;
    }

    private int isCollect;
    private String quesParse;

    /**
     * Also an int flag, read with the same kind of numeric comparison.
     */
    public int getIsRelation() {
        return isRelation;
    }

    public void setIsRelation(int isRelation) {
        this.isRelation = isRelation;
    }

    /**
     * Reads 0 when the source data has no count.
     */
    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    private int isRelation;
    private int wrongCount;

    /**
     * Reads 0 when unset.
     */
    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    private int printCount;

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    private long paperId;

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    private String paperName;

    /**
     * A plain int, with no date type.
     */
    public int getPaperYear() {
        return paperYear;
    }

    public void setPaperYear(int paperYear) {
        this.paperYear = paperYear;
    }

    private int paperYear;

    public int getParentQuesId() {
        return parentQuesId;
    }

    public void setParentQuesId(int parentQuesId) {
        this.parentQuesId = parentQuesId;
    }
    private int parentQuesId;
    public String getDiffName() {
        return diffName;
    }

    public void setDiffName(String diffName) {
        this.diffName = diffName;
    }

    private String diffName;

    public String getQuesTypeName() {
        return quesTypeName;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }

    private String quesTypeName;

    /**
     * The boolean setters drop the is prefix, as in setCheck and setShowCheckBox.
     */
    private boolean isCheck;
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }



    /**
     * 所学科目id
     */
    private int subjectId;
    /**
     * 试题类型id
     */
    private int quesTypeId;




    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    private boolean isShowCheckBox;
    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    private String examinationId;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * A raw long with no unit conversion.
     */
    public long getRelationTimeStamp() {
        return relationTimeStamp;
    }

    public void setRelationTimeStamp(long relationTimeStamp) {
        this.relationTimeStamp = relationTimeStamp;
    }

    private long relationTimeStamp;

    /**
     * Pairs with quesTypeName; nothing here keeps the id and the name consistent.
     */
    public int getQuesTypeId() {
        return quesTypeId;
    }

    public void setQuesTypeId(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }



}
