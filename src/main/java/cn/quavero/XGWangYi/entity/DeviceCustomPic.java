package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * A picture stored on a G5SE printer (GetUserPrintPreview list): its slot (sort), name, URL and
 * print count.
 */
public class DeviceCustomPic extends JsonUtils {
    private int sort;
    private String imageName;
    private String imageUrl;
    private int printCount;

    public int getSort() {
        return sort;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrintCount() {
        return printCount;
    }
}
