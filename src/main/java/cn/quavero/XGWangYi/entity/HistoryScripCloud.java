/*
 * Holds a print-history record with a cloud id, device name and guid, user ids, content, paper
 * size, image path and URL, and print and create times. Most fields have a getter but no setter,
 * and no constructor fills them, so only the two image fields can be assigned through this class.
 * createTime and SmartCoreName are read only through Context-taking methods that build display
 * text.
 */
package cn.quavero.XGWangYi.entity;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * 历史打印实体类
 */
public class HistoryScripCloud extends JsonUtils {

    String cloudId;//打印标识
    String originalImgPath;//原图片路径
    String SmartCoreName;//设备名字
    String fromUserId;//发送用户标识
    String toUserId;//接收用户标识
    String printContent;//打印内容
    /**
     * Has no getter in this class, unlike createTime, which is exposed only in formatted form.
     */
    String printTime;//打印时间
    String smartGuid;//设备唯一标识
    int deviceSize;//设备打印纸纸型
    String historyInfo;//历史信息
    String createTime;//创建时间
    String originalImgUrl;//原图片路径

    public HistoryScripCloud() {
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getCreateTime(Context context) {
        if (createTime != null && createTime.length() >= 16) {
            // Uses the same slicing as HistoryScrip.getPrintTimeOther, except that the tail stops
            // at index 16, so "YYYY-MM-DD hh:mm:ss" keeps only " hh:mm" and drops the seconds.
            return createTime.substring(0, 4) +
                    context.getString(R.string.year) +
                    createTime.substring(5, 7) +
                    context.getString(R.string.month) +
                    createTime.substring(8, 10) +
                    context.getString(R.string.day) +
                    createTime.substring(10, 16);
        }else {
            return "";
        }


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

    public String getPrintContent() {
        return printContent;
    }

    /**
     * There is no plain getter for this field. A null or empty name is always replaced by
     * R.string.quavero, so callers never get an empty name.
     */
    public String getSmartCoreName(Context context) {
        if(SmartCoreName == null || SmartCoreName.length()==0){
            return context.getString(R.string.quavero);
        }
        return SmartCoreName;
    }

    public String getSmartGuid() {
        return smartGuid;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setOriginalImgPath(String originalImgPath) {
        this.originalImgPath = originalImgPath;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }
}
