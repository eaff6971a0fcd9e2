/*
 * Holds a material draft: its text, the chosen image paths and the selected MaterialLabel, each of
 * which stays null until set.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class MaterialDraft extends JsonUtils {
    //文本内容
    private String textContent;
    //选择的图片路径
    private List<String> imagePath;
    //选择的类型
    private MaterialLabel typeFilter;

    public List<String> getImagePath() {
        return imagePath;
    }

    public String getTextContent() {
        return textContent;
    }

    public MaterialLabel getTypeFilter() {
        return typeFilter;
    }

    /**
     * Stores the list reference itself, so later changes by the caller show up in the draft; no
     * check limits the number of paths.
     */
    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTypeFilter(MaterialLabel typeFilter) {
        this.typeFilter = typeFilter;
    }
}
