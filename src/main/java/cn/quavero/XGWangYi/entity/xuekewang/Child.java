/*
 * Carries one sub-question: its number, body, options, answer and parse text, plus an id. All of
 * these are fields with plain getters and setters and no logic of their own.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.Map;

public class Child extends JsonUtils {
    private int num;
    /**
     * Options are kept as string-to-string pairs. The getter hands out the stored map itself, so
     * changes a caller makes to it show up in this object.
     */
    private Map<String, String> option;
    private String quesAnswer;
    private String quesBody;
    private int quesId;
    private String quesParse;

    public int getNum() {
        return num;
    }

    public Map<String, String> getOption() {
        return option;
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
