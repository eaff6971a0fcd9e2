package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A course (subject) of the question service. The one-argument constructor carries only a name,
 * for screens that know the subject by name alone.
 */
public class CourseResponse extends JsonUtils {
    private int coursesId;
    private String coursesName;

    public CourseResponse() {
    }

    public CourseResponse(String coursesName) {
        this.coursesName = coursesName;
    }

    public int getCoursesId() {
        return coursesId;
    }

    public String getCoursesName() {
        return coursesName;
    }

    public void setCoursesId(int coursesId) {
        this.coursesId = coursesId;
    }

    public void setCoursesName(String coursesName) {
        this.coursesName = coursesName;
    }
}
