/*
 * Holds one type entry on top of BaseData: a name, id, creation time, sort order and flag, plus
 * isCheck for a checked state that setCheck changes. Every accessor reads or writes its field
 * directly.
 */
package cn.quavero.XGWangYi.entity.subscrib;

import cn.quavero.gtx.data.BaseData;

public class SubscribeType extends BaseData {


    private String typeName;
    private int ID;
    private String createTime;
    private int sort;
    private boolean flag;


    /**
     * isCheck is package-private while the other fields are private, and it starts as false.
     */
    boolean isCheck;

    public String getCreateTime() {
        return createTime;
    }

    public int getID() {
        return ID;
    }

    public int getSort() {
        return sort;
    }

    public String getTypeName() {
        return typeName;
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

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
