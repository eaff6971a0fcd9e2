package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Describes one study module: its name, an item count, a selection flag and several lists of
 * ChineseType filter options. The three label getters derive their text from moduleName on every
 * call rather than from stored state, so setModuleName must run before any of them.
 */
public class ChineseModule extends JsonUtils {
    /**
     * Kept separate from strClQueryCondition_2. Each list has its own accessors, and setting one
     * leaves the other untouched.
     */
    List<ChineseType> ClQueryCondition_2;
    List<ChineseType> strClQueryCondition_1;
    List<ChineseType> strClQueryCondition_2;
    List<ChineseType> strClQueryCondition_3;
    String moduleName;
    int count;
    String type1Name;
    String type2Name;
    String type3Name;
    boolean isSelect;

    public List<ChineseType> getClQueryCondition_2() {
        return ClQueryCondition_2;
    }

    public int getCount() {
        return count;
    }

    public String getModuleName() {
        return moduleName;
    }

    public List<ChineseType> getStrClQueryCondition_1() {
        return strClQueryCondition_1;
    }

    public List<ChineseType> getStrClQueryCondition_2() {
        return strClQueryCondition_2;
    }

    public List<ChineseType> getStrClQueryCondition_3() {
        return strClQueryCondition_3;
    }

    /**
     * Picks the first filter label from moduleName and writes it into type1Name before returning
     * it, replacing any earlier value. A null moduleName makes the String switch throw
     * NullPointerException. For example, "成语" gives "结构：", and any unlisted name gives "朝代：".
     */
    public String getType1Name() {
        switch (moduleName){
            case "汉字":
                type1Name = "部首笔画数：";
                break;
            case "国学经典":
                type1Name = "类别：";
                break;
            case "成语":
                type1Name = "结构：";
                break;
            default:
                type1Name = "朝代：";
                break;
        }
        return type1Name;
    }

    /**
     * Follows the same pattern for the second label. "汉字" and "成语" both map to "音序：", and any
     * unlisted module maps to "类别：".
     */
    public String getType2Name() {
        switch (moduleName){
            case "汉字":
                type2Name = "音序：";
                break;
            case "国学经典":
                type2Name = "书名：";
                break;
            case "成语":
                type2Name = "音序：";
                break;
            default:
                type2Name = "类别：";
                break;
        }
        return type2Name;
    }

    /**
     * Only "高中诗词文" gets "课标："; every other name, including the modules matched above, gets "年级：".
     * A null moduleName throws, as in the other label getters.
     */
    public String getType3Name() {
        switch (moduleName){
            case "高中诗词文":
                type3Name = "课标：";
                break;
            default:
                type3Name = "年级：";
                break;
        }
        return type3Name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setClQueryCondition_2(List<ChineseType> clQueryCondition_2) {
        ClQueryCondition_2 = clQueryCondition_2;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStrClQueryCondition_1(List<ChineseType> strClQueryCondition_1) {
        this.strClQueryCondition_1 = strClQueryCondition_1;
    }

    public void setStrClQueryCondition_2(List<ChineseType> strClQueryCondition_2) {
        this.strClQueryCondition_2 = strClQueryCondition_2;
    }

    public void setStrClQueryCondition_3(List<ChineseType> strClQueryCondition_3) {
        this.strClQueryCondition_3 = strClQueryCondition_3;
    }
}
