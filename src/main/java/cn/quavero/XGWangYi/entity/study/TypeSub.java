/*
 * Describes one selectable option that can carry course, section, type and year ids and names,
 * along with a sort string and two booleans. Getters and setters are direct field access. There
 * are three constructors: an empty one, one taking only a section name, and one that reads
 * sectionId and sectionName from an Android Parcel.
 */
package cn.quavero.XGWangYi.entity.study;

import android.os.Parcel;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TypeSub extends JsonUtils {
    String courseId;
    int sectionId;
    String sectionName, courseName;
    String createTime;
    int typeId;
    String typeName;
    /**
     * sort is a String here, unlike the int sort fields in the other holders, so any numeric
     * ordering has to convert it first.
     */
    String sort;
    int yearId;
    String yearName;
    boolean flag;


    /**
     * isChek is separate from flag and is read and written through isChek() and setChek().
     */
    boolean isChek;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSort() {
        return sort;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getYearId() {
        return yearId;
    }

    public String getYearName() {
        return yearName;
    }

    public boolean isChek() {
        return isChek;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setChek(boolean chek) {
        isChek = chek;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setYearId(int yearId) {
        this.yearId = yearId;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public TypeSub(){}
    /**
     * All fields except sectionName stay at their defaults, so sectionId is 0 and the other
     * strings are null.
     */
    public  TypeSub(String sectionName){
       this.sectionName=sectionName;
    }

    /**
     * Reads an int and then a string, so the parcel must have been written in that same order;
     * reading them the other way round would misalign the stream. All other fields keep their
     * defaults.
     */
    protected TypeSub(Parcel parcel) {
        sectionId = parcel.readInt();
        sectionName = parcel.readString();
    }

}
