/*
 * Describes a selectable label with an id, name, flag, sort value, creation time and a checked
 * state. Three constructors let a caller fill none, four or all six fields, and the four-argument
 * form leaves createTime null and isCheck false. Accessors read and write fields directly.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

public class MaterialLabel extends JsonUtils {

    private int lableId;
    private String lableName;
    private boolean flag;
    private int sort;
    private String createTime;
    /**
     * The checked state is read through isCheck() and written through setCheck(boolean), so it can
     * change after construction; it is false unless a constructor or setter sets it.
     */
    private boolean isCheck;

    public MaterialLabel() {
    }

    public MaterialLabel(int lableId, String lableName, boolean flag, int sort, String createTime, boolean isCheck) {
        this.lableId = lableId;
        this.lableName = lableName;
        this.flag = flag;
        this.sort = sort;
        this.createTime = createTime;
        this.isCheck = isCheck;
    }

    /**
     * Used when no creation time or checked state is known; for example, the arguments (3, name,
     * true, 1) give a label whose createTime stays null and isCheck stays false.
     */
    public MaterialLabel(int lableId, String lableName, boolean flag, int sort) {
        this.lableId = lableId;
        this.lableName = lableName;
        this.flag = flag;
        this.sort = sort;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLableId() {
        return lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public int getSort() {
        return sort;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
