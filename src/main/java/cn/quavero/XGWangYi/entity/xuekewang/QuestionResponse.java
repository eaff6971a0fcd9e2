/*
 * Holds one question as returned by a question query: body, answer, parse text, type, difficulty,
 * options and knowledge points, source paper details, counts, and a list of Child sub-questions.
 * It also keeps the flags isShowCheckBox, isCheck and isNewPic, all false until set. Every member
 * is a plain getter or setter; nothing here validates or derives a value.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;
import java.util.Map;

public class QuestionResponse extends JsonUtils {

    /**
     * diff	题目难度
     * diffName
     * examinationId
     * isCollect
     * isRelation	是否关联
     * isShowCheckBox
     * knowledge	知识点
     * option	选项
     * originalQuesId
     * paperId
     * paperName
     * paperYear
     * parentQuesId	题目父ID
     * printCount
     * quesAnswer	题目答案
     * quesBody	题目
     * quesId	题目ID
     * quesParse	题目解析
     * quesTypeId
     * quesTypeName	题目类型
     * questionChilds	子题
     * relationTimeStamp
     * subjectId	题目科目
     * wrongCount
     */

    private String diffName,examinationId,quesAnswer,quesBody,quesParse,quesTypeName,paperName;

    /**
     * isCollect and isRelation are ints rather than booleans, exposed as getIsCollect and
     * getIsRelation, so callers compare them against numbers. Like every int here they read 0 when
     * never set. parentQuesId is an int while quesId and originalQuesId are longs, so it holds ids
     * only up to 2147483647.
     */
    private int wrongCount,diff,isCollect,subjectId,parentQuesId,quesTypeId,isRelation,paperYear,printCount;

    /**
     * A long with no unit given in this class; it is stored and returned unchanged.
     */
    private long relationTimeStamp;

    /**
     * These three ids are longs that read 0 when never set, while examinationId is held as a
     * String instead.
     */
    private long paperId ,quesId ,originalQuesId;

    /**
     * Both maps are raw, so keys and values are read as Object and need casts. The getters return
     * the stored maps themselves, so edits made by a caller show up here.
     */
    private Map knowledge;
    private Map option;

    /**
     * The setters drop the is prefix (setShowCheckBox, setCheck, setNewPic), so bean-style tools
     * see the properties as showCheckBox, check and newPic.
     */
    private boolean isShowCheckBox,isCheck,isNewPic;

    /**
     * Uses the same Child type as QuestionInfoResponse; null until set.
     */
    private List<Child> questionChilds;

    public int getDiff() {
        return diff;
    }

    public String getDiffName() {
        return diffName;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsRelation() {
        return isRelation;
    }

    public Map getKnowledge() {
        return knowledge;
    }

    public Map getOption() {
        return option;
    }

    public long getOriginalQuesId() {
        return originalQuesId;
    }

    public long getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getPaperYear() {
        return paperYear;
    }

    public int getParentQuesId() {
        return parentQuesId;
    }

    public int getPrintCount() {
        return printCount;
    }

    public String getQuesAnswer() {
        return quesAnswer;
    }

    public String getQuesBody() {
        return quesBody;
    }

    public long getQuesId() {
        return quesId;
    }

    public String getQuesParse() {
        return quesParse;
    }

    public int getQuesTypeId() {
        return quesTypeId;
    }

    public String getQuesTypeName() {
        return quesTypeName;
    }

    public List<Child> getQuestionChilds() {
        return questionChilds;
    }

    public long getRelationTimeStamp() {
        return relationTimeStamp;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isNewPic() {
        return isNewPic;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    /**
     * Toggles the check flag only; no other field changes with it.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    /**
     * diffName is stored separately from diff, so setting one leaves the other unchanged.
     */
    public void setDiffName(String diffName) {
        this.diffName = diffName;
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

    public void setKnowledge(Map knowledge) {
        this.knowledge = knowledge;
    }

    public void setNewPic(boolean newPic) {
        isNewPic = newPic;
    }

    public void setOption(Map option) {
        this.option = option;
    }

    public void setOriginalQuesId(long originalQuesId) {
        this.originalQuesId = originalQuesId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperYear(int paperYear) {
        this.paperYear = paperYear;
    }

    public void setParentQuesId(int parentQuesId) {
        this.parentQuesId = parentQuesId;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setQuesAnswer(String quesAnswer) {
        this.quesAnswer = quesAnswer;
    }

    public void setQuesBody(String quesBody) {
        this.quesBody = quesBody;
    }

    public void setQuesId(long quesId) {
        this.quesId = quesId;
    }

    public void setQuesParse(String quesParse) {
        this.quesParse = quesParse;
    }

    public void setQuesTypeId(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }

    public void setQuestionChilds(List<Child> questionChilds) {
        this.questionChilds = questionChilds;
    }

    public void setRelationTimeStamp(long relationTimeStamp) {
        this.relationTimeStamp = relationTimeStamp;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
