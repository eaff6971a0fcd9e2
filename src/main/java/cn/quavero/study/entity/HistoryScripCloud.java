/*
 * Holds one print history entry as returned from the cloud: device size, sender and receiver ids,
 * device guid and name, cloud id, print and creation time strings, original image path and URL,
 * history text, printed content and an image flag. Two getters take a Context and build display
 * text from Android string resources; the others return fields unchanged.
 */
package cn.quavero.study.entity;

import android.content.Context;

import cn.quavero.study.R;
import cn.quavero.study.base.JsonUtils;

public class HistoryScripCloud extends JsonUtils {

    int deviceSize;
    String fromUserId;
    String smartGuid;
    String cloudId;
    String printTime;
    String originalImgPath;
    String originalImgUrl;
    String SmartCoreName;
    String toUserId;
    String historyInfo;
    String printContent;
    String createTime;

    /**
     * Defaults to false and is changed only by setTvImage.
     */
    boolean isTvImage = false;


    public String getCloudId() {
        return cloudId;
    }

    public String getCreateTime(Context c) {
        // Same 16-character minimum as the print time helpers in HistoryScrip; null or shorter
        // input returns "".
        if (createTime == null || createTime.length() < 16) {
            return "";
        }
        // Unlike getPrintTimeOther in HistoryScrip, the tail stops at index 16, so "YYYY-MM-DD
        // hh:mm:ss" keeps only " hh:mm" after the day label and drops the seconds.
        return createTime.substring(0, 4)
                + c.getString(R.string.year)
                + createTime.substring(5, 7)
                + c.getString(R.string.month)
                + createTime.substring(8, 10)
                + c.getString(R.string.day)
                + createTime.substring(10, 16);
    }

    public int getDeviceSize() {
        return deviceSize;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getHistoryInfo() {
        return historyInfo;
    }

    public String getOriginalImgPath() {
        return originalImgPath;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public String getPrintContent() {
        return printContent;
    }

    public String getSmartCoreName(Context c) {
        // A null or empty name falls back to the R.string.quavero resource, so this getter never
        // returns null.
        if (SmartCoreName == null || SmartCoreName.length() == 0) {
            return c.getString(R.string.quavero);
        }
        return SmartCoreName;
    }

    public String getSmartGuid() {
        return smartGuid;
    }

    public String getToUserId() {
        return toUserId;
    }

    public boolean isTvImage() {
        return isTvImage;
    }

    public void setOriginalImgPath(String originalImgPath) {
        this.originalImgPath = originalImgPath;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setTvImage(boolean isTvImage) {
        this.isTvImage = isTvImage;
    }
}
