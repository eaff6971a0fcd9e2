/*
 * Carries one image record tied to a material record: its ids, image string, height, counters and
 * two time strings. Each getter returns its field unchanged and each setter overwrites it, so no
 * value is parsed, validated or derived here.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;

public class MaterialImgListItem extends JsonUtils {

    /**
     * The two ids link this image to its own record and to the parent material record; both are 0
     * until a setter assigns them.
     */
    private int materialImgId;
    private int materialRecordId;
    private String materialImg;
    private boolean flag;
    /**
     * Both times stay plain strings that nothing here parses or orders, and each is null until
     * set; the counters below likewise take any int, negatives included.
     */
    private String createTime;
    private int height;
    private int collectCount;
    private String delectTime;
    private int printerCount;

    public int getCollectCount() {
        return collectCount;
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

    public boolean isFlag() {
        return flag;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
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
}
