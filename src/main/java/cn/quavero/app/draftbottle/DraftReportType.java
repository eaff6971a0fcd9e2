/*
 * One report category: an id, the type text, a remark and a traditional-Chinese label, plus the
 * ischeck flag that DraftReportActivity uses for single selection in its list.
 */
package cn.quavero.app.draftbottle;

import cn.quavero.XGWangYi.base.JsonUtils;

public class DraftReportType extends JsonUtils {
    private int Id;
    private String remark;
    private String accusationType;
    private String TraditionalChinese;
    /**
     * Package-visible so the submit loop in DraftReportActivity reads it directly; the item click
     * handler sets it through setIscheck after clearing every other entry.
     */
    boolean ischeck;

    public String getAccusationType() {
        return accusationType;
    }

    public int getId() {
        return Id;
    }

    public String getRemark() {
        return remark;
    }

    public void setAccusationType(String accusationType) {
        this.accusationType = accusationType;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getTraditionalChinese() {
        return TraditionalChinese;
    }

    public void setTraditionalChinese(String traditionalChinese) {
        TraditionalChinese = traditionalChinese;
    }
}
