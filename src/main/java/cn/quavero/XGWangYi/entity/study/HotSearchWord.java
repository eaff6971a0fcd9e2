/*
 * Records one search entry: the search text plus module, course and section names and three
 * query-condition names. All are strings that stay null until set. Fields are declared among the
 * accessors rather than at the top, with sectionName last. The class only stores values; nothing
 * links the module name to the condition names.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

public class HotSearchWord extends  JsonUtils{
    String searchName;

    public String getClmoduleName() {
        return clmoduleName;
    }

    public void setClmoduleName(String clmoduleName) {
        this.clmoduleName = clmoduleName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getQueryConditionName_1() {
        return queryConditionName_1;
    }

    public void setQueryConditionName_1(String queryConditionName_1) {
        this.queryConditionName_1 = queryConditionName_1;
    }

    public String getQueryConditionName_2() {
        return queryConditionName_2;
    }

    public void setQueryConditionName_2(String queryConditionName_2) {
        this.queryConditionName_2 = queryConditionName_2;
    }

    public String getQueryConditionName_3() {
        return queryConditionName_3;
    }

    public void setQueryConditionName_3(String queryConditionName_3) {
        this.queryConditionName_3 = queryConditionName_3;
    }

    String  clmoduleName;
    String courseName;
    String queryConditionName_1;
    String queryConditionName_2;
    String queryConditionName_3;


    public String getSearchName() {
        return searchName;
    }


    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    String sectionName;

    /**
     * Returns the searchName value after a fixed prefix; the other fields are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "[sectionName]:"+searchName;
    }
}
