/*
 * Groups timetable entries by school stage into three independent Curriculum lists.
 */
package cn.quavero.XGWangYi.entity.curriculumTable;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * 课表数据模型
 */

public class CurriculumList extends JsonUtils {

    /**
     * 小学课表
     */
    private List<Curriculum> elementary;

    /**
     * 初中课表
     */
    private List<Curriculum> juniorhigh;

    /**
     * 高中课表
     */
    private List<Curriculum> seniorhigh;

    /**
     * Any of the three lists may be null if it was never set, so check each getter's result before
     * use.
     */
    public List<Curriculum> getElementary() {
        return elementary;
    }

    public List<Curriculum> getJuniorhigh() {
        return juniorhigh;
    }

    public List<Curriculum> getSeniorhigh() {
        return seniorhigh;
    }

    /**
     * The setters keep the given list reference rather than a copy, so later changes to that list
     * show through.
     */
    public void setElementary(List<Curriculum> elementary) {
        this.elementary = elementary;
    }

    public void setJuniorhigh(List<Curriculum> juniorhigh) {
        this.juniorhigh = juniorhigh;
    }

    public void setSeniorhigh(List<Curriculum> seniorhigh) {
        this.seniorhigh = seniorhigh;
    }
}
