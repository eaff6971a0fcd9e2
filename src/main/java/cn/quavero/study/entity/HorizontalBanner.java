/*
 * Holds a list of HText items behind a getter and setter; the getter returns the stored list
 * itself, so a caller's edits affect this object, and it is null until sethTextList is called.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.List;

/**
 * 横向滚动广播。
 */
public class HorizontalBanner extends JsonUtils {

    private List<HText> hTextList;

    public List<HText> gethTextList() {
        return hTextList;
    }

    public void sethTextList(List<HText> hTextList) {
        this.hTextList = hTextList;
    }

}
