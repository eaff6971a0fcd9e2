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
    private String imageId;
    private int imageType;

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

    public String getImageId() {
        return imageId;
    }

    /** 1 for a picture the user uploaded (deletable), any other value for a built-in template. */
    public int getImageType() {
        return imageType;
    }
}
