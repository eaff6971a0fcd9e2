/*
 * Holds one class label group: a numeric ID, a string group id, a group name, a label id and a
 * remark. It declares no constructor or setters, and only the group id, group name and label id
 * have getters.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class ClassGroup extends JsonUtils { //班级标签组
    /**
     * ID
     */
    private int ID;
    /**
     * GroupID
     */
    private String groupId;
    /**
     * GroupName
     */
    private String groupName;
    /**
     * LabelID
     */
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
