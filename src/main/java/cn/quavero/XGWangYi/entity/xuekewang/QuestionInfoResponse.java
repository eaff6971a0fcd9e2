/*
 * Holds one question's full details: body, answer, parse text, options, knowledge points, type,
 * difficulty, source paper and number. It also holds a list of Child sub-questions and a select
 * flag. Every member is a plain getter or setter over these fields; no method computes or checks
 * anything.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;
import java.util.Map;

public class QuestionInfoResponse extends JsonUtils {

    /**
     * collectId reads 0 when never set, the same value an unset diff or qtypeId takes.
     */
    private int collectId;
    private int diff;
    /**
     * parentQuesId is an int while quesId and originalQuesId are longs, so the parent id here
     * holds values only up to Integer.MAX_VALUE, 2147483647.
     */
    private int parentQuesId;
    private int qtypeId;

    private long quesId;

    /**
     * Both maps are typed string to string, unlike the raw maps in QuestionResponse. The getters
     * return the stored maps themselves.
     */
    private Map<String, String> knowledge;
    private Map<String, String> option;

    private long originalQuesId;

    private String paperName;
    private String quesAnswer;
    private String quesBody;
    /**
     * quesNumber is an int kept apart from quesId, so a question's position and its id are
     * separate values.
     */
    private int quesNumber;
    private String quesParse;
    /**
     * Defaults to false and changes only through setSelect; no other member here reads it.
     */
    private boolean select;
    private String typeName;
    /**
     * Null until set. Each Child holds its own number, body, options, answer and parse text.
     */
    private List<Child> questionChilds;

    public int getCollectId() {
        return collectId;
    }

    public int getDiff() {
        return diff;
    }

    public Map<String, String> getKnowledge() {
        return knowledge;
    }

    public Map<String, String> getOption() {
        return option;
    }

    public long getOriginalQuesId() {
        return originalQuesId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getParentQuesId() {
        return parentQuesId;
    }

    public int getQtypeId() {
        return qtypeId;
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

    public int getQuesNumber() {
        return quesNumber;
    }

    public String getQuesParse() {
        return quesParse;
    }

    public List<Child> getQuestionChilds() {
        return questionChilds;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public void setKnowledge(Map<String, String> knowledge) {
        this.knowledge = knowledge;
    }

    public void setOption(Map<String, String> option) {
        this.option = option;
    }

    public void setOriginalQuesId(long originalQuesId) {
        this.originalQuesId = originalQuesId;
    }

    public void  setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setParentQuesId(int parentQuesId) {
        this.parentQuesId = parentQuesId;
    }

    public void setQtypeId(int qtypeId) {
        this.qtypeId = qtypeId;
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

    public void setQuesNumber(int quesNumber) {
        this.quesNumber = quesNumber;
    }

    public void setQuesParse(String quesParse) {
        this.quesParse = quesParse;
    }

    public void setQuestionChilds(List<Child> questionChilds) {
        this.questionChilds = questionChilds;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
