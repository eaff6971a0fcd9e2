package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Represents one filter option with an id, a display name and a check flag. strClQueryCondition_1
 * holds child options of the same type, so options can nest to any depth. The check flag is false
 * until setCheck is called, and the child list stays null if never set.
 */
public class ChineseType extends JsonUtils {
    int queryConditionId;
    String queryConditionName;
    List<ChineseType> strClQueryCondition_1;
    boolean isCheck;

    public int getQueryConditionId() {
        return queryConditionId;
    }

    public String getQueryConditionName() {
        return queryConditionName;
    }

    public List<ChineseType> getStrClQueryCondition_1() {
        return strClQueryCondition_1;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setQueryConditionId(int queryConditionId) {
        this.queryConditionId = queryConditionId;
    }

    public void setQueryConditionName(String queryConditionName) {
        this.queryConditionName = queryConditionName;
    }

    public void setStrClQueryCondition_1(List<ChineseType> strClQueryCondition_1) {
        this.strClQueryCondition_1 = strClQueryCondition_1;
    }
}
