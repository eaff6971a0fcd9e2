package cn.quavero.XGWangYi.entity.study;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Wraps a list of ChineseModule entries. The only constructor requires that list, so there is no
 * no-argument constructor, and the reference passed in is the one stored.
 */
public class ChineseStudyNov extends JsonUtils{
    public ChineseStudyNov(List<ChineseModule> modleList) {
        this.modleList = modleList;
    }

    List<ChineseModule> modleList;

    public List<ChineseModule> getModleList() {
        return modleList;
    }

    public void setModleList(List<ChineseModule> modleList) {
        this.modleList = modleList;
    }
}
