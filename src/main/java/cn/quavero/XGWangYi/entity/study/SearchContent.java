/*
 * Groups a list of StudyDataContent items under a course name, a section name and a type name. The
 * four private fields are set only through their setters, which accept any value including null.
 * The list is returned as stored, so changes a caller makes to it are seen here.
 */
package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class SearchContent  extends JsonUtils{

    private String courseName;
    private String sectionName;
    private String typeName;
    private List<StudyDataContent> items;

    public String getCourseName() {
        return courseName;
    }

    public List<StudyDataContent> getItems() {
        return items;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setItems(List<StudyDataContent> items) {
        this.items = items;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
