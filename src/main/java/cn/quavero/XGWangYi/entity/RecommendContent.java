/*
 * Lists the fields of a recommended question (ids, type, content, answer, analysis, difficulty,
 * flags and options) in a JsonUtils subclass. No accessors are declared, so other code reaches
 * these values only through reflection or inherited members.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.Map;

public class RecommendContent extends JsonUtils {

    private int questionId;
    private int courseId;
    private int subjectId;
    private String questypename;
    private int questypeid;
    private String content;
    private String similartiy;
    private String relationKnowledgePoints;
    private String answer;
    private String analysis;
    private int diff;
    private boolean isInWrongBooks;
    private boolean isCollect;
    private Map option;
    private long originalId;
}
