/*
 * Holds one textbook version with its course id and name, plus a checked flag for selection lists
 * that starts false.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TextBookVersionResponse extends JsonUtils {
    private int courseId;
    private String name;
    private int versionId;
    private boolean isCheck;

    /**
     * Changes only this entry's flag; nothing here unchecks other entries.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCourseId() {
        return courseId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getName() {
        return name;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }
}
