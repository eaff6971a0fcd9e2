/*
 * Holds the list of GTXScripElement items, which starts empty. setTextList can replace it with any
 * list, including null, which getTextList then returns.
 */
package cn.quavero.study.entity.NotebookEditText;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.study.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ScripContent extends JsonUtils {

    private List<GTXScripElement> textList = new ArrayList<>();

    public List<GTXScripElement> getTextList() {
        return textList;
    }

    public void setTextList(List<GTXScripElement> textList) {
        this.textList = textList;
    }
}
