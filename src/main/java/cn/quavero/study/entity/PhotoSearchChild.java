/*
 * Holds one sub-question inside a photo search result: answer analysis, answer, stem, an option
 * map and the original question id. It exposes only plain getters and setters, with no checks.
 * Unset text fields stay null and questionId stays 0.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.Map;

public class PhotoSearchChild extends JsonUtils {
    /**
     * 答案解析
     */
    private String analysis;
    /**
     * 答案
     */
    private String answer;
    /**
     * 题干
     */
    private String content;
    /**
     * 选项：|需要下拉，不需要下拉
     */
    private Map option;
    /**
     * 原题id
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

    /**
     * The map is raw, so callers must cast its keys and values themselves.
     */
    public Map getOption() {
        return option;
    }

    /**
     * Reads 0 when the source data has no id.
     */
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

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
