/*
 * Groups three lists: picture path strings, HistoryImageText items and Android bitmaps. There is
 * only the default constructor, so each list is null until its setter runs. Setters store the
 * caller's list reference and getters return it, so changes a caller makes to a list are seen
 * here.
 */
package cn.quavero.XGWangYi.entity;

import android.graphics.Bitmap;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

public class TemporaryPrint extends JsonUtils {
    private List<String> picturesPath;
    private List<HistoryImageText> imageTextList;
    private List<Bitmap> bitmapList;

    public List<Bitmap> getBitmapList() {
        return bitmapList;
    }

    public List<HistoryImageText> getImageTextList() {
        return imageTextList;
    }

    public List<String> getPicturesPath() {
        return picturesPath;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public void setImageTextList(List<HistoryImageText> imageTextList) {
        this.imageTextList = imageTextList;
    }

    public void setPicturesPath(List<String> picturesPath) {
        this.picturesPath = picturesPath;
    }
}
