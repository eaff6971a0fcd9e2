/*
 * Wraps a single list of VText entries. The getter returns the stored list itself, which is null
 * until set.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.List;

public class VerticalBanner extends JsonUtils {


    //vTextList	Array[VText]	true	首页是三个元素 我的是四个元素
    private List<VText> vTextList;

    public List<VText> getvTextList() {
        return vTextList;
    }

    public void setvTextList(List<VText> vTextList) {
        this.vTextList = vTextList;
    }
}
