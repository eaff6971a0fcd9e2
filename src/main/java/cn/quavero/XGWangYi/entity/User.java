/*
 * Holds one user's profile: login phone, password and token, display name and photo, WeChat, QQ
 * and microblog names and open IDs, level and grade data, several counters and an
 * automatic-message flag. Nearly every member is a plain getter or setter. Only getUserName
 * computes anything: it falls back to a value derived from the phone number and stores it.
 * attentionId and loginToken are declared after the methods that use them, which Java allows
 * because field scope covers the whole class.
 */
package cn.quavero.XGWangYi.entity;

import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.CommonUtils;

public class User extends JsonUtils {


    private int ID;
    private String userPhone;
    private String userPassWord;
    private String areaNumber;
    private String userId;
    private String userSign;
    private String userName;
    private int userSex;
    private String userGrad;
    private String weChatName;
    private String weChatOpenId;
    private String qqName;
    private String qqOpenId;
    private String microBlogName;
    private String microBlogOpenId;
    private String userPhoto;
    private String ggNumber;
    private int userFlag;
    /**
     * Kept apart from levelName, and userGrad apart from userGradName. Updating one never changes
     * its partner, so callers must set each pair together.
     */
    private int levelId;
    private String levelName;
    private String createTime;
    private String updateTime;
    private int availableIntegral;
    private String userGradName;
    private int attentionCount;
    private int fansCount;
    private int bySubscriptionCount;
    /**
     * Each counter is a plain int defaulting to 0, so a count that was never filled reads the same
     * as a true zero.
     */
    private int unPrintMsgCount;


    /**
     * A boxed Double, so it is null rather than 0.0 when no value was ever assigned. Callers
     * unboxing it into a double must check for null first.
     */
    private Double mileage;        // 里程
    private boolean isAutoMsg;     //自动回复消息

    public String getAreaNumber() {
        return areaNumber;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getAttentionId() {
        return attentionId;
    }

    public int getAvailableIntegral() {
        return availableIntegral;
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

    public String getLoginToken() {
        return loginToken;
    }

    public String getMicroBlogName() {
        return microBlogName;
    }

    public String getMicroBlogOpenId() {
        return microBlogOpenId;
    }

    public Double getMileage() {
        return mileage;
    }

    public String getQqName() {
        return qqName;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public int getUnPrintMsgCount() {
        return unPrintMsgCount;
    }

    public String getUserGrad() {
        return userGrad;
    }

    public String getUserGradName() {
        return userGradName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as missing. In that case the name
     * becomes CommonUtils.maskPhone(userPhone) and is written back into the field. Later calls
     * then return that stored value even if userPhone changes afterwards. A name set through
     * setUserName is returned unchanged. If maskPhone itself returns null or empty, the lookup
     * repeats on every call.
     */
    public String getUserName() {
        if (TextUtils.isEmpty(userName)){
            userName = CommonUtils.maskPhone(userPhone);

        }
        return userName;
    }

    public String getUserPassWord() {
        return userPassWord;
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

    public String getWeChatName() {
        return weChatName;
    }

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    /**
     * The getter is named isAutoMsg and the setter setAutoMsg, matching the is-prefixed field
     * name.
     */
    public boolean isAutoMsg() {
        return isAutoMsg;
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

    public void setAutoMsg(boolean autoMsg) {
        isAutoMsg = autoMsg;
    }

    public void setAvailableIntegral(int availableIntegral) {
        this.availableIntegral = availableIntegral;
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

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMicroBlogName(String microBlogName) {
        this.microBlogName = microBlogName;
    }

    public void setMicroBlogOpenId(String microBlogOpenId) {
        this.microBlogOpenId = microBlogOpenId;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public void setUnPrintMsgCount(int unPrintMsgCount) {
        this.unPrintMsgCount = unPrintMsgCount;
    }

    public void setUserGrad(String userGrad) {
        this.userGrad = userGrad;
    }

    public void setUserGradName(String userGradName) {
        this.userGradName = userGradName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassWord(String userPassWord) {
        this.userPassWord = userPassWord;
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

    public void setWeChatName(String weChatName) {
        this.weChatName = weChatName;
    }

    public void setWeChatOpenId(String weChatOpenId) {
        this.weChatOpenId = weChatOpenId;
    }


    /**
     * Declared after the methods that use them: getAttentionId, setAttentionId, getLoginToken and
     * setLoginToken read and write these two fields.
     */
    private int attentionId;
    private String loginToken;

}
