/*
 * Models one question's detail as listed in the field comment: collect id, difficulty, knowledge
 * and option maps, ids, paper name, type, answer, body, number, parse text and type name. It adds
 * a boolean select and a list of Child sub-questions. All members are private fields with plain
 * getters and setters declared in mixed order. Unset numbers read 0, unset objects stay null, and
 * select starts false.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.List;
import java.util.Map;

public class QuestionInfoResponse extends JsonUtils {


    /**
     *  "collectId": 0,
     *         "diff": 0,
     *         "knowledge": {},
     *         "option": {},
     *         "originalQuesId": 0,
     *         "paperName": "string",
     *         "parentQuesId": 0,
     *         "qtypeId": 0,
     *         "quesAnswer": "string",
     *         "quesBody": "string",
     *         "quesId": 0,
     *         "quesNumber": 0,
     *         "quesParse": "string",
     *         "typeName": "string"
     */
    private int collectId;

    /**
     * Reads 0 when unset.
     */
    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    /**
     * Typed as a string-to-string map, so both keys and values are read as text without casting.
     */
    public Map<String, String> getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(Map<String, String> knowledge) {
        this.knowledge = knowledge;
    }

    public Map<String, String> getOption() {
        return option;
    }

    public void setOption(Map<String, String> option) {
        this.option = option;
    }

    /**
     * Question ids are long, while parentQuesId and collectId are int.
     */
    public long getOriginalQuesId() {
        return originalQuesId;
    }

    public void setOriginalQuesId(long originalQuesId) {
        this.originalQuesId = originalQuesId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getParentQuesId() {
        return parentQuesId;
    }

    public void setParentQuesId(int parentQuesId) {
        this.parentQuesId = parentQuesId;
    }

    public int getQtypeId() {
        return qtypeId;
    }

    public void setQtypeId(int qtypeId) {
        this.qtypeId = qtypeId;
    }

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

    public long getQuesId() {
        return quesId;
    }

    public void setQuesId(long quesId) {
        this.quesId = quesId;
    }

    public int getQuesNumber() {
        return quesNumber;
    }

    public void setQuesNumber(int quesNumber) {
        this.quesNumber = quesNumber;
    }

    public String getQuesParse() {
        return quesParse;
    }

    public void setQuesParse(String quesParse) {
        this.quesParse = quesParse;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * The fields are declared after their accessors, which Java permits; this does not change how
     * they are filled.
     */
    private int diff;
    private Map<String,String> knowledge;
    private Map<String,String> option;
    private long originalQuesId;
    private String paperName;
    private int parentQuesId;
    private int qtypeId;
    private String quesAnswer;
    private String quesBody;
    private long quesId;
    private int quesNumber;
    private String quesParse;
    private String typeName;

    /**
     * select does not appear in the field list above.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    private boolean select;
    /**
     * Null until set.
     */
    public List<Child> getQuestionChilds() {
        return questionChilds;
    }

    public void setQuestionChilds(List<Child> questionChilds) {
        this.questionChilds = questionChilds;
    }

    private List<Child> questionChilds ;
}
