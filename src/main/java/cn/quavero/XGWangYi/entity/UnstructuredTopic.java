/*
 * Describes one question item: ids for the item and its examination, question, answer and hint
 * strings, lists of JS and CSS strings, and a match percentage. There is only the default
 * constructor, so every field starts as null or 0.0 and is filled only through setters.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class UnstructuredTopic extends JsonUtils {

    private String answer;
    private String examinationId;
    private String hint;
    private String id;
    private List<String> js;

    /**
     * Placed before the css field it writes. Java resolves fields across the whole class body, so
     * declaration order does not matter here.
     */
    public void setCss(List<String> css) {
        this.css = css;
    }

    private List<String> css;
    /**
     * A double with default 0.0, so an item whose percentage was never set cannot be told apart
     * from a real zero.
     */
    private double matchPercent;
    private String question;

    public String getAnswer() {
        return answer;
    }

    public List<String> getCss() {
        return css;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public String getHint() {
        return hint;
    }

    public String getId() {
        return id;
    }

    public List<String> getJs() {
        return js;
    }

    public double getMatchPercent() {
        return matchPercent;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJs(List<String> js) {
        this.js = js;
    }

    public void setMatchPercent(double matchPercent) {
        this.matchPercent = matchPercent;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
