/*
 * Base holder for the counters, flag, ordering value and creation timestamp shared by study
 * records such as StudyDataContent. Every member is a direct field read or write with no
 * validation.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

public class StudyDate extends JsonUtils {
    int collectId;
    int printCount;
    boolean flag;
    int sort;
    int collectCount;
    /**
     * type starts at 1, so objects built without a call to setType report 1 rather than the int
     * default of 0.
     */
    int type = 1;

    /**
     * Kept as the raw string; nothing here parses it or checks its format.
     */
    String createTime;

    public int getCollectCount() {
        return collectCount;
    }

    public int getCollectId() {
        return collectId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPrintCount() {
        return printCount;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
