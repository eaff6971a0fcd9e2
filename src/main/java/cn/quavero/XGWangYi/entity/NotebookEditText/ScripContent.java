/*
 * Collects GTXScripElement entries and keeps a running total of the lengths of their base texts.
 * setTextList recomputes the total from zero, while addGTXScripElement leaves it unchanged.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.gtx.GTXScripElement;

import java.util.ArrayList;
import java.util.List;

public class ScripContent extends JsonUtils {

    public List<GTXScripElement> textList;
    /**
     * Marked transient, so default Java serialization leaves it out.
     */
    public transient long totalDataSize = 0;

    public ScripContent() {
        textList = new ArrayList<GTXScripElement>();
    }

    /**
     * Adds to the current total without resetting it first. The result is the sum of base-text
     * lengths only when the total started at 0; null base texts are skipped.
     */
    public void countTotalDataSize() {
        for (GTXScripElement element : textList) {
            if (null != element.getBaseText()) {
                totalDataSize += element.getBaseText().length();
            }
        }
    }







    /**
     * Does not touch totalDataSize, so call countTotalDataSize afterwards if the total matters.
     */
    public void addGTXScripElement(GTXScripElement element) {
        textList.add(element);
    }

    public List<GTXScripElement> getTextList() {
        return textList;
    }

    /**
     * Resets the total to 0 and sums the length of every element's base text before storing the
     * list. For example, texts "ab" and "cde" give 5.
     */
    public void setTextList(List<GTXScripElement> textList) {
        totalDataSize = 0;
        for (int i = 0; i < textList.size(); i++) {
            totalDataSize += textList.get(i).getBaseText().length();
        }
        this.textList = textList;
    }

}
