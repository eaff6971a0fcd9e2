/*
 * Wraps, in a JsonUtils subclass, a list of LanguageLabel entries that is null until set and is
 * returned by reference.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class LanguageList extends JsonUtils {
    private List<LanguageLabel> translateList;





    public List<LanguageLabel> getTranslateList() {
        return translateList;
    }



    public void setTranslateList(List<LanguageLabel> translateList) {
        this.translateList = translateList;
    }
}
