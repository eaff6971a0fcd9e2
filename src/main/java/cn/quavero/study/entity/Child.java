/*
 * Holds one question: its id, a number, the body text, option texts keyed by string, an answer
 * string and a parse string, each reached through a getter and setter that store or return the
 * value unchanged.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.Map;

public class Child extends JsonUtils {
    private int quesId;

    private Map<String, String> option;
    private int num;
    private String quesBody;

    private String quesParse;

    private String quesAnswer;

    public int getNum() {
        return num;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this object; it is
     * null until setOption is called.
     */
    public Map<String, String> getOption() {
        return option;
    }

    /**
     * Held as a plain String; nothing here checks it against the keys of option.
     */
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

    public void setNum(int num) {
        this.num = num;
    }

    public void setOption(Map<String, String> option) {
        this.option = option;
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
}
