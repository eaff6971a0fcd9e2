/*
 * Carries one packet's user ids, smartGuid, date, originImag string, priority, message type and a
 * ScripContent body of GTXScripElement items. desEncrypt decrypts the five id fields in place.
 * getEncryptBefore and setEncryptBefore copy those same five fields out to an array and back in
 * one fixed order. Every accessor that touches the body creates it if it is missing.
 */
package cn.quavero.study.entity.NotebookEditText;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.util.CryptoUtils;

import java.util.List;

/**
 * 描述：定制话单
 */
public class ScripPacket extends JsonUtils {


    private String userId;
    private String toUserId;
    private String studyUserId;
    private String studyToUserId;
    private String smartGuid;
    private String strDate;

    private String originImag;
    private int    priority;
    /**
     * Defaults to 1, so isToMyself is true until setToMyself(false) stores 2.
     */
    private int    msgType          = 0x01;
    private int    command          = 3;
    private ScripContent content;

    /**
     * Replaces userId, toUserId, studyUserId, studyToUserId and smartGuid with CryptoUtils.decrypt
     * of each under the same key. Other fields are untouched, and a second call decrypts the
     * results again.
     */
    public void desEncrypt(String key) {
        this.setUserId(CryptoUtils.decrypt(userId, key));
        this.setToUserId(CryptoUtils.decrypt(toUserId, key));
        this.setStudyUserId(CryptoUtils.decrypt(studyUserId, key));
        this.setStudyToUserId(CryptoUtils.decrypt(studyToUserId, key));
        this.setSmartGuid(CryptoUtils.decrypt(smartGuid, key));
    }

    public ScripContent getContent() {
        if (content == null) {
            content = new ScripContent();
        }
        return this.content;
    }

    /**
     * The order is userId, toUserId, studyUserId, studyToUserId, smartGuid, which matches
     * setEncryptBefore, so this array can be passed back to restore the values.
     */
    public String[] getEncryptBefore() {
        return new String[]{userId, toUserId, studyUserId, studyToUserId, smartGuid};
    }

    public String getOriginImag() {
        return originImag;
    }

    /**
     * Returns the body's live list, so adding to it changes the packet.
     */
    public List<GTXScripElement> getScripElements() {
        if (content == null) {
            content = new ScripContent();
        }
        return this.content.getTextList();
    }

    public String getSmartGuid() {
        return smartGuid;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStudyToUserId() {
        return studyToUserId;
    }

    public String getStudyUserId() {
        return studyUserId;
    }

    /**
     * 当前话单的优先级
     *
     * @return priority为1时返回true，其余返回false
     */
    public boolean isImport() {
        return priority == 1;
    }

    /**
     * 话单的消息类型
     *
     * @return msgType为1时返回true，其余返回false
     */
    public boolean isToMyself() {
        return msgType == 0x01;
    }

    public void setEncryptBefore(String[] encryptArray) {
        // Arrays that are null or shorter than 5 are ignored, and items past index 4 are not read.
        if (encryptArray == null || encryptArray.length < 5) return;
        setUserId(encryptArray[0]);
        setToUserId(encryptArray[1]);
        setStudyUserId(encryptArray[2]);
        setStudyToUserId(encryptArray[3]);
        setSmartGuid(encryptArray[4]);
    }

    public void setImport(boolean priorityJudge) {
        this.priority = priorityJudge ? 1 : 0;
    }

    public void setOriginImag(String originImag) {
        this.originImag = originImag;
    }

    /**
     * The body is created even when textList is null, and a null list leaves the current items in
     * place.
     */
    public void setScripElements(List<GTXScripElement> textList) {
        if (content == null) {
            content = new ScripContent();
        }
        if (textList == null) return;
        content.setTextList(textList);
    }

    public void setSmartGuid(String smartGuid) {
        this.smartGuid = smartGuid;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setStudyToUserId(String studyToUserId) {
        this.studyToUserId = studyToUserId;
    }

    public void setStudyUserId(String studyUserId) {
        this.studyUserId = studyUserId;
    }

    /**
     * 设置话单的消息类型
     *
     * @param toMyself true时msgType为1，否则为2
     */
    public void setToMyself(boolean toMyself) {
        msgType = toMyself ? 0x01 : 0x02;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
