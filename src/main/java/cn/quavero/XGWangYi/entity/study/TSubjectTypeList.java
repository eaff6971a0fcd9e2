/*
 * Groups three lists of TypeSub options with the course name, section name, keyword and count that
 * go with them. Getters and setters pass the fields through untouched, and the lists stay null
 * until they are assigned.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class TSubjectTypeList extends JsonUtils {

    /**
     * This one declaration creates three separate List<TypeSub> fields, each null by default.
     */
    List<TypeSub> type,ppType,year;
    String courseName;

    String sectionName;
    String keyWord;
    int count;
    /**
     * Sets only courseName; every other field keeps its Java default, so all three lists are null
     * and count is 0.
     */
    public TSubjectTypeList(String courseName){
        this.courseName=courseName;
    }
    public TSubjectTypeList(){}


    public int getCount() {
        return count;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public List<TypeSub> getPpType() {
        return ppType;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<TypeSub> getType() {
        return type;
    }

    public List<TypeSub> getYear() {
        return year;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setPpType(List<TypeSub> ppType) {
        this.ppType = ppType;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setType(List<TypeSub> type) {
        this.type = type;
    }

    public void setYear(List<TypeSub> year) {
        this.year = year;
    }
}
