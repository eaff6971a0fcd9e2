/*
 * Represents one print-history record for a multi-type list: ids, device details, sender and
 * receiver ids, a print time string, the printed content and original-image references.
 * getItemType chooses the row type from whether scripContent is empty. The two printTime helpers
 * cut the string at fixed character positions, so they give sensible output only for timestamps
 * laid out as YYYY-MM-DD followed by a time. Of the three constructors, only the full one sets
 * fields besides printTime.
 */
package cn.quavero.XGWangYi.entity;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 历史打印实体类
 */
public class HistoryScrip extends JsonUtils implements MultiItemEntity {

    /**
     * A boxed Long, so it is null after the no-arg or printTime-only constructor; of the two
     * setters, only setId(Long) can store null again.
     */
    Long id;
    String cloudId;
    int sizeType;
    int scripType;
    String deviceId;
    String SmartCoreName;
    String deviceMac;
    String bluetooth;
    String fromUserId;
    String toUserId;
    /**
     * Defaults to "", so after the no-arg constructor both printTime helpers fail the length check
     * and return "" instead of dereferencing null.
     */
    String printTime = "";
    String scripContent;
    String historyInfo;
    String originImag;
    String originImgUrl;

    public HistoryScrip(Long id, String cloudId, int sizeType, int scripType, String deviceId, String smartCoreName, String deviceMac, String bluetooth, String fromUserId, String toUserId, String printTime, String scripContent, String historyInfo, String originImag, String originImgUrl) {
        this.id = id;
        this.cloudId = cloudId;
        this.sizeType = sizeType;
        this.scripType = scripType;
        this.deviceId = deviceId;
        SmartCoreName = smartCoreName;
        this.deviceMac = deviceMac;
        this.bluetooth = bluetooth;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.printTime = printTime;
        this.scripContent = scripContent;
        this.historyInfo = historyInfo;
        this.originImag = originImag;
        this.originImgUrl = originImgUrl;

    }

    public HistoryScrip() {

    }

    /**
     * Returns 1 for null or empty content and 0 otherwise, so "" gives 1 and "hi" gives 0; these
     * are the item types this MultiItemEntity hands to its adapter, so changing them changes which
     * row type is used.
     */
    @Override
    public int getItemType() {
        if (scripContent == null || scripContent.length() == 0) {
            return 1;
        } else {
            return 0;
        }
    }


    public String getBluetooth() {
        return bluetooth;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public Long getId() {
        return id;
    }

    public String getOriginImag() {
        return originImag;
    }

    public String getPrintTime() {
        return printTime;
    }

    public String getPrintTimeOther(Context context) {
        // Needs at least 16 characters. It copies indexes 0-3, 5-6 and 8-9, skipping the
        // separators at 4 and 7, then appends everything from index 10 to the end. For "YYYY-MM-DD
        // hh:mm:ss" the result is YYYY, the year text, MM, the month text, DD, the day text, then
        // " hh:mm:ss" with its leading space kept.
        if (printTime != null && printTime.length() >= 16) {
            return printTime.substring(0, 4) +
                    context.getString(R.string.year) +
                    printTime.substring(5, 7) +
                    context.getString(R.string.month) +
                    printTime.substring(8, 10) +
                    context.getString(R.string.day) +
                    printTime.substring(10, printTime.length());
        } else {
            return "";
        }
    }

    public String getPrintTimeYear() {
        // Uses the same 16-character guard as getPrintTimeOther even though it reads only four
        // characters, so a 10-character date-only string still yields "".
        if (printTime != null && printTime.length() >= 16) {
            return printTime.substring(0, 4);
        } else {
            return "";
        }
    }

    public String getOriginImgUrl() {
        return originImgUrl;
    }


    public String getScripContent() {
        return scripContent;
    }

    public String getSmartCoreName() {
        return SmartCoreName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public int getSizeType() {
        return sizeType;
    }

    public int getScripType() {
        return scripType;
    }

    public String getHistoryInfo() {
        return historyInfo;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginImag(String originImag) {
        this.originImag = originImag;
    }

    public void setOriginImgUrl(String originImgUrl) {
        this.originImgUrl = originImgUrl;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public void setScripContent(String scripContent) {
        this.scripContent = scripContent;
    }

    public void setSmartCoreName(String smartCoreName) {
        SmartCoreName = smartCoreName;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }


    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setScripType(int scripType) {
        this.scripType = scripType;
    }
    /**
     * Overload of the long-taking setId; a call with a boxed Long or with null resolves here.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setHistoryInfo(String historyInfo) {
        this.historyInfo = historyInfo;
    }

    /**
     * Sets only printTime, leaving id and the other strings null and the ints 0.
     */
    public HistoryScrip(String printTime){
        this.printTime = printTime;
    }
}
