/*
 * Describes one advertisement: an integer type, separate image URLs for Android and iOS, a link,
 * text content and a list of AdvImages entries. Every field is reached through a plain getter and
 * setter, and nothing here checks that the type matches the AdvType constants.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * 広告情報
 */

public class AdvInfo extends JsonUtils {
    /**
     * Package-private, unlike Images; holds an AdvType value once set, otherwise 0, which matches
     * none of them.
     */
    int AdvertType;
    String AndroidImageUrl;
    String Content;
    String IOSImageUrl;
    String ImageLink;
    private List<AdvImages> Images;

    public int getAdvertType() {
        return AdvertType;
    }

    public String getAndroidImageUrl() {
        return AndroidImageUrl;
    }

    public String getContent() {
        return Content;
    }

    public String getIOSImageUrl() {
        return IOSImageUrl;
    }

    public String getImageLink() {
        return ImageLink;
    }

    public List<AdvImages> getImages() {
        return Images;
    }

    public void setAdvertType(int AdvertType) {
        this.AdvertType = AdvertType;
    }

    public void setAndroidImageUrl(String AndroidImageUrl) {
        this.AndroidImageUrl = AndroidImageUrl;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setIOSImageUrl(String IOSImageUrl) {
        this.IOSImageUrl = IOSImageUrl;
    }

    public void setImageLink(String ImageLink) {
        this.ImageLink = ImageLink;
    }

    public void setImages(List<AdvImages> Images) {
        this.Images = Images;
    }

    /**
     * Known AdvertType codes 1 to 4; any other int is still stored unchanged by setAdvertType.
     */
    public static class AdvType {
        public static final int laucherAdvType = 1;
        public static final int homeAdvType = 2;
        public static final int msgAdvType = 3;
        public static final int videoAdvType = 4;
    }
}
