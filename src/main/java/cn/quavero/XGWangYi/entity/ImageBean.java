/*
 * Holds one image's URL and pixel size in a JsonUtils subclass; every field is read and written
 * only through plain getters and setters.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * 图片模型
 */
public class ImageBean extends JsonUtils {
    private int height;//高
    private String materialImg;//图片url
    /**
     * Width and height default to 0 until set, so code that divides by either one needs a zero
     * check.
     */
    private int width;//宽

    public int getHeight() {
        return this.height;
    }

    public String getMaterialImg() {
        return this.materialImg;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
