/*
 * Holds one user entry in a subscription listing. It carries the attention record id and state,
 * profile fields such as phone, name, photo, signature and sex, follower and following counts, and
 * level and area details. Every value is stored and returned exactly as set, with nothing derived.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

public class BySubscription extends JsonUtils {
    /*
     * id
     * */
    private int attentionId;

    /**
     * Stored as a plain String, with no masking or formatting applied by this class.
     */
    private String userPhone;

    /**
     * Kept as a String; nothing here parses it into a date.
     */
    private String createTime;

    private String userId;

    private String userSign;

    private String userPhoto;

    private String userName;

    /**
     * A plain int code; this class maps it to no label and checks no range.
     */
    private int userSex;

    /**
     * These counters are plain ints set from outside; the class never increments or recomputes
     * them.
     */
    private int fansCount;

    private int attentionCount;

    private int bySubscriptionCount;

    private int levelId;

    private String levelName;

    /**
     * A String here, while FansUser keeps its ggNumber as an int, so moving values between the two
     * needs a conversion.
     */
    private String ggNumber;

    private String areaNumber;

    /**
     * An integer code stored unchanged; no constants or checks here define which values are
     * allowed.
     */
    private int attentionState;

    public String getAreaNumber() {
        return areaNumber;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getAttentionId() {
        return attentionId;
    }

    public int getAttentionState() {
        return attentionState;
    }

    public int getBySubscriptionCount() {
        return bySubscriptionCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getGgNumber() {
        return ggNumber;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Unlike FansUser.getUserName, this returns the raw field with no fallback when it is empty.
     */
    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAttentionId(int attentionId) {
        this.attentionId = attentionId;
    }

    public void setAttentionState(int attentionState) {
        this.attentionState = attentionState;
    }

    public void setBySubscriptionCount(int bySubscriptionCount) {
        this.bySubscriptionCount = bySubscriptionCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setGgNumber(String ggNumber) {
        this.ggNumber = ggNumber;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
