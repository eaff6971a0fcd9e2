/*
 * Holds one user's profile, counters and relation fields as plain values, filled through either
 * constructor or the setters. Two getters do more than return a field. getUserName falls back to a
 * masked form of the phone number when the name is empty. getUserPhoto turns a relative photo path
 * into a full address by prefixing the ApiUrls host. Both write their result back into the field,
 * so the first call changes what later calls and the field itself hold.
 */
package cn.quavero.XGWangYi.entity;

import android.text.TextUtils;
import android.util.Log;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;

public class DailyUser extends JsonUtils {
    private String userId;
    /**
     * Starts as empty text rather than null; getUserName treats null and empty alike through
     * TextUtils.isEmpty.
     */
    private String ggNumber ="";
    private String userPhoto;
    private String userName="";
    private int userSex;
    private String userSign;
    private int attentionCount;
    private int fansCount;
    private int bySubscriptionCount;
    private int attentionId;
    private String levelName;
    private int levelId;
    private int ID;
    private String userPhone;
    private String areaNumber;
    private int attentionState;

    /**
     * Sets every field except ID, areaNumber and attentionState, which stay 0, null and 0 until
     * their setters run.
     */
    public DailyUser(String userId, String ggNumber, String userPhoto, String userName, int userSex, String userSign, int attentionCount,
                     int fansCount, int bySubscriptionCount, int attentionId, String levelName, int levelId, String userPhone) {
        this.userId = userId;
        this.ggNumber = ggNumber;
        this.userPhoto = userPhoto;
        this.userName = userName;
        this.userSex = userSex;
        this.userSign = userSign;
        this.attentionCount = attentionCount;
        this.fansCount = fansCount;
        this.bySubscriptionCount = bySubscriptionCount;
        this.attentionId = attentionId;
        this.levelName = levelName;
        this.levelId = levelId;
        this.userPhone = userPhone;
    }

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

    public int getFansCount() {
        return fansCount;
    }

    public String getGgNumber() {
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

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        // Logs the phone number at debug level on every call, before the name check.
        Log.d("getUserPhone()","  "+getUserPhone());
        // The masked phone is stored into userName. Once that stored name is non-empty, a later
        // setUserPhone no longer changes what this returns; only setUserName with empty text
        // brings the fallback back. With a null or empty phone as well, the result is whatever
        // CommonUtils.maskPhone gives for it.
        if(TextUtils.isEmpty(userName)){
            userName = CommonUtils.maskPhone(getUserPhone());
        }
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        // Values already starting with "http", which also covers "https", are returned untouched,
        // as are null and empty ones. Anything else, for example "a.png", gets the host prefix,
        // and the combined text replaces the field.
        if(!TextUtils.isEmpty(userPhoto) && !userPhoto.startsWith("http")){
            userPhoto = ApiUrls.host("https://media.example/images/")+userPhoto;
        }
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

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setGgNumber(String ggNumber) {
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

    /**
     * Shorter form: fansCount, bySubscriptionCount, attentionId, levelId, ID and attentionState
     * stay 0, and levelName, userPhone and areaNumber stay null.
     */
    public DailyUser(String userId, String ggNumber, String userPhoto, String userName, int userSex, String userSign, int attentionCount) {
        this.userId = userId;
        this.ggNumber = ggNumber;
        this.userPhoto = userPhoto;
        this.userName = userName;
        this.userSex = userSex;
        this.userSign = userSign;
        this.attentionCount = attentionCount;
    }
}
