/*
 * Holds one published content item on top of BaseData: its HTML, title, cover image, counters,
 * like and collect ids, review fields, the owning account's name, logo and counters, and a guid
 * array. Most accessors read or write one field. getCoverImg and getMsLogo each rewrite a relative
 * path into a full address using their own base and store the result, and setSmartGuids builds the
 * guid array from a comma-separated string.
 */
package cn.quavero.XGWangYi.entity.subscrib;

import android.text.TextUtils;

import cn.quavero.gtx.data.BaseData;
import cn.quavero.XGWangYi.utils.ApiUrls;

public class SubscriptionContent extends BaseData {
    private int msCollectCount;
    private int printerCount;
    private String contentHtml;
    private int msID;
    private String msName;
    private String msSynopsis;
    private String mstitle;
    private int msSubscriptionCount;
    private int collectId;
    private int likeId;
    private int shareCount;
    private String createTime;
    /**
     * Stored as a String, but getCollectTime returns it typed as Object, so callers need a cast to
     * use it as a String.
     */
    private String collectTime;
    private boolean flag;
    private String coverImg;
    private int msPushCount;
    private int likeCount;
    /**
     * Held as an untyped Object, so whatever value is set comes back unchanged with no conversion.
     */
    private Object examineResult;
    private int collectCount;
    private String userId;
    private int msContentId;
    private int msPrinterCount;
    private int examine;
    /**
     * Defaults to false until it is set.
     */
    private boolean showSubscriptionBtn;

    private String msLogo;
    /**
     * Null until set; this class has no getter that joins the entries back into one string.
     */
    private String[] SmartGuidArr;

    public int getCollectCount() {
        return collectCount;
    }

    public int getCollectId() {
        return collectId;
    }

    public Object getCollectTime() {
        return collectTime;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getCoverImg() {
        // Uses a different base from getMsLogo. A stored "c.jpg" becomes that base followed by
        // "c.jpg" and is written back to the field; if the base begins with "http", later calls
        // return it unchanged. Null or "" is returned as is.
        if (!TextUtils.isEmpty(coverImg)&&!coverImg.startsWith("http")){
            coverImg=ApiUrls.host("https://storage.example/files-subscription/")+coverImg;
        }

        return coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getExamine() {
        return examine;
    }

    public Object getExamineResult() {
        return examineResult;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getLikeId() {
        return likeId;
    }

    public int getMsCollectCount() {
        return msCollectCount;
    }

    public int getMsContentId() {
        return msContentId;
    }

    public int getMsID() {
        return msID;
    }

    public String getMsLogo() {
        // Rewrites the logo once, like getCoverImg, but passes ApiUrls.host the same base string
        // that SubscriptionAccount.getMsLogo uses.
        if (!TextUtils.isEmpty(msLogo)&&!msLogo.startsWith("http")){
            msLogo=ApiUrls.host("https://storage.example/files/")+msLogo;
        }
        return msLogo;
    }

    public String getMsName() {
        return msName;
    }

    public int getMsPrinterCount() {
        return msPrinterCount;
    }

    public int getMsPushCount() {
        return msPushCount;
    }

    public int getMsSubscriptionCount() {
        return msSubscriptionCount;
    }

    public String getMsSynopsis() {
        return msSynopsis;
    }

    public String getMstitle() {
        return mstitle;
    }

    public int getPrinterCount() {
        return printerCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String[] getSmartGuidArr() {
        return SmartGuidArr;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isShowSubscriptionBtn() {
        return showSubscriptionBtn;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    /**
     * A full address stored here bypasses the prefix in getCoverImg only if it begins with "http".
     */
    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public void setExamineResult(Object examineResult) {
        this.examineResult = examineResult;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public void setMsCollectCount(int msCollectCount) {
        this.msCollectCount = msCollectCount;
    }

    public void setMsContentId(int msContentId) {
        this.msContentId = msContentId;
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

    public void setMsPrinterCount(int msPrinterCount) {
        this.msPrinterCount = msPrinterCount;
    }

    public void setMsPushCount(int msPushCount) {
        this.msPushCount = msPushCount;
    }

    public void setMsSubscriptionCount(int msSubscriptionCount) {
        this.msSubscriptionCount = msSubscriptionCount;
    }

    public void setMsSynopsis(String msSynopsis) {
        this.msSynopsis = msSynopsis;
    }

    public void setMstitle(String mstitle) {
        this.mstitle = mstitle;
    }

    public void setPrinterCount(int printerCount) {
        this.printerCount = printerCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShowSubscriptionBtn(boolean showSubscriptionBtn) {
        this.showSubscriptionBtn = showSubscriptionBtn;
    }

    public void setSmartGuidArr(String[] smartGuidArr) {
        SmartGuidArr = smartGuidArr;
    }

    /**
     * Splits on commas, so "a,b" becomes ["a", "b"] and "a" becomes ["a"]. A null argument throws
     * NullPointerException.
     */
    public void setSmartGuids(String smartGuidArr) {
        this.SmartGuidArr = smartGuidArr.split(",");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
