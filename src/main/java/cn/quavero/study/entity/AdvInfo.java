/*
 * Holds one advertisement record: an int type code, separate image URLs for Android and iOS, a
 * content string and an image link, each reached through a plain getter and setter with no checks.
 * The nested AdvType class supplies the int codes 1, 2 and 3 as named constants.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class AdvInfo extends JsonUtils {

    /**
     * Package-private with no initializer, so it reads 0 until set, and 0 matches none of the
     * AdvType codes.
     */
    int AdvertType;
    String AndroidImageUrl;
    String Content;
    String IOSImageUrl;
    String ImageLink;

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

    public void setAdvertType(int advertType) {
        AdvertType = advertType;
    }

    public void setAndroidImageUrl(String androidImageUrl) {
        AndroidImageUrl = androidImageUrl;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setIOSImageUrl(String IOSImageUrl) {
        // The parameter shadows the field of the same name, so the this. qualifier is required;
        // without it the parameter would be assigned to itself.
        this.IOSImageUrl = IOSImageUrl;
    }

    public void setImageLink(String imageLink) {
        ImageLink = imageLink;
    }

    /**
     * Holds only constants with distinct values; nothing in this class ties AdvertType to them.
     */
    public static class AdvType {
        /**
         * 开屏广告
         */
        public static final int laucherAdvType = 1;
        /**
         * 首页广告
         */
        public static final int homeAdvType = 2;
        /**
         * 消息推送广告
         */
        public static final int msgAdvType = 3;
    }
}
