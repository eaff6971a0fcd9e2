/*
 * Data holder extending JsonUtils, with user, examination and wrong-code ids, a title, a voiceTime
 * and creation and cancel times. The times are kept as strings with no parsing. Two booleans,
 * isChecked and flag, are touched only by their own accessors.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class WrongVoice extends JsonUtils {
    private String alySourcesName;
    private String cancelTime;
    private String createTime;
    private String examinationId;
    private String userId;
    /**
     * An int that defaults to 0, so an unset value reads as 0.
     */
    private int voiceTime;
    private String voiceTitle;
    private String wrongCodeId;
    /**
     * Defaults to false; it is read through isChecked() and written through setChecked, both
     * without the field's is prefix.
     */
    private boolean isChecked;

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAlySourcesName() {
        return alySourcesName;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public String getUserId() {
        return userId;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    /**
     * Spelled wrongCodeId here, while WrongCodeParam uses wrongcodeId, so the two classes have
     * different property names for it.
     */
    public String getWrongCodeId() {
        return wrongCodeId;
    }

    public void setAlySourcesName(String alySourcesName) {
        this.alySourcesName = alySourcesName;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public void setWrongCodeId(String wrongCodeId) {
        this.wrongCodeId = wrongCodeId;
    }
}
