package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Represents a section with a name, an id, a list of TSubjectTypeList courses and a selection
 * flag. The two constructors differ only in whether the id is supplied; the name-only form leaves
 * sectionId at 0. The course list is reached through getPpCourse and setPpCourse, whose names
 * differ from the field's.
 */
public class Grade extends  JsonUtils{

    String sectionName;
    int sectionId;
    List<TSubjectTypeList> courses;
    boolean isSelect;

    public Grade(String sectionName, int sectionId) {
        this.sectionName = sectionName;
        this.sectionId = sectionId;
    }

    /**
     * Prints only the section name after a fixed label; the id and courses are left out.
     */
    @Override
    public String toString() {
        return "等级sectionName:"+sectionName;
    }

    public Grade(String sectionName) {
        this.sectionName=sectionName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<TSubjectTypeList> getPpCourse() {
        return courses;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setPpCourse(List<TSubjectTypeList> courses) {
        this.courses = courses;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
