/*
 * Holds one node of a catalog tree. Each node carries its own list of child nodes of the same
 * type, so a whole tree is walked by recursing through getSubNodes.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class CatalogNodesResponse extends JsonUtils {
    private int id;
    private int learnId;
    private String name;
    private int parentId;
    /**
     * Null until set. Nothing here checks that a child's parentId equals this node's id.
     */
    private List<CatalogNodesResponse> subNodes;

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

    public List<CatalogNodesResponse> getSubNodes() {
        return subNodes;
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

    public void setSubNodes(List<CatalogNodesResponse> subNodes) {
        this.subNodes = subNodes;
    }
}
