/*
 * Pairs a collection id with a question id, both ints defaulting to 0, with plain getters and
 * setters whose parameter names differ only in case.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * コレクション情報。
 */

public class CollectInfo extends JsonUtils {

    private int collectId;
    private int quesId;

    public int getCollectId() {
        return collectId;
    }

    public int getQuesId() {
        return quesId;
    }

    public void setCollectId(int CollectId) {
        this.collectId = CollectId;
    }

    public void setQuesId(int QuesId) {
        this.quesId = QuesId;
    }
}
