package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * One knowledge point of a course, the knowledge-point twin of CatalogNodesResponse. Child points
 * sit in subPoints.
 */
public class KnowledgePointsResponse extends JsonUtils {
    private int id;
    private int learnId;
    private String name;
    private int parentId;
    private List<KnowledgePointsResponse> subPoints;

    public int getId() {
        return id;
    }

    public int getLearnId() {
        return learnId;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public List<KnowledgePointsResponse> getSubPoints() {
        return subPoints;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLearnId(int learnId) {
        this.learnId = learnId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSubPoints(List<KnowledgePointsResponse> subPoints) {
        this.subPoints = subPoints;
    }
}
