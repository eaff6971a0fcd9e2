/*
 * Wraps a list of LanguageLabel entries under the key translateList; the list stays null until it
 * is set.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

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
