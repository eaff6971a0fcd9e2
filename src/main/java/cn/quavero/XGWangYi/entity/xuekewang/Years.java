/*
 * Holds one selectable year as an int and its display name, plus a checked flag that starts false.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

public class Years extends JsonUtils {
    private int year;
    private String yearName;

    /**
     * 是否在选中状态
     */
    private boolean isCheck;

    /**
     * The only constructor, so every instance needs both a year and a name; isCheck is left false.
     */
    public Years(int year, String yearName){
        this.year = year;
        this.yearName = yearName;
    }

    public int getYear() {
        return year;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }
}
