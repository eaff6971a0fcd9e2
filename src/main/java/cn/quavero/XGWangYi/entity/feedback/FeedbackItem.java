/*
 * A plain data holder for one feedback entry: an id, a type name, a creation time kept as text,
 * and two boolean flags. Each getter returns its field unchanged, and each setter overwrites it
 * with no checks.
 */
package cn.quavero.XGWangYi.entity.feedback;

import cn.quavero.gtx.data.BaseData;

public class FeedbackItem extends BaseData {
    private int Id;
    private String typeName;
    private String createTime;
    private boolean flag;
    /**
     * Unlike the other fields, this one is package-private, so classes in the same package can
     * read or write it directly, bypassing setCheck. It starts as false.
     */
    boolean isCheck;

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return Id;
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

    public void setId(int id) {
        Id = id;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
