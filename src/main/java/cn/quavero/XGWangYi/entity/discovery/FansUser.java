/*
 * Represents one user in a fan or following list: a row ID, the attention record id, profile
 * fields, counts, level data, a state code and a flag. getUserName differs from a plain getter.
 * When no name is present, it fills the field from the user's phone through CommonUtils.maskPhone
 * and keeps that value. Every other field is stored and returned unchanged.
 */
package cn.quavero.XGWangYi.entity.discovery;

import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.CommonUtils;

public class FansUser extends JsonUtils {
    /**
     * A row ID kept apart from attentionId; each has its own accessors.
     */
    private int ID;
    /*
     * id
     * */
    private int attentionId;

    private String userPhone;

    private String createTime;

    private String userId;

    private String userSign;

    private String userPhoto;

    private String userName;

    private int userSex;

    private int fansCount;

    private int attentionCount;

    /**
     * Held as a String; this class does not parse or interpret its content.
     */
    private String attentionuser;

    private int bySubscriptionCount;

    private int levelId;

    private String levelName;

    /**
     * An int here, whereas BySubscription keeps ggNumber as a String.
     */
    private int ggNumber;

    /**
     * A plain int code, with no constants or checks in this class.
     */
    private int state;
    /*
 * flag
    * */
    private boolean flag;

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getAttentionId() {
        return attentionId;
    }

    public String getAttentionuser() {
        return attentionuser;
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

    public int getGgNumber() {
        return ggNumber;
    }

    public int getID() {
        return ID;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }


    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        // TextUtils.isEmpty is true for both null and "", so either one triggers the fallback.
        if(TextUtils.isEmpty(userName)){
            // Writes the result back into userName, so reading the name changes the object. Later
            // calls reuse the stored value unless it is empty, in which case the phone is looked
            // up again.
            userName = CommonUtils.maskPhone(getUserPhone());
        }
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

    public boolean isFlag() {
        return flag;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAttentionId(int attentionId) {
        this.attentionId = attentionId;
    }

    public void setAttentionuser(String attentionuser) {
        this.attentionuser = attentionuser;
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

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setGgNumber(int ggNumber) {
        this.ggNumber = ggNumber;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Setting an empty or null name lets the next getUserName call fill it from the phone again.
     */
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
