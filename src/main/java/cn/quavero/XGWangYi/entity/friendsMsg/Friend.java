/*
 * Holds one contact's profile and relationship data. Every string field starts as an empty string,
 * so a getter returns null only after a setter has stored null. Two getters fill in a display
 * value lazily. getUserName falls back to a masked form of the phone number, and getUserSign falls
 * back to a string resource. Both write the fallback back into the field, so once it is set it
 * sticks for later calls.
 */
package cn.quavero.XGWangYi.entity.friendsMsg;

import android.content.Context;
import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.CommonUtils;

public class Friend extends JsonUtils {
    String userId = "";
    String friendUserId = "";
    String userName = "";
    String userPhoto = "";
    String userPhone = "";
    String userSign = "";
    String remark = "";
    String ggNumber = "";
    /**
     * Defaults to 1. A Friend built by any constructor here starts with that value until
     * setIsFriend changes it.
     */
    int isFriend = 1;

    public String getFriendUserId() {
        return friendUserId;
    }

    public String getGgNumber() {
        return ggNumber;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The empty check comes from TextUtils.isEmpty, so it catches both null and "". The masked
     * phone replaces userName for good, so getUserName returns it even if userPhone changes later.
     */
    public String getUserName() {
        if (TextUtils.isEmpty(userName)){
            userName = CommonUtils.maskPhone(userPhone);
        }

        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * A Context is needed only when userSign is empty. In that case the default sign resource is
     * read from it and stored, so a null context fails only on that path.
     */
    public String getUserSign(Context context) {
        if (TextUtils.isEmpty(userSign)) {
            userSign = context.getResources().getString(R.string.default_sign);
        }
        return userSign;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public void setGgNumber(String ggNumber) {
        this.ggNumber = ggNumber;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    /**
     * Only userId and userName are set. Every other field keeps its empty-string default, and
     * isFriend stays 1.
     */
    public Friend(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public Friend(String userName) {
        this.userName = userName;
    }

    public Friend() {
    }
}
