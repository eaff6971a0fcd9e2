/*
 * Holds one entry tied to a sending user: the sender id as int and as string, name, picture,
 * level, friend flag, time text and a count, plus sendSlipID and userId. Several fields start at
 * non-zero values, so an object whose fields are never set still reads as sender 32 at level 1
 * with a fixed level name. getFromUserName is the only getter with logic.
 */
package cn.quavero.XGWangYi.entity;

import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;

public class DraftScrip extends JsonUtils {
    int ID = 0;
    /**
     * Default sender id when none is set. It is kept apart from fromStrUserId, and setting one
     * does not change the other.
     */
    int fromUserId = 32;
    boolean isFriend = false;
    int levelId = 1;
    String fromUserName;
    String fromStrUserId;
    String levelName = "咕宝宝";
    String getSlipTime;
    String fromUserPic;
    int accusCount;

    public int getAccusCount() {
        return accusCount;
    }

    public String getFromStrUserId() {
        return fromStrUserId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        // Null or empty names are replaced by a fixed placeholder, which is written back, so later
        // calls and the field both hold it.
        if (TextUtils.isEmpty(fromUserName)){
            fromUserName = "咕友";
        }
        return fromUserName;
    }

    public String getFromUserPic() {
        return fromUserPic;
    }

    public String getGetSlipTime() {
        return getSlipTime;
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

    public int getSendSlipID() {
        return sendSlipID;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setAccusCount(int accusCount) {
        this.accusCount = accusCount;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public void setFromStrUserId(String fromStrUserId) {
        this.fromStrUserId = fromStrUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setFromUserPic(String fromUserPic) {
        this.fromUserPic = fromUserPic;
    }

    public void setGetSlipTime(String getSlipTime) {
        this.getSlipTime = getSlipTime;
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

    public void setSendSlipID(int sendSlipID) {
        this.sendSlipID = sendSlipID;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Declared after the methods; both start at 0 like any int field.
     */
    int sendSlipID;
    int userId;
}
