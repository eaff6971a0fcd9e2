/*
 * Stores one edited text's content, font path, gravity, size index and pixel size, plus
 * CustomEditIndex entries that are added one at a time through addIndex.
 */
package cn.quavero.study.entity.NotebookEditText;

import cn.quavero.study.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomEditTextData extends JsonUtils {

    int width;
    int height;
    String textContent;
    /**
     * 字体路径
     */
    String fontPath;
    int textGravity;

    /**
     * 字号 1,2,3,4,...
     */
    int txtSizeIndex = 2;


    /**
     * Width and height are not set here and stay 0 until setWidth and setHeight run; the passed
     * size index replaces the initial 2.
     */
    public CustomEditTextData(String textContent, String fontPath, int textGravity, int txtSizeIndex) {

        this.textContent = textContent;
        this.fontPath = fontPath;
        this.textGravity = textGravity;
        this.txtSizeIndex = txtSizeIndex;
    }

    List<CustomEditIndex> editIndexList;

    public void addIndex(CustomEditIndex index) {
        getEditIndexList().add(index);
    }


    /**
     * Creates the list on first use. Because addIndex goes through this getter, it never sees
     * null, and the first added index lands in a fresh list.
     */
    public List<CustomEditIndex> getEditIndexList() {
        if (editIndexList == null)
            editIndexList = new ArrayList<>();
        return editIndexList;
    }

    public String getFontPath() {
        return fontPath;
    }

    public int getHeight() {
        return height;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public int getTxtSizeIndex() {
        return txtSizeIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
