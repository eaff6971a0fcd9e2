/*
 * Holds the text, font path, gravity and size index of an edit box, its width and height, and a
 * list of CustomEditIndex entries; the list is created on demand so that adding never meets null.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public  class CustomEditTextData extends JsonUtils {
    String textContent ;
    String fontPath ;
    int textGravity;
    /**
     * The no-argument constructor keeps this starting index of 2, and the four-argument
     * constructor replaces it.
     */
    int txtSizeIndex = 2;

    /**
     * Neither constructor sets width or height, so both stay 0 until their setters run.
     */
    int width;
    int height;


    List<CustomEditIndex>   editIndexList ;

    public CustomEditTextData(){
    }

    public CustomEditTextData(String textContent, String fontPath, int textGravity, int txtSizeIndex) {
        this.textContent = textContent;
        this.fontPath = fontPath;
        this.textGravity = textGravity;
        this.txtSizeIndex = txtSizeIndex;
    }

    /**
     * Goes through getEditIndexList rather than the field, so the first add creates the list
     * instead of failing on null.
     */
    public void addIndex(CustomEditIndex index){
        getEditIndexList().add(index);
    }
    /**
     * Creates an empty ArrayList when the field is null and stores it, so callers always get a
     * live list they can add to; no setter exists to replace it.
     */
    public List<CustomEditIndex> getEditIndexList() {
        if(editIndexList==null){
            editIndexList=new ArrayList<>();
        }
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
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setTxtSizeIndex(int txtSizeIndex) {
        this.txtSizeIndex = txtSizeIndex;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
