/*
 * Holds one textbook entry with its course id, version id, book id, volume and name, plus a
 * checked flag that a selection list can toggle. All members are plain accessors.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TextBookResponse extends JsonUtils {
    private int courseId;
    private String name;
    private int versionId;
    private int textBookId;
    private String volume;
    /**
     * 是否选中
     */
    private boolean isCheck;
    public int getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public int getTextBookId() {
        return textBookId;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getVolume() {
        return volume;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Sets the flag that isCheck reads. The flag starts false, and nothing here clears other
     * entries when one is checked.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextBookId(int textBookId) {
        this.textBookId = textBookId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
