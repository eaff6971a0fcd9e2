/*
 * Describes one question matched by a photo search. It holds the stem, answer, analysis and option
 * map, numeric and named difficulty, course and subject ids, question type id and name, collection
 * and wrong-book flags, knowledge-point text, an explanation video and its cover, a similarity
 * score and a list of PhotoSearchChild sub-questions. Every member is a private field with a plain
 * getter and setter; nothing is derived or validated. Unset object fields stay null, except
 * relationKnowledgePoints, which starts as an empty string.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.List;
import java.util.Map;

public class PhotoSearchResponse extends JsonUtils {

    /**
     * 答案解析
     */
    private String analysis;
    /**
     * 答案
     */
    private String answer;
    /**
     * 是否收藏
     */
    private boolean isCollect;
    /**
     * 题干
     */
    private String content;
    /**
     * 所学科目id
     */
    private int courseId;
    /**
     * 所学科目
     */
    private String courseName;
    /**
     * 难度
     */
    private int diff;
    /**
     * 难度解释：简单普通困难
     */
    private String diffname;
    /**
     * Kept as a string, unlike the numeric question ids below.
     */
    private String examinationId;
    /**
     * 是否在错题本中
     */
    private boolean isInWrongBooks;
    /**
     * 选项：|需要下拉，不需要下拉
     */
    private Map option;
    /**
     * 原题id
     */
    private long originalId;
    /**
     * Kept separate from originalId, so the two ids can differ.
     */
    private long questionId;
    /**
     * 试题类型id
     */
    private int questypeid;
    /**
     * 试题类型名：选择填空阅读
     */
    private String questypename;
    /**
     * 知识点
     */
    private String relationKnowledgePoints = "";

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

    /**
     * The map is raw, so callers must cast the option keys and values.
     */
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

    /**
     * The boolean getters use an is prefix, and the setters drop it, as in setCollect and
     * setInWrongBooks.
     */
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

    /**
     * Never null unless a caller sets it to null, so it can be shown without a null check.
     */
    public String getRelationKnowledgePoints() {
        return relationKnowledgePoints;
    }

    public void setRelationKnowledgePoints(String relationKnowledgePoints) {
        this.relationKnowledgePoints = relationKnowledgePoints;
    }

    /**
     * The video fields read here are declared further down the class.
     */
    public String getRelationVideo() {
        return relationVideo;
    }

    public void setRelationVideo(String relationVideo) {
        this.relationVideo = relationVideo;
    }

    public String getRelationVideoimg() {
        return relationVideoimg;
    }

    public void setRelationVideoimg(String relationVideoimg) {
        this.relationVideoimg = relationVideoimg;
    }

    /**
     * Null until set; a question with no sub-questions may also carry an empty list.
     */
    public List<PhotoSearchChild> getSubquestions() {
        return subquestions;
    }

    public void setSubquestions(List<PhotoSearchChild> subquestions) {
        this.subquestions = subquestions;
    }

    /**
     * 知识点讲解视频
     */
    private String relationVideo;
    /**
     * 知识点讲解视频的封面
     */
    private String relationVideoimg;
    /**
     * 相似度
     */
    private double similartiy;
    /**
     * Stored alongside courseId, and nothing here keeps the two in step.
     */
    private int subjectId;





    /**
     * 子试题
     */
    private List<PhotoSearchChild> subquestions;


    /**
     * Reads 0.0 when the search data gives no score.
     */
    public double getSimilartiy() {
        return similartiy;
    }

    public void setSimilartiy(double similartiy) {
        this.similartiy = similartiy;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
