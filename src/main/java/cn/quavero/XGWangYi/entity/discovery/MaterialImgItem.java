/*
 * Describes one material image: its record and image ids, pixel size, delete flag, creation and
 * deletion times, collect and print counters, the image address, and two selection flags. Only
 * getMaterialImg does more than plain storage. It prefixes a path that does not start with "http"
 * with a host string from ApiUrls and keeps the result.
 */
package cn.quavero.XGWangYi.entity.discovery;

import android.text.TextUtils;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.ApiUrls;

public class MaterialImgItem extends JsonUtils {

    /*
    * MaterialRecordId
    * */
    private int materialRecordId;

    /*
   * ImgWidth
   * */
    private int width;

    /*
   * ImgHeight
   * */
    private int height;

    /*
  * DelFlag
  * */
    private boolean flag;

    /*
 * CreateTime
 * */
    private String createTime;

    /*
* DelectTime
* */
    private String delectTime;

    /*
* CollectCount
* */
    private int collectCount;

    /*
* CollectId
* */
    private int collectId;

    /*
* PrinterCount
* */
    private int printerCount;
    //网络图
    private String materialImg;
    //素材图id
    private int materialImgId;

    public int getCollectCount() {
        return collectCount;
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

    public int getHeight() {
        return height;
    }

    public String getMaterialImg() {
        // Null or empty values, and values already starting with "http" (which also covers
        // "https"), are returned untouched. The test is case-sensitive, so a value starting with
        // "HTTP" gets prefixed.
        if (!TextUtils.isEmpty(materialImg) && !materialImg.startsWith("http")) {
            // Overwrites the field, so the value passed to setMaterialImg is replaced and later
            // reads return the prefixed form; for "a/1.jpg", the field becomes the ApiUrls.host
            // result followed by "a/1.jpg".
            materialImg = ApiUrls.host("https://storage.example/materials/") + materialImg;
        }
        return materialImg;
    }

    public int getMaterialImgId() {
        return materialImgId;
    }

    public int getMaterialRecordId() {
        return materialRecordId;
    }

    public int getPrinterCount() {
        return printerCount;
    }

    /**
     * Width and height stay 0 until set, so any aspect ratio derived from them needs a zero check.
     */
    public int getWidth() {
        return width;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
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

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterialImg(String materialImg) {
        this.materialImg = materialImg;
    }

    public void setMaterialImgId(int materialImgId) {
        this.materialImgId = materialImgId;
    }

    public void setMaterialRecordId(int materialRecordId) {
        this.materialRecordId = materialRecordId;
    }

    public void setPrinterCount(int printerCount) {
        this.printerCount = printerCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Two extra flags with no link to the other fields; isShowCheck and isCheck default to false
     * and change only through their setters.
     */
    private boolean isShowCheck;

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }
}
