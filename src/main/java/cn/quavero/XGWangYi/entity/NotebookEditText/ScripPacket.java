/*
 * Holds one outgoing message packet: routing identifiers, print settings and a ScripContent that
 * wraps a list of GTXScripElement. Five identifier fields (userId, toUserId, studyUserId,
 * studyToUserId, smartGuid) take part in an in-place encryption round trip. Call getEncryptBefore
 * first to snapshot the plain values, then desEncrypt to overwrite them, and later
 * setEncryptBefore with the snapshot to restore them. The content object is created lazily by
 * getContent, getScripElements and setScripElements, so those paths never hand back or use a null
 * content.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.utils.DataCipher;
import cn.quavero.gtx.GTXScripElement;

import java.util.List;

public class ScripPacket extends JsonUtils {

    /**
     * Only 1 counts as "to myself" in isToMyself; setToMyself writes 1 or 2, so any other value
     * reads as sent to someone else.
     */
    private int msgType = 1;

    /**
     * Fixed at 3 for every instance, since this class neither reads nor changes it after
     * initialisation.
     */
    private int command = 3;
    /**
     * pkgCount and pkgNo both start at 1, and they can be changed either directly as public fields
     * or through their setters.
     */
    public int pkgCount = 1;

    public int pkgNo = 1;
    private String strDate;

    private String userId;

    /**
     * setImport writes 1 or 0, and isImport is true only for exactly 1.
     */
    private int priority;

    private String fromUser;

    private String toUser;

    /**
     * Public with a default of 1, so it can be changed without going through setPrintID.
     */
    public int printID = 1;


    private int printCount;

    private String studyUserId;

    private String studyToUserId;
    private String toUserId;

    public int printSpeed;

    private String smartGuid;


    /**
     * May be null after the no-arg constructor or setContent(null); the getters repair that
     * lazily, but direct field access does not.
     */
    public ScripContent content;

    public ScripPacket(ScripContent content) {
        this.content = content;
    }

    public ScripPacket() {
    }

    public void setStudyToUserId(String studyToUserId) {
        this.studyToUserId = studyToUserId;
    }

    public void setPrintID(int printID) {
        this.printID = printID;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    private int isNotePrint;

    private String originImag;
    private int lableHeight;

    public void setIsNotePrint(int isNotePrint) {
        this.isNotePrint = isNotePrint;
    }

    public void setOriginImag(String originImag) {
        this.originImag = originImag;
    }

    public void setLableHeight(int lableHeight) {
        this.lableHeight = lableHeight;
    }

    public int getIsNotePrint() {
        return isNotePrint;
    }

    public String getOriginImag() {
        return originImag;
    }

    public int getLableHeight() {
        return lableHeight;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getSmartGuid() {
        return smartGuid;
    }

    public void setSmartGuid(String smartGuid) {
        this.smartGuid = smartGuid;
    }

    public int getPrintID() {
        return printID;
    }

    public String getStudyToUserId() {
        return studyToUserId;
    }

    public String getStudyUserId() {
        return studyUserId;
    }

    public void setStudyUserId(String studyUserId) {
        this.studyUserId = studyUserId;
    }


    public void setPkgCount(int pkgCount) {
        this.pkgCount = pkgCount;
    }

    public void setPkgNo(int pkgNo) {
        this.pkgNo = pkgNo;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    /**
     * Replaces each of the five identifier fields with the result of DataCipher.desEncrypt. The
     * plain values are lost, so take getEncryptBefore beforehand if they are needed again. Calling
     * this twice encrypts the already encrypted values a second time.
     */
    public void desEncrypt(String key) {
        setUserId(DataCipher.desEncrypt(userId, key));
        setToUserId(DataCipher.desEncrypt(toUserId, key));
        setStudyUserId(DataCipher.desEncrypt(studyUserId, key));
        setStudyToUserId(DataCipher.desEncrypt(studyToUserId, key));
        setSmartGuid(DataCipher.desEncrypt(smartGuid, key));

    }

    /**
     * The index order must match getEncryptBefore: userId, toUserId, studyUserId, studyToUserId,
     * smartGuid. A null array or one with fewer than 5 entries leaves every field unchanged, and
     * entries past index 4 are ignored.
     */
    public void setEncryptBefore(String[] values) {
        if (values == null || values.length < 5)
            return;
        setUserId(values[0]);
        setToUserId(values[1]);
        setStudyUserId(values[2]);
        setStudyToUserId(values[3]);
        setSmartGuid(values[4]);

    }

    /**
     * Returns a new array in the order that setEncryptBefore expects, for example {userId,
     * toUserId, studyUserId, studyToUserId, smartGuid}.
     */
    public String[] getEncryptBefore(){
        return new String[]{userId,toUserId,studyUserId,studyToUserId,smartGuid};

    }

    // 发给自己为1，发给别人为2
    public void setToMyself(boolean isToMyself) {
        this.msgType = isToMyself ? 1 : 2;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setImport(boolean isImport) {
        this.priority = isImport ? 1 : 0;
    }

    /**
     * Content is created even when the list is null; a null list only skips replacing the existing
     * text list.
     */
    public void setScripElements(List<GTXScripElement> scripElements) {

        if (content == null)
            content = new ScripContent();

        if (scripElements == null)
            return;


        content.setTextList(scripElements);
    }

    public void setContent(ScripContent content) {
        this.content = content;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }


    public boolean isToMyself() {
        return msgType == 1;
    }

    public boolean isImport() {
        return priority == 1;
    }

    public int getPkgNo() {
        return pkgNo;
    }

    public int getPkgCount() {
        return pkgCount;
    }

    public int getPrintCount() {
        return printCount;
    }


    public String getStrDate() {
        return strDate;
    }

    public String getFromUser() {
        return fromUser;
    }

    /**
     * Creates an empty ScripContent on first access, so callers can chain calls without a null
     * check.
     */
    public ScripContent getContent() {

        if (content == null)
            content = new ScripContent();

        return content;
    }

    /**
     * Content is ensured first; the list returned is whatever ScripContent holds and is not copied
     * here.
     */
    public List<GTXScripElement> getScripElements() {

        if (content == null)
            content = new ScripContent();

        return content.getTextList();

    }


}
