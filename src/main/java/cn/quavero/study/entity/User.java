/*
 * Carries one account's profile and login data as plain fields that are read and written through
 * accessors. Values are stored exactly as given, with no validation or conversion. Times, grade,
 * phone and ids stay strings, while sex and account kind are ints. Each getter returns the field
 * as it is, so a value never set reads back as null or 0.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class User  extends JsonUtils {

//    ID	ID号
//    loginToken	token
//    userId	用户id
//    areaNumber	区域编号
//    createTime	创建时间
//    updateTime	修改时间
//    userName	用户名
//    userPhone	手机号
//    userGradName	年级名称
//    userGrad	年级
//    userPassWord	密码
//    userSex	0：男 1：女
//    userPhoto	头像地址
//    weChatOpenId	微信登录id
//    qqOpenId	QQ登录id
//    microBlogOpenId	合作微博id
//    userFlag	1 学生 2 老师 3 校级帐号 4 个人成员（仅学校内使用）
//    userSign	签名

    private int ID;
    /**
     * Kept in memory as plain text next to the profile. setLoginToken overwrites it without any
     * check.
     */
    private String loginToken;
    /**
     * A string, separate from the int ID field above. The two are never linked or kept in sync
     * here.
     */
    private String userId;
    private String areaNumber;
    /**
     * Held as the raw string. Nothing here parses, formats or orders the timestamps.
     */
    private String createTime;
    private String updateTime;
    private String userName;
    /**
     * Kept as a string, so leading zeros and any separators survive unchanged.
     */
    private String userPhone;
    private String userGradName;
    private String userGrad;
    /**
     * Stored exactly as passed to setUserPassWord. No hashing or other transformation happens in
     * this class.
     */
    private String userPassWord;
    /**
     * A plain int. No setter check limits it to the values listed above.
     */
    private int userSex;
    private String userPhoto;
    private String weChatOpenId;
    private String qqOpenId;
    private String microBlogOpenId;
    private int userFlag;
    private String ggNumber;
    private String userSign;

    public String getAreaNumber() {
        return areaNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGgNumber() {
        return ggNumber;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getMicroBlogOpenId() {
        return microBlogOpenId;
    }

    public String getQqOpenId() {
        return qqOpenId;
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

    public String getUserName() {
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

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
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
}
