/*
 * Adds a course name, section name, collect count and a check flag on top of BaseData, as plain
 * getter/setter pairs. collectCount defaults to 0 and isCheck to false, and nothing validates the
 * values. The fields are package-private, so same-package code can bypass the setters.
 */
package cn.quavero.XGWangYi.entity.SearchTopic;

import cn.quavero.gtx.data.BaseData;

public class QuestionSubject extends BaseData {


    int collectCount;
    String courseName;
    String sectionName;

    boolean isCheck;


    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
