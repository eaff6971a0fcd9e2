/*
 * Holds an account record with its name, logo path, counters, review fields and an array of guid
 * strings. Two getters fill in values lazily and store them back: getMsLogo turns a relative logo
 * path into a full address, and getMsName falls back to a masked form of userPhone when the name
 * is empty. The guid array can be set directly or from one string that setSmartGuids splits on
 * commas, and getSmartGuids joins it with semicolons. Two constructors set the core fields; one of
 * them also takes the guid array.
 */
package cn.quavero.XGWangYi.entity.subscrib;

import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.CommonUtils;

public class SubscriptionAccount extends JsonUtils {

    int msID;
    String userId;
    String msName;
    String msLogo;
    String msSynopsis;
    int subscriptionCount;
    int articleCount;
    int printerCount;
    int collectCount;
    String createTime;
    int shareCount;
    int msType;
    int pushCount;
    boolean flag;
    /**
     * Null unless a constructor or setter supplies it; getSmartGuids returns "" in that case.
     */
    String[] SmartGuidArr;
    int examine;
    String examineUserId;
    String examineResult;
    String createUserId;
    String updateNameTime;

    /**
     * Neither constructor sets isCheck or userPhone. userPhone must be assigned before the first
     * getMsName call if the fallback name is to use it.
     */
    private boolean isCheck;

    private String userPhone;



    String lastEditorTime;
boolean isLasteditor;

    /**
     * Copies the nine core values and keeps a reference to the caller's guid array, so later
     * changes to that array show up here. All remaining fields stay at their defaults.
     */
    public SubscriptionAccount(int msID, String userId, String msName, String msLogo, String msSynopsis, int subscriptionCount, int articleCount, int printerCount, int collectCount, String[] smartGuidArr) {
        this.msID = msID;
        this.userId = userId;
        this.msName = msName;
        this.msLogo = msLogo;
        this.msSynopsis = msSynopsis;
        this.subscriptionCount = subscriptionCount;
        this.articleCount = articleCount;
        this.printerCount = printerCount;
        this.collectCount = collectCount;
        SmartGuidArr = smartGuidArr;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public int getExamine() {
        return examine;
    }

    public String getExamineResult() {
        return examineResult;
    }

    public String getExamineUserId() {
        return examineUserId;
    }

    public String getLastEditorTime() {
        return lastEditorTime;
    }

    public int getMsID() {
        return msID;
    }

    public String getMsLogo() {

        // The stored value is rewritten: "logo.png" becomes the host base followed by "logo.png".
        // If that base begins with "http", later calls see the prefix and return the value
        // unchanged, so the base is added at most once. A full address passed to setMsLogo skips
        // the prefix too.
        if (!TextUtils.isEmpty(msLogo) && !msLogo.startsWith("http")) {
            msLogo = ApiUrls.host("https://storage.example/files/") + msLogo;
        }
        return msLogo;
    }

    public String getMsName() {
        // The masked phone is written into msName. As long as maskPhone returns a non-empty
        // string, later calls return that stored value even if userPhone changes afterwards. Both
        // null and "" trigger the fallback.
        if (TextUtils.isEmpty(msName)){
            msName= CommonUtils.maskPhone(userPhone);
        }
        return msName;
    }

    public String getMsSynopsis() {
        return msSynopsis;
    }

    public int getMsType() {
        return msType;
    }

    public int getPrinterCount() {
        return printerCount;
    }

    public int getPushCount() {
        return pushCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String[] getSmartGuidArr() {
        return SmartGuidArr;
    }

    public String getSmartGuids() {
        // Appends each non-empty entry followed by ";", so ["a", "", "b"] gives "a;b;" with a
        // trailing separator. A null or empty array gives "".
        String guidStr = "";
        if (SmartGuidArr != null && SmartGuidArr.length > 0) {

            for (String s : SmartGuidArr) {
                if (!TextUtils.isEmpty(s)) {

                    guidStr += s + ";";
                }
            }
        }

        return guidStr;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public String getUpdateNameTime() {
        return updateNameTime;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isLasteditor() {
        return isLasteditor;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public void setExamineResult(String examineResult) {
        this.examineResult = examineResult;
    }

    public void setExamineUserId(String examineUserId) {
        this.examineUserId = examineUserId;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLastEditorTime(String lastEditorTime) {
        this.lastEditorTime = lastEditorTime;
    }

    public void setLasteditor(boolean lasteditor) {
        isLasteditor = lasteditor;
    }

    public void setMsID(int msID) {
        this.msID = msID;
    }

    public void setMsLogo(String msLogo) {
        this.msLogo = msLogo;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }

    public void setMsSynopsis(String msSynopsis) {
        this.msSynopsis = msSynopsis;
    }

    public void setMsType(int msType) {
        this.msType = msType;
    }

    public void setPrinterCount(int printerCount) {
        this.printerCount = printerCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setSmartGuidArr(String[] smartGuidArr) {
        this.SmartGuidArr = smartGuidArr;
    }

    /**
     * Splits on commas, not on the semicolons getSmartGuids produces: "a,b" becomes ["a", "b"],
     * while "a;b;" stays a single entry. A null argument throws NullPointerException.
     */
    public void setSmartGuids(String smartGuidArr) {
        this.SmartGuidArr = smartGuidArr.split(",");
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public void setUpdateNameTime(String updateNameTime) {
        this.updateNameTime = updateNameTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same as the other constructor, except that the guid array stays null.
     */
    public SubscriptionAccount(int msID, String userId, String msName, String msLogo, String msSynopsis, int subscriptionCount, int articleCount, int printerCount, int collectCount) {
        this.msID = msID;
        this.userId = userId;
        this.msName = msName;
        this.msLogo = msLogo;
        this.msSynopsis = msSynopsis;
        this.subscriptionCount = subscriptionCount;
        this.articleCount = articleCount;
        this.printerCount = printerCount;
        this.collectCount = collectCount;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
