/*
 * Represents one material post as a flat record that combines the poster's profile, the post
 * content and review state, three relation ids, and a set of counters. Most accessors pass fields
 * through unchanged, but getUserName and getUserPhoto derive a value when read and write it back
 * into the field. Later calls and any code reading the field therefore see the derived form. The
 * flags isCheck and isShow sit beside this data and change only through their setters.
 */
package cn.quavero.XGWangYi.entity.discovery;

import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;

import java.util.List;

public class MaterialListItem extends JsonUtils {

    private String userId;
    private String userPhoto;
    private String userName;
    private String userPhone;
    /**
     * userSex and levelId are plain ints with no range check, and this class gives their values no
     * meaning.
     */
    private int userSex;
    private int levelId;
    private String levelName;   //用户等级名称
    private int materialRecordId;
    private String materialContent;
    private String materialIableType;
    private String ggNumber;
    private int examine;    //审核状态
    private String examineResult;
    private String examineUserId;
    private String examineTime;
    /**
     * createTime, delectTime and examineTime are kept as raw strings and are never parsed here.
     */
    private String createTime;
    private String delectTime;
    private String userSign;
    private boolean flag;
    private String lableName;
    /**
     * isCheck and isShow default to false and change only through setCheck and setShow.
     */
    private boolean isCheck;
    private boolean isShow;
    /**
     * collectId, attentionId and likeId are ids rather than counts; each is 0 until set.
     */
    private int collectId;
    private int attentionId;
    private int likeId;
    private int collectCount;    //收藏
    private int printerCount;   //打印
    private int shareCount; //分享
    private int fansCount;  //粉丝数
    private int attentionCount; //关注
    private int bySubscriptionCount;  //被订阅
    private int likeCount;  //点赞
    /**
     * The image list is stored and returned by reference and stays null until setImgItem is
     * called.
     */
    private List<MaterialImgItem> imgItem;

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getAttentionId() {
        return attentionId;
    }

    public int getBySubscriptionCount() {
        return bySubscriptionCount;
    }

    public int getCollectId() {
        return collectId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelectTime() {
        return delectTime;
    }

    public int getExamine() {
        return examine;
    }

    public String getExamineResult() {
        return examineResult;
    }

    public String getExamineTime() {
        return examineTime;
    }

    public String getExamineUserId() {
        return examineUserId;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getGgNumber() {
        return ggNumber;
    }

    public List<MaterialImgItem> getImgItem() {
        return imgItem;
    }

    public String getLableName() {
        return lableName;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLikeId() {
        return likeId;
    }

    public String getMaterialContent() {
        return materialContent;
    }

    public String getMaterialIableType() {
        return materialIableType;
    }

    public int getMaterialRecordId() {
        return materialRecordId;
    }

    public int getPrinterCount() {
        return printerCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Falls back to the value CommonUtils.maskPhone returns for getUserPhone() when no name is
     * set. TextUtils.isEmpty treats null and the empty string alike, so either one triggers the
     * fallback. The result is cached in userName, so a phone changed later through setUserPhone is
     * not picked up until setUserName clears or replaces the name. If maskPhone itself returns an
     * empty value, every call repeats the fallback.
     */
    public String getUserName() {
        if(TextUtils.isEmpty(userName)){
            userName= CommonUtils.maskPhone(getUserPhone());
        }
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * Returns the photo path. A non-empty value that does not begin with the four letters http
     * becomes the string from ApiUrls.host followed by the stored path; null, empty and any value
     * starting with http or https come back untouched. For example, a stored avatar/7.png becomes
     * that host string plus avatar/7.png. The combined string replaces the field, so later calls
     * test the combined value rather than the original path.
     */
    public String getUserPhoto() {
        // relative paths are resolved against the file storage host
        if(!TextUtils.isEmpty(userPhoto)&&!userPhoto.startsWith("http")){
            userPhoto=ApiUrls.host("https://storage.example/files/")+userPhoto;
        }
        return userPhoto;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getUserSign() {
        return userSign;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAttentionId(int attentionId) {
        this.attentionId = attentionId;
    }

    public void setBySubscriptionCount(int bySubscriptionCount) {
        this.bySubscriptionCount = bySubscriptionCount;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelectTime(String delectTime) {
        this.delectTime = delectTime;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public void setExamineResult(String examineResult) {
        this.examineResult = examineResult;
    }

    public void setExamineTime(String examineTime) {
        this.examineTime = examineTime;
    }

    public void setExamineUserId(String examineUserId) {
        this.examineUserId = examineUserId;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setGgNumber(String ggNumber) {
        this.ggNumber = ggNumber;
    }

    public void setImgItem(List<MaterialImgItem> imgItem) {
        this.imgItem = imgItem;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public void setMaterialContent(String materialContent) {
        this.materialContent = materialContent;
    }

    public void setMaterialIableType(String materialIableType) {
        this.materialIableType = materialIableType;
    }

    public void setMaterialRecordId(int materialRecordId) {
        this.materialRecordId = materialRecordId;
    }

    public void setPrinterCount(int printerCount) {
        this.printerCount = printerCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShow(boolean show) {
        isShow = show;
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
