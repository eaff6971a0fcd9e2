/*
 * Holds one collected question: collect and question ids, the collection time as a string, a
 * question type name and the full QuestionInfoResponse content.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse;

/**
 * コレクションの問題データ。
 */

public class CollectionQuestItem extends JsonUtils {
    int  collectId;
    /**
     * A String, so any ordering by time depends on its text format.
     */
    String  collectTime;
    QuestionInfoResponse  dataContent;
    /**
     * Has no getter or setter, unlike the other fields, so only code in this package can read or
     * set it directly.
     */
    String  examinationId;
    int  quesId;
    String quesTypeName;

    public int getCollectId() {
        return collectId;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public QuestionInfoResponse getDataContent() {
        return dataContent;
    }

    public int getQuesId() {
        return quesId;
    }

    public String getQuesTypeName() {
        return quesTypeName;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setDataContent(QuestionInfoResponse dataContent) {
        this.dataContent = dataContent;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public void setQuesTypeName(String quesTypeName) {
        this.quesTypeName = quesTypeName;
    }
}
