/*
 * Holds an image key and an HTML string as a plain value object. It is built either empty, leaving
 * both values null, or with both at once, and its getters and setters read and replace them
 * directly.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class SubscriptionContent extends JsonUtils {


    private String imageKey;
    private String html;

    public SubscriptionContent() {
    }

        public String getHtml() {
            return html;
        }

        public String getImageKey() {
            return imageKey;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setImageKey(String imageKey) {
            this.imageKey = imageKey;
        }

        public SubscriptionContent(String imageKey, String html) {
            this.imageKey = imageKey;
            this.html = html;
        }
}
