/*
 * Holds one sub-question of a photo search result: its text, answer, analysis, options and a
 * numeric id, as fields with plain accessors.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.Map;

public class PhotoSearchChild extends JsonUtils {
    /**
     * analysis	解析
     * answer	答案
     * content	题目
     * option	选项
     * <p>
     * questionId
     */

    private String analysis, answer, content;

    /**
     * A raw Map, so keys and values come back as Object and callers must cast them. The getter
     * returns the stored map itself.
     */
    private Map option;

    /**
     * A long, so ids above Integer.MAX_VALUE fit.
     */
    private long questionId;

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public Map getOption() {
        return option;
    }

    public long getQuestionId() {
        return questionId;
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

    public void setOption(Map option) {
        this.option = option;
    }

    public void  setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
