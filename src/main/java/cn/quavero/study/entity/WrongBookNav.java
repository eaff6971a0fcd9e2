/*
 * Holds one entry of a subject list: its id, name, a count of items under it, and a selection
 * flag. Each value is set and read through plain accessors with no checks.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

/**
 * 错题本左侧导航栏---从0(全部)开始
 */

public class WrongBookNav extends JsonUtils{
    private int subjectId;//科目ID
    private String subject;//科目
    private boolean isCheck;//是否被选
    private int count;//此科目下错题的数量

    public int getCount() {
        return count;
    }

    public String getSubject() {
        return subject;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
