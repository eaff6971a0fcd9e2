package cn.quavero.XGWangYi.entity.curriculumTable;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * One course of a timetable: the name shown in a cell.
 */
public class Curriculum extends JsonUtils {
    private String courseName;

    public Curriculum(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
