/*
 * Value holder for one image: its URL and its integer height and width, each read and written
 * through a plain getter and setter with no range checks.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * 広告画像。
 */

public class AdvImages extends JsonUtils {
    /**
     * Capitalised field names are kept as they stand; both sizes stay 0 until their setters are
     * called.
     */
    private int ImageHeight;
    private int ImageWidth;
    private String url;

    public int getImageHeight() {
        return ImageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public String getUrl() {
        return url;
    }

    public void setImageHeight(int ImageHeight) {
        this.ImageHeight = ImageHeight;
    }

    public void setImageWidth(int ImageWidth) {
        this.ImageWidth = ImageWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
