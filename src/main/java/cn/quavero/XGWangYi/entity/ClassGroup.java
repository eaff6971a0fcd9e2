/*
 * Holds a group's numeric ID, string id, name, label and remark; only groupId, groupName and
 * labelId have getters, and no code here assigns any field.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * クラスグループ
 */

public class ClassGroup extends JsonUtils {

    private int ID;
    private String groupId;
    private String groupName;
    private int labelId;
    private String remark;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLabelId() {
        return labelId;
    }
}
