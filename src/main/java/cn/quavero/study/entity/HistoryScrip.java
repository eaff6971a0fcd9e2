/*
 * Holds one print history entry: a nullable Long id, size and type codes, cloud and device
 * identifiers, device name, MAC and Bluetooth name, sender and receiver ids, a print time string,
 * the printed content, extra history text, a cover image's stored copy and URL, and an image flag.
 * getItemType lets a multi-type list tell entries with content from those without. The print time
 * helpers cut a timestamp string at fixed character positions and join the parts with localized
 * year, month and day labels from Android resources.
 */
package cn.quavero.study.entity;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import cn.quavero.study.R;
import cn.quavero.study.base.JsonUtils;

public class HistoryScrip extends JsonUtils implements MultiItemEntity {

    /**
     * Boxed so it can be null; the single-string and no-argument constructors leave it null.
     */
    Long id;
    int sizeType;
    int scripType;
    String cloudId;
    String deviceId;
    String SmartCoreName;
    String deviceMac;
    String bluetooth;
    String fromUserId;
    String toUserId;

    /**
     * 打印时间
     */
    String printTime = "";
    String scripContent;
    String historyInfo;
    //    封面原图片存储
    String originImag;
    //    封面原图URl的存储
    String originImgUrl;
    boolean isTvImage = false;

    /**
     * Sixteen arguments are assigned one to one; many neighbouring ones are Strings, so swapping
     * two of them compiles and stores values in the wrong fields.
     */
    public HistoryScrip(Long id, String cloudId, int sizeType, int scripType,
            String deviceId, String SmartCoreName, String deviceMac,
            String bluetooth, String fromUserId, String toUserId,
            String printTime, String scripContent, String historyInfo,
            String originImag, String originImgUrl, boolean isTvImage) {
        this.id = id;
        this.cloudId = cloudId;
        this.sizeType = sizeType;
        this.scripType = scripType;
        this.deviceId = deviceId;
        this.SmartCoreName = SmartCoreName;
        this.deviceMac = deviceMac;
        this.bluetooth = bluetooth;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.printTime = printTime;
        this.scripContent = scripContent;
        this.historyInfo = historyInfo;
        this.originImag = originImag;
        this.originImgUrl = originImgUrl;
        this.isTvImage = isTvImage;
    }

    /**
     * Sets only printTime; scripContent stays null, so getItemType reports 1 for such an entry.
     */
    public HistoryScrip(String printTime) {
        super();
        this.printTime = printTime;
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

    public String getHistoryInfo() {
        return historyInfo;
    }

    public Long getId() {
        return id;
    }

    /**
     * getIsTvImage and isTvImage read the same field, and setIsTvImage and setTvImage both write
     * it, so either name of each pair gives the same result.
     */
    public boolean getIsTvImage() {
        return this.isTvImage;
    }

    @Override
    public int getItemType() {
        // 1 when there is no content (null or empty), 0 otherwise.
        return scripContent == null || scripContent.length() == 0 ? 1 : 0;
    }

    public String getOriginImag() {
        return originImag;
    }

    public String getOriginImgUrl() {
        return originImgUrl;
    }

    public String getPrintTime() {
        return printTime;
    }

    public String getPrintTimeOther(Context c) {
        // Needs at least 16 characters, enough for a "YYYY-MM-DD hh:mm" shape; null or shorter
        // input returns "".
        if (printTime == null || printTime.length() < 16) {
            return "";
        }
        // Takes characters 0–3 as the year, 5–6 as the month and 8–9 as the day, skipping the
        // separators at 4 and 7, then appends everything from index 10 on, so for "YYYY-MM-DD
        // hh:mm:ss" the text after the day label is " hh:mm:ss" with its leading space.
        return printTime.substring(0, 4) + c.getString(R.string.year) + this.printTime.substring(5, 7) + c.getString(R.string.month)
                + this.printTime.substring(8, 10) + c.getString(R.string.day) + this.printTime.substring(10, this.printTime.length());
    }

    public String getPrintTimeYear() {
        // Uses the same 16-character minimum as getPrintTimeOther even though only the first four
        // characters are read, so a shorter string returns "" here too.
        if (printTime == null || printTime.length() < 16) {
            return "";
        }
        return this.printTime.substring(0, 4);
    }

    public String getScripContent() {
        return scripContent;
    }

    public int getScripType() {
        return scripType;
    }

    public int getSizeType() {
        return sizeType;
    }

    public String getSmartCoreName() {
        return SmartCoreName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public boolean isTvImage() {
        return isTvImage;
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

    public void setHistoryInfo(String historyInfo) {
        this.historyInfo = historyInfo;
    }

    /**
     * With setId(Long) below, a primitive long argument binds here and is boxed into the field; a
     * Long, including null, binds to the other overload.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIsTvImage(boolean isTvImage) {
        this.isTvImage = isTvImage;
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

    public void setScripType(int scripType) {
        this.scripType = scripType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public void setSmartCoreName(String smartCoreName) {
        SmartCoreName = smartCoreName;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setTvImage(boolean isTvImage) {
        this.isTvImage = isTvImage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public HistoryScrip() {
    }
}
