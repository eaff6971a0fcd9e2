/*
 * Plain data holder for one recommended question: private fields with a getter and setter each,
 * extending JsonUtils, with no validation or conversion. Several properties come in pairs that
 * differ only in letter case: diffName and diffname, quesTypeId and questypeid, quesTypeName and
 * questypename. These are separate fields with separate accessors, so setting one never updates
 * its twin, and readers must use whichever one was filled.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.xuekewang.Child;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchChild;

import java.util.List;
import java.util.Map;

public class WrongBookRecommend extends JsonUtils {
    private int courseId;
    /**
     * originalId, originalQuesId, paperId and questionId are long, while quesId and parentQuesId
     * are int, so ids beyond the int range fit only in the long fields.
     */
    private long originalId;
    private String quesAnswer;
    private String courseName;
    private long originalQuesId;
    private String questypename;
    private long paperId;
    private String analysis;
    /**
     * Its getter is isInWrongBooks() but its setter is setInWrongBooks(), without the is prefix;
     * it defaults to false.
     */
    private boolean isInWrongBooks;
    private String diffName;
    private String answer;
    private String content;
    /**
     * subquestions and questionChilds are separate lists with different element types,
     * PhotoSearchChild and Child; each stays null until its own setter runs.
     */
    private List<PhotoSearchChild> subquestions;
    private int parentQuesId;
    private String paperName;
    private String relationVideo;
    private int quesTypeId;
    private String relationKnowledgePoints;
    private String quesBody;
    private String diffname;
    private int quesId;
    private String relationVideoimg;
    private List<Child> questionChilds;
    /**
     * option and knowledge are raw Maps, so their key and value types are unchecked and callers
     * must cast what they read.
     */
    private Map option;
    private int questypeid;
    private String quesTypeName;
    private long questionId;
    private int subjectId;
    private int diff;
    private String quesParse;
    private Map knowledge;
    /**
     * A double, so it keeps fractional values; it reads 0.0 until set.
     */
    private double similartiy;
    /**
     * wrongCount and paperYear are ints that default to 0, so an unset value can't be told apart
     * from a real 0.
     */
    private int wrongCount;
    private int paperYear;
    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDiff() {
        return diff;
    }

    public String getDiffName() {
        return diffName;
    }

    public String getDiffname() {
        return diffname;
    }

    public Map getKnowledge() {
        return knowledge;
    }

    public Map getOption() {
        return option;
    }

    public long getOriginalId() {
        return originalId;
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

    public String getQuesAnswer() {
        return quesAnswer;
    }

    public String getQuesBody() {
        return quesBody;
    }

    public int getQuesId() {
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

    /**
     * Returns the stored list itself, or null if none was set, so edits through the result change
     * this object.
     */
    public List<Child> getQuestionChilds() {
        return questionChilds;
    }

    public long getQuestionId() {
        return questionId;
    }

    public int getQuestypeid() {
        return questypeid;
    }

    public String getQuestypename() {
        return questypename;
    }

    public String getRelationKnowledgePoints() {
        return relationKnowledgePoints;
    }

    public String getRelationVideo() {
        return relationVideo;
    }

    public String getRelationVideoimg() {
        return relationVideoimg;
    }

    public double getSimilartiy() {
        return similartiy;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public List<PhotoSearchChild> getSubquestions() {
        return subquestions;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public boolean isInWrongBooks() {
        return isInWrongBooks;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public void setDiffName(String diffName) {
        this.diffName = diffName;
    }

    public void setDiffname(String diffname) {
        this.diffname = diffname;
    }

    public void setInWrongBooks(boolean inWrongBooks) {
        isInWrongBooks = inWrongBooks;
    }

    /**
     * Like every setter here, stores the reference as given, with no copy.
     */
    public void setKnowledge(Map knowledge) {
        this.knowledge = knowledge;
    }

    public void setOption(Map option) {
        this.option = option;
    }

    public void setOriginalId(long originalId) {
        this.originalId = originalId;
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

    public void setQuesAnswer(String quesAnswer) {
        this.quesAnswer = quesAnswer;
    }

    public void setQuesBody(String quesBody) {
        this.quesBody = quesBody;
    }

    public void setQuesId(int quesId) {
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

    /**
     * Keeps the caller's list itself, so later changes the caller makes show through
     * getQuestionChilds.
     */
    public void setQuestionChilds(List<Child> questionChilds) {
        this.questionChilds = questionChilds;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setQuestypeid(int questypeid) {
        this.questypeid = questypeid;
    }

    public void setQuestypename(String questypename) {
        this.questypename = questypename;
    }

    public void setRelationKnowledgePoints(String relationKnowledgePoints) {
        this.relationKnowledgePoints = relationKnowledgePoints;
    }

    public void setRelationVideo(String relationVideo) {
        this.relationVideo = relationVideo;
    }

    public void setRelationVideoimg(String relationVideoimg) {
        this.relationVideoimg = relationVideoimg;
    }

    public void setSimilartiy(double similartiy) {
        this.similartiy = similartiy;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Stores the list reference directly, as setQuestionChilds does.
     */
    public void setSubquestions(List<PhotoSearchChild> subquestions) {
        this.subquestions = subquestions;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
