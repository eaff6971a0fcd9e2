package cn.quavero.XGWangYi.entity.curriculumTable;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * One course of a timetable: the name shown in a cell.
 */
public class Curriculum extends JsonUtils {
    private int courseId;
    private String courseName;
    /**
     * Whether the course is the one picked for the cells; kept on the device only.
     */
    private transient boolean select;

    public Curriculum(String courseName) {
        this.courseName = courseName;
    }

    /**
     * A course the user added; its id on the server is what deleting it needs.
     */
    public Curriculum(int courseId, String courseName) {
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public int getCourseId() {
        return courseId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
