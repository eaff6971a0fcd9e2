/*
 * Holds one matched question from a photo search: its text, answer and analysis, course and type
 * labels, difficulty, collection and wrong-book flags, related video links, a similarity score and
 * a list of sub-questions. Fields are filled through setters and read through getters with no
 * logic between them. The one exception is relationKnowledgePoints, which starts as an empty
 * string rather than null. Sub-questions use PhotoSearchChild, which repeats the text, answer,
 * analysis and option fields at a smaller scale.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;
import java.util.Map;

public class PhotoSearchResponse extends JsonUtils {

    /**
     * analysis	解析
     * answer	答案
     * content	题目内容
     * courseId	科目ID
     * courseName	科目名称
     * diff	题难度
     * diffname	题难度
     * examinationId	题目ID
     * isCollect	是否收藏
     * isInWrongBooks	是否是错题
     * option	选项
     * originalId	原题id
     * questionId	id
     * questypeid	类型id
     * questypename	类型名称
     * relationKnowledgePoints	相关知识点
     * relationVideo	相关视频
     * relationVideoimg	相关视频缩略图
     * similartiy	相似度
     * subjectId	主题id
     * subquestions	子题
     */


    private String analysis, answer, content, courseName, diffname, examinationId, questypename, relationVideo, relationVideoimg;

    /**
     * courseId, diff and questypeid read 0 when never set, so a real 0 cannot be told apart from a
     * missing value.
     */
    private int courseId, diff, questypeid;


    /**
     * Both flags default to false. Their accessors are isCollect/setCollect and
     * isInWrongBooks/setInWrongBooks, so bean-style tools see the properties as collect and
     * inWrongBooks.
     */
    private boolean isCollect, isInWrongBooks;

    private int subjectId;

    /**
     * Kept as a double with no range check; any value set is stored as given.
     */
    private double similartiy;

    /**
     * A raw Map, so entries are read as Object and need a cast. The getter returns the stored map
     * itself.
     */
    private Map option;

    /**
     * Both ids here are longs and read 0 when never set.
     */
    private long originalId;

    private long questionId;

    /**
     * Starts as an empty string, so a read before any set returns "" rather than null.
     * setRelationKnowledgePoints can still store null.
     */
    private String relationKnowledgePoints="";


    /**
     * Null until set. getSubquestions returns the stored list itself, so edits through it change
     * this object.
     */
    private List<PhotoSearchChild> subquestions;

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

    public String getDiffname() {
        return diffname;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public Map getOption() {
        return option;
    }

    public long getOriginalId() {
        return originalId;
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

    public boolean isCollect() {
        return isCollect;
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

    /**
     * Sets the field that isCollect reads; the setter name drops the is prefix.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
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

    public void setDiffname(String diffname) {
        this.diffname = diffname;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setInWrongBooks(boolean inWrongBooks) {
        isInWrongBooks = inWrongBooks;
    }

    public void setOption(Map option) {
        this.option = option;
    }

    public void setOriginalId(long originalId) {
        this.originalId = originalId;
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

    public void setSubquestions(List<PhotoSearchChild> subquestions) {
        this.subquestions = subquestions;
    }
}
