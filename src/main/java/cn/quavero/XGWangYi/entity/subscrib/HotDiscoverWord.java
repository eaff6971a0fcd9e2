/*
 * Holds one search-term entry with its id, flag, sort order and creation time as raw values. Each
 * getter and setter reads or writes a single field directly, with no checks or conversion.
 */
package cn.quavero.XGWangYi.entity.subscrib;

import cn.quavero.XGWangYi.base.JsonUtils;

public class HotDiscoverWord extends JsonUtils {

    /**
     * When unset, ID and sort default to 0 and the strings default to null.
     */
    int ID;
    String searchName;
    boolean flag;
    String createTime;
    int sort;

    public String getCreateTime() {
        return createTime;
    }

    public int getID() {
        return ID;
    }

    public String getSearchName() {
        return searchName;
    }

    public int getSort() {
        return sort;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
